/* 挑战码 doHitCode，code 为 md5(用户:密码:挑战码) 的前6位，登录后转到 gotoUrl 或首页 */
new Vue({
	el: '#app',
	data: { u: '', p: '', busy: false },
	methods: {
		login: function () {
			var vm = this;
			vm.busy = true;
			sn_call('task/system/sso_login/fn/doHitCode').then(function (challenge) {
				var code = md5(vm.u + ':' + vm.p + ':' + challenge).substring(0, 6);
				return sn_call('task/system/sso_login/fn/doLogin', { u: vm.u, p: vm.p, code: code });
			}).done(function () {
				location.href = "${gotoUrl}" || 'task/system/portal';
			}).always(function () {
				vm.busy = false;
			});
		}
	}
});
