/* 菜单树 doListMenuAll，点击末级菜单在标签页中打开模块：com.task.a.b -> task/a/b */
new Vue({
	el: '#app',
	data: { menu: [], tabs: [], tab: '' },
	created: function () {
		var vm = this;
		sn_call('task/system/menu/fn/doListMenuAll').done(function (menu) {
			vm.menu = menu;
		});
	},
	methods: {
		click: function (node) {
			if (node.nodes.length == 0) {
				this.open(node, '${basePath}task/' + node.id.replace('com.task.', '').replace(/\./g, '/'));
			}
		},
		open: function (node, url) {
			if (!this.tabs.some(function (t) { return t.id == node.id; })) {
				this.tabs.push({ id: node.id, name: node.name, url: url });
			}
			this.tab = node.id;
		},
		close: function (id) {
			this.tabs = this.tabs.filter(function (t) { return t.id != id; });
			if (this.tab == id) {
				this.tab = this.tabs.length ? this.tabs[this.tabs.length - 1].id : '';
			}
		},
		logout: function () {
			sn_call('task/system/sso_logout').always(function () {
				location.href = 'task/system/sso_login';
			});
		}
	}
});
