/* 重置 GUID_ 这条用户记录的密码，缺省为随机的 newpass */
new Vue({
	el: '#app',
	data: { pass: '${newpass}' },
	methods: {
		save: function () {
			var vm = this;
			sn_call('${taskPath}fn/doResetPass', { guid: '${GUID_}', pass: vm.pass }).done(function (message) {
				vm.$message.success(message);
				sn_done();
			});
		}
	}
});
