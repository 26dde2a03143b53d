/* 系统信息：doView 的路径、状态与运行时说明 */
new Vue({
	el: '#app',
	data: { text: '' },
	created: function () {
		var vm = this;
		sn_call('${taskPath}fn/doView').done(function (text) {
			vm.text = text;
		});
	}
});
