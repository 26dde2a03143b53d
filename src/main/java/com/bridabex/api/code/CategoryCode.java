/*
 * Table categories. Each constant carries a short code and a readable description, both fixed by
 * the private constructor and read through the getters; main has an empty body.
 */
package com.bridabex.api.code;

/** 任务分类所负责的表 */
public enum CategoryCode {
    // 利用构造函数传参  
	
	//数据库中的表
	base("base", "基础表"),
	
	sys("sys", "系统表"),
    
    bus("bus", "业务表") ;
    
 
 

    // 定义私有变量  
    private String code;  
    private String description;  
 
    
    public static void main(String[] args) {
    }  
    // 构造函数，枚举类型只能为私有  
    private CategoryCode(String code, String description) {  
        this.code = code;  
        this.description = description;  
    }  
    public String getCode() {  
        return code;  
    }  
    
    
    public String getDescription() {  
        return description;  
    }  
}
