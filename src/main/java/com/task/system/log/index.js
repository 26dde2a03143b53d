/* 日志文件 doList，查看一个 doView?id=<文件名> */
new Vue({
	el: '#app',
	data: { rows: [], name: '', text: '', show: false },
	created: function () {
		var vm = this;
		sn_call('${taskPath}fn/doList').done(function (rows) {
			vm.rows = rows;
		});
	},
	methods: {
		view: function (name) {
			var vm = this;
			sn_call('${taskPath}fn/doView', { id: name }).done(function (text) {
				vm.name = name;
				vm.text = text;
				vm.show = true;
			});
		}
	}
});
