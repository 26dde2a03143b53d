/* 审批 GUID_ 这条记录 */
new Vue({
	el: '#app',
	methods: {
		approve: function () {
			var vm = this;
			sn_call('${taskPath}fn/doApprove', { GUID_: '${GUID_}' }).done(function (message) {
				vm.$message.success(message);
				sn_done();
			});
		}
	}
});
