/* Task 类 doList(查询条件 cond)，初始化一个 do_init?c=<类名> 并显示回答 */
new Vue({
	el: '#app',
	data: { cond: '', rows: [], loading: false },
	created: function () {
		this.load();
	},
	methods: {
		load: function () {
			var vm = this;
			vm.loading = true;
			sn_json('${taskPath}fn/doList', { page: { currentPage: 1 }, query: { cond: vm.cond } }).done(function (rows) {
				vm.rows = rows;
			}).always(function () {
				vm.loading = false;
			});
		},
		init: function (c) {
			var vm = this;
			sn_call('${taskPath}fn/do_init', { c: c }).done(function (message) {
				vm.$message.success(c + ': ' + message);
			});
		}
	}
});
