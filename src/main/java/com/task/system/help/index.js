/* 显示 Task 旁的帮助文件，参数 file 缺省为 url.txt */
new Vue({
	el: '#app',
	data: { text: '' },
	created: function () {
		var vm = this;
		sn_call('${taskPath}fn/doQueryFile', { file: '${file}' || 'url.txt' }).done(function (text) {
			vm.text = text;
		});
	}
});
