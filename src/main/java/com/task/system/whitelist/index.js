/* 白名单、黑名单与访问记录 doList；doAdd、doDel 一个 ip(type 为 white 或 black)，都答回三个名单 */
new Vue({
	el: '#app',
	data: {
		ip: '',
		type: 'white',
		list: {},
		types: [{ type: 'white', name: '白名单' }, { type: 'black', name: '黑名单' }, { type: 'history', name: '访问记录' }]
	},
	created: function () {
		sn_call('${taskPath}fn/doList').done(this.show);
	},
	methods: {
		show: function (list) {
			this.list = list;
		},
		add: function () {
			sn_call('${taskPath}fn/doAdd', { ip: this.ip, type: this.type }).done(this.show);
		},
		del: function (ip, type) {
			sn_call('${taskPath}fn/doDel', { ip: ip, type: type }).done(this.show);
		}
	}
});
