package com.task.system.sso_login;

/**
 * 登录用户类，系统用户表
 *功能描述：用户表表单
 */
public class Form  extends com.task.system.base.user.Form{

}
