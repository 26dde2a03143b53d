/*
 * Bundles column, paging, query, sort, grouping and per-key match-type settings for one query,
 * plus a free condition string. Every part starts as an empty instance, and toString renders the
 * whole object as Gson JSON.
 */
package com.bridabex.engine;

import com.google.gson.Gson;

 public class Request {

	 /**
	  * Insertion-ordered column map, created empty like the other parts.
	  */
	 private RequestColumn column=new RequestColumn();
 	 /**
	 * 分页相关条件
	 */
	private RequestPage page=new RequestPage();
	/**
	 * 查询相关条件
	 */
 	private RequestQuery query=new RequestQuery();
 	/**
	 *排序相关条件
	 */
 	private RequestSort order=new RequestSort();
 	/**
	 * 分组相关条件
	 */
 	private RequestGroup group=new RequestGroup();
	/**
	 * 查询类型
	 */
 	private RequestQueryType queryType=new RequestQueryType();
	/**
	 * 其他用户定义
	 */
 	private String condition="";

	@Override
	public String toString() {
		return new Gson().toJson(this);
	}

	public RequestPage getPage() {
		// A null page yields a fresh RequestPage that is not stored; the other getters return null
		// when set to null.
		return page==null?new RequestPage():page;
	}

	public void setPage(RequestPage page) {
		this.page = page;
	}

	public RequestQuery getQuery() {
		return query;
	}

	public void setQuery(RequestQuery query) {
		this.query = query;
	}
 

	public RequestSort getOrder() {
		return order;
	}

	public void setOrder(RequestSort order) {
		this.order = order;
	}

	public RequestQueryType getQueryType() {
		return queryType;
	}

	public void setQueryType(RequestQueryType queryType) {
		this.queryType = queryType;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public RequestColumn getColumn() {
		return column;
	}

	public void setColumn(RequestColumn column) {
		this.column = column;
	}
	
 	public RequestGroup getGroup() {
		return group;
	}

	public void setGroup(RequestGroup group) {
		this.group = group;
	}
 
}
