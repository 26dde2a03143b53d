/* 列 reset_pass：打开这条记录的重置密码页面 */
function reset_pass(row, list) {
	list.open('重置密码', 'fn/toResetPass', row);
}
