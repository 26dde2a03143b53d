/* 当前与服务器版本 getVersion 及其说明 getVersionDesc，服务器发布地址 doUpdateServerUrl */
new Vue({
	el: '#app',
	data: { v: {}, url: '${server_url}' },
	created: function () {
		this.load();
	},
	methods: {
		load: function () {
			var vm = this;
			sn_call('${taskPath}fn/getVersion').then(function (v) {
				vm.v = v;
				return sn_call('${taskPath}fn/getVersionDesc', v);
			}).done(function (v) {
				vm.v = v;
			});
		},
		save: function () {
			var vm = this;
			sn_call('${taskPath}fn/doUpdateServerUrl', { url: vm.url }).done(function (message) {
				vm.$message.success(message);
				vm.load();
			});
		}
	}
});
