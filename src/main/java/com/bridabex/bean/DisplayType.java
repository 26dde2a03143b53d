package com.bridabex.bean;

/** 列的展示方式：text 直接显示，js 由同名JS函数绘制 */
public enum DisplayType {
	text, js
}
