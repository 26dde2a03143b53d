/* 状态配置 doViewStatus，保存改过的项 doUpdStatus，数据源名称 doGetDatabaseList，新密钥对 doGetNewKey */
new Vue({
	el: '#app',
	data: { status: {}, loaded: {}, databases: [] },
	created: function () {
		var vm = this;
		sn_call('${taskPath}fn/doViewStatus').done(function (content) {
			vm.status = content.status;
			vm.loaded = $.extend({}, content.status);
		});
		sn_call('${taskPath}fn/doGetDatabaseList').done(function (list) {
			vm.databases = list;
		});
	},
	methods: {
		save: function () {
			var vm = this;
			var changed = {};
			$.each(vm.status, function (key, value) {
				if (value !== vm.loaded[key]) {
					changed[key] = value;
				}
			});
			sn_json('${taskPath}fn/doUpdStatus', { status: changed }).done(function (message) {
				vm.loaded = $.extend({}, vm.status);
				vm.$message.success(message);
			});
		},
		/* 新密钥对填入 token_publicKey、token_privateKey，保存后生效 */
		newKey: function () {
			var vm = this;
			sn_call('${taskPath}fn/doGetNewKey').done(function (key) {
				vm.status.token_publicKey = key['public'];
				vm.status.token_privateKey = key['private'];
			});
		}
	}
});
