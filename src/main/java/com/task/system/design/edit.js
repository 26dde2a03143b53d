/* 选 Task 类(或地址参数 className)与它的文件，读出(Base64)、修改后保存 */
function sn_base64(text) {
	return btoa(unescape(encodeURIComponent(text)));
}

new Vue({
	el: '#app',
	data: { classes: [], className: '${className}', files: [], name: '', content: '', src: false, add: false, n: 0 },
	created: function () {
		var vm = this;
		window.sn_closed = function () {
			vm.add = false;
			vm.pages();
		};
		sn_call('${taskPath}fn/doGetFileList').done(function (list) {
			vm.classes = list;
		});
		if (vm.className) {
			vm.pages();
		}
	},
	methods: {
		pages: function () {
			var vm = this;
			vm.name = '';
			vm.content = '';
			sn_call('${taskPath}fn/doGetPageList', { className: vm.className }).done(function (list) {
				vm.files = list;
			});
		},
		load: function () {
			var vm = this;
			sn_call('${taskPath}fn/doGetContent', { className: vm.className, name: vm.name }).done(function (content) {
				vm.content = decodeURIComponent(escape(atob(content)));
			});
		},
		save: function () {
			var vm = this;
			sn_call('${taskPath}fn/doSetContent', {
				className: vm.className,
				name: vm.name,
				content: sn_base64(vm.content),
				type: vm.src ? 'src' : ''
			}).done(function (message) {
				vm.$message.success(message);
			});
		}
	}
});
