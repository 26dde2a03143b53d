/* 页面共用：调用 fn/ 方法，记录列表 sn-list 与记录表单 sn-record(用于 PageEngine 的缺省页面) */

/* POST 表单参数(json 为真时为JSON请求体)，成功时得到 content 与 page，失败时提示 message */
function sn_call(url, data, json) {
	var d = $.Deferred();
	$.ajax({
		url: url,
		type: 'POST',
		dataType: 'json',
		contentType: json ? 'application/json; charset=utf-8' : 'application/x-www-form-urlencoded; charset=UTF-8',
		data: json ? JSON.stringify(data || {}) : data
	}).done(function (rs) {
		if (rs && rs.status) {
			d.resolve(rs.content, rs.page);
		} else {
			sn_error(rs && rs.message);
			d.reject(rs);
		}
	}).fail(function (xhr) {
		sn_error(xhr.status + ' ' + xhr.statusText);
		d.reject(xhr);
	});
	return d.promise();
}

function sn_json(url, data) {
	return sn_call(url, data, true);
}

function sn_error(message) {
	ELEMENT.Message.error(message || '请求失败');
}

/* 在列表的弹出框中完成后，关闭弹出框并刷新列表(弹出框中的页面留到下次打开，不打断它的请求) */
function sn_done() {
	if (window.parent !== window && window.parent.sn_closed) {
		window.parent.sn_closed();
	}
}

/* 字段引用的选项：{字段名:[{id,name}]} */
function sn_options(vm, task, fields) {
	$.each(fields, function (i, f) {
		var key = f.name.toUpperCase();
		if (f.field_Ref) {
			sn_call(task + 'fn/doSelect', { field: key }).done(function (list) {
				vm.$set(vm.options, key, list);
			});
		}
	});
}

var sn_select = '<el-select v-if="f.field_Ref" v-model="data[f.name.toUpperCase()]" :disabled="readonly" clearable filterable>'
	+ '<el-option v-for="o in options[f.name.toUpperCase()]" :key="o.id" :label="o.name" :value="o.id"></el-option></el-select>';

/* 查询字段、显示字段的表格与分页；edit 时可新增、查看、修改、删除 */
Vue.component('sn-list', {
	props: { task: String, edit: Boolean },
	data: function () {
		return {
			form: { QUERY: [], DISPLAY: [] },
			data: {},
			options: {},
			readonly: false,
			rows: [],
			loading: false,
			page: { currentPage: 1, pageSize: 10, totalCount: 0 },
			dialog: { show: false, title: '', url: '', key: 0 }
		};
	},
	template: '<div class="sn-list">'
		+ '<el-form inline @submit.native.prevent="load(1)">'
		+ '<el-form-item v-for="f in form.QUERY" :key="f.name" :label="f.display">' + sn_select
		+ '<el-input v-else v-model="data[f.name.toUpperCase()]" clearable></el-input></el-form-item>'
		+ '<el-form-item><el-button type="primary" native-type="submit" icon="el-icon-search">查询</el-button>'
		+ '<el-button v-if="edit" icon="el-icon-plus" @click="open(\'新增\', \'fn/toAdd\')">新增</el-button></el-form-item>'
		+ '</el-form>'
		+ '<el-table :data="rows" v-loading="loading" border stripe>'
		+ '<el-table-column v-for="c in form.DISPLAY" :key="c.name" :label="c.display" :width="c.width" :align="c.align">'
		+ '<template slot-scope="s"><el-link v-if="c.displayType == \'js\'" type="primary" @click="draw(c, s.row)">{{ c.display }}</el-link>'
		+ '<span v-else>{{ s.row[c.name] }}</span></template></el-table-column>'
		+ '<el-table-column v-if="edit" label="操作" width="160" align="center"><template slot-scope="s">'
		+ '<el-link @click="open(\'查看\', \'fn/toView\', s.row)">查看</el-link> '
		+ '<el-link type="primary" @click="open(\'修改\', \'fn/toUpd\', s.row)">修改</el-link> '
		+ '<el-link type="danger" @click="del(s.row)">删除</el-link></template></el-table-column>'
		+ '</el-table>'
		+ '<el-pagination layout="total, sizes, prev, pager, next" :total="page.totalCount" :current-page="page.currentPage"'
		+ ' :page-size="page.pageSize" :page-sizes="[10, 20, 50, 100]" @current-change="load" @size-change="size"></el-pagination>'
		+ '<el-dialog :title="dialog.title" :visible.sync="dialog.show" width="70%">'
		+ '<iframe v-if="dialog.url" :key="dialog.key" :src="dialog.url" class="sn-frame"></iframe></el-dialog>'
		+ '</div>',
	created: function () {
		var vm = this;
		window.sn_closed = function () {
			vm.dialog.show = false;
			vm.load(vm.page.currentPage);
		};
		sn_call(vm.task + 'fn/doFormProp').done(function (form) {
			/* 表单没有显示字段时，列出它的字段(显示值 D_ 列) */
			if (!form.DISPLAY.length) {
				form.DISPLAY = $.map(form.FIELDS, function (f) {
					return { name: 'D_' + f.name.toUpperCase(), display: f.display || f.name };
				});
			}
			vm.form = form;
			sn_options(vm, vm.task, form.QUERY);
			vm.load(1);
		});
	},
	methods: {
		load: function (currentPage) {
			var vm = this;
			vm.loading = true;
			sn_json(vm.task + 'fn/doList', {
				page: { currentPage: currentPage, pageSize: vm.page.pageSize },
				query: vm.data
			}).done(function (rows, page) {
				vm.rows = rows || [];
				vm.page.currentPage = currentPage;
				vm.page.totalCount = page ? page.totalCount : vm.rows.length;
			}).always(function () {
				vm.loading = false;
			});
		},
		size: function (pageSize) {
			this.page.pageSize = pageSize;
			this.load(1);
		},
		/* 显示方式为 js 的列：调用列的 function(记录, 列表) */
		draw: function (c, row) {
			window[c['function']](row, this);
		},
		open: function (title, fn, row) {
			this.dialog.title = title;
			this.dialog.url = this.task + fn + (row ? '?GUID_=' + encodeURIComponent(row.GUID_) : '');
			this.dialog.key++;
			this.dialog.show = true;
		},
		del: function (row) {
			var vm = this;
			vm.$confirm('删除这条记录？', '删除', { type: 'warning' }).then(function () {
				sn_call(vm.task + 'fn/doDel', { GUID_: row.GUID_ }).done(function () {
					vm.load(vm.page.currentPage);
				});
			}, function () {
			});
		}
	}
});

