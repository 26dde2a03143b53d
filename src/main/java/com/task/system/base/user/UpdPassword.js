new Vue({
	el: '#app',
	data: { oldpass: '', newpass: '', newpass2: '' },
	methods: {
		save: function () {
			var vm = this;
			if (vm.newpass != vm.newpass2) {
				sn_error('两次输入的新密码不一致');
				return;
			}
			sn_call('${taskPath}fn/doUpd_Password', vm.$data).done(function (message) {
				vm.$message.success(message);
			});
		}
	}
});
