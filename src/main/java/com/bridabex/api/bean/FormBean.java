package com.bridabex.api.bean;

/*** 表单,页面布局相关信息 放在这里
 *******************************/
public class FormBean extends SupperFormBean   {
	
	

}
