/* 待审批的表 doApproveList；行中的审批链接调用 toApprove(GUID_)，在弹出框中打开 fn/toApprove */
var approve = new Vue({
	el: '#app',
	data: { rows: [], dialog: { show: false, url: '', key: 0 } },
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
			sn_call('${taskPath}fn/doApproveList').done(function (rows) {
				vm.rows = rows;
			});
		}
	}
});

function toApprove(guid) {
	approve.dialog.url = '${taskPath}fn/toApprove?GUID_=' + encodeURIComponent(guid);
	approve.dialog.key++;
	approve.dialog.show = true;
}
