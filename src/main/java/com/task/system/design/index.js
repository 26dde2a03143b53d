/* 模块列表 doList：打开模块的页面(D_URL)，编辑模块的文件(toEdit) */
new Vue({
	el: '#app',
	data: { rows: [], loading: true, dialog: { show: false, title: '', url: '', key: 0 } },
	created: function () {
		var vm = this;
		sn_call('${taskPath}fn/doList').done(function (rows) {
			vm.rows = rows;
		}).always(function () {
			vm.loading = false;
		});
	},
	methods: {
		open: function (title, url) {
			this.dialog = { show: true, title: title, url: url, key: this.dialog.key + 1 };
		}
	}
});
