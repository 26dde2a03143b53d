/* 数据源列表 doList(名称、状态)；新增、修改在 fn/toUpd 中，修改时带 name */
new Vue({
	el: '#app',
	data: { rows: [], dialog: { show: false, title: '', url: '', key: 0 } },
	created: function () {
		var vm = this;
		window.sn_closed = function () {
			vm.dialog.show = false;
			vm.load();
		};
		vm.load();
	},
	methods: {
		load: function () {
			var vm = this;
			sn_call('${taskPath}fn/doList').done(function (rows) {
				vm.rows = rows;
			});
		},
		open: function (title, name) {
			this.dialog.title = title;
			this.dialog.url = '${taskPath}fn/toUpd' + (name ? '?name=' + encodeURIComponent(name) : '');
			this.dialog.key++;
			this.dialog.show = true;
		}
	}
});
