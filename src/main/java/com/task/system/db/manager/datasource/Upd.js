/* 修改 name 这个数据源(doView 的各项，保存到 doUpd)；没有 name 时新增(doAdd) */
new Vue({
	el: '#app',
	data: { name: '${name}', data: { name: '', driver: '', url: '', user: '', pass: '' } },
	created: function () {
		var vm = this;
		if (vm.name) {
			sn_call('${taskPath}fn/doView', { name: vm.name }).done(function (row) {
				vm.data = $.extend({ name: vm.name }, row);
			});
		}
	},
	methods: {
		save: function () {
			var vm = this;
			sn_json('${taskPath}' + (vm.name ? 'fn/doUpd' : 'fn/doAdd'), vm.data).done(function () {
				vm.$message.success('完成');
				sn_done();
			});
		}
	}
});