/* 一条记录的表单：mode 为 add、upd、view 或 del，guid 为记录的 GUID_ */
Vue.component('sn-record', {
	props: { task: String, mode: String, guid: String },
	data: function () {
		return { fields: [], data: {}, loaded: {}, options: {} };
	},
	computed: {
		readonly: function () {
			return this.mode == 'view' || this.mode == 'del';
		}
	},
	template: '<el-form class="sn-record" label-width="120px" @submit.native.prevent="save">'
		+ '<el-form-item v-for="f in fields" :key="f.name" :label="f.display">' + sn_select
		+ '<el-input v-else v-model="data[f.name.toUpperCase()]" :disabled="readonly || (mode == \'add\' && !!f.field_Format)"'
		+ ' :placeholder="mode == \'add\' && f.field_Format ? \'自动编号\' : \'\'"></el-input></el-form-item>'
		+ '<el-form-item v-if="mode != \'view\'"><el-button :type="mode == \'del\' ? \'danger\' : \'primary\'" native-type="submit">'
		+ '{{ mode == \'del\' ? \'删除\' : \'保存\' }}</el-button></el-form-item>'
		+ '</el-form>',
	created: function () {
		var vm = this;
		sn_call(vm.task + 'fn/doFormProp').done(function (form) {
			var data = {};
			$.each(form.FIELDS, function (i, f) {
				data[f.name.toUpperCase()] = vm.mode == 'add' && !f.field_Format ? f.defaultValue : '';
			});
			vm.data = data;
			vm.fields = form.FIELDS;
			sn_options(vm, vm.task, form.FIELDS);
			if (vm.mode != 'add') {
				sn_call(vm.task + 'fn/doView', { GUID_: vm.guid }).done(function (row) {
					$.each(data, function (key) {
						data[key] = row[key] == null ? '' : '' + row[key];
					});
					vm.loaded = $.extend({}, data);
				});
			}
		});
	},
	methods: {
		save: function () {
			var vm = this;
			var done = function () {
				vm.$message.success('完成');
				sn_done();
			};
			if (vm.mode == 'del') {
				sn_call(vm.task + 'fn/doDel', { GUID_: vm.guid }).done(done);
				return;
			}
			var data = vm.mode == 'upd' ? { GUID_: vm.guid } : {};
			$.each(vm.fields, function (i, f) {
				var key = f.name.toUpperCase();
				if (vm.mode == 'add' ? !f.field_Format : vm.data[key] !== vm.loaded[key]) {
					data[key] = vm.data[key];
				}
			});
			sn_json(vm.task + (vm.mode == 'add' ? 'fn/doAdd' : 'fn/doUpd'), data).done(done);
		}
	}
});
