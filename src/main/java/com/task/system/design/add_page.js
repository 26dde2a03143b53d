/* 在 Task 类的目录下新增一个空文件 */
new Vue({
	el: '#app',
	data: { className: '${className}', name: '' },
	methods: {
		save: function () {
			var vm = this;
			sn_call('${taskPath}fn/doAddPage', { className: vm.className, name: vm.name }).done(function () {
				vm.$message.success('完成');
				sn_done();
			});
		}
	}
});
