/*
 * Declares the page handler contract: public methods taking a request and a response, whose
 * returned object PageServlet writes out. It also declares init, start and end hooks. Its string
 * constants cover action names, record fields and paging form fields.
 */
package com.bridabex.engine;

import com.bridabex.SupperI;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface PageSupper extends SupperI{
	/**
	 * Action-name constants down to OP_DEL; each value equals its constant name.
	 */
	public static final String index="index";
	public static final String Add="Add";
	public static final String Upd="Upd";
	public static final String Del="Del";
	public static final String View="View";
	public static final String List="List";

	public static final String toAdd="toAdd";
	public static final String toUpd="toUpd";
	public static final String toDel="toDel";
	public static final String toView="toView";
	public static final String toList="toList";

	public static final String doAdd="doAdd";
	public static final String doUpd="doUpd";
	public static final String doDel="doDel";
	public static final String doView="doView";
	public static final String doList="doList";
	public static final String OP_UPD="OP_UPD";
	public static final String OP_DEL="OP_DEL";

	/**
	 * Field-name constants ending in an underscore; each value equals its constant name.
	 */
	public static final String GUID_="GUID_";
	public static final String STATUS_="STATUS_";
	public static final String CREATE_BY_="CREATE_BY_";
	public static final String CREATE_TIME_="CREATE_TIME_";
	public static final String UPDATE_BY_="UPDATE_BY_";
	public static final String UPDATE_TIME_="UPDATE_TIME_";

	/**
	 * form
	 */
	public static final String page_gridId="gridId_";
	/**
	 * Unlike the constants above, these paging form keys differ from their names; for example
	 * page_current holds CurrentPageNum_.
	 */
	public static final String page_current="CurrentPageNum_";
	public static final String page_size="PageSize_";
	public static final String act_form_guid="act_form_guid";
	
	/**
	 * Called when the URL has no fn/ segment; any other handler is picked when its name follows
	 * fn/.
	 */
	public Object excute(HttpServletRequest request,HttpServletResponse response);
	public Object toAdd(HttpServletRequest request,HttpServletResponse response);
	public Object toUpd(HttpServletRequest request,HttpServletResponse response);
	public Object toDel(HttpServletRequest request,HttpServletResponse response);
	public Object toView(HttpServletRequest request,HttpServletResponse response);
	public Object toList(HttpServletRequest request,HttpServletResponse response);
	public Object toSelect(HttpServletRequest request,HttpServletResponse response);

	public Object doAdd(HttpServletRequest request,HttpServletResponse response);
	public Object doUpd(HttpServletRequest request,HttpServletResponse response);
	public Object doDel(HttpServletRequest request,HttpServletResponse response);
	public Object doView(HttpServletRequest request,HttpServletResponse response);
	public Object doSelect(HttpServletRequest request,HttpServletResponse response);
	public Object doList(HttpServletRequest request,HttpServletResponse response);

	public void init();
	/**
	 * PageServlet calls start before each handler and end after it by reflection; exceptions from
	 * either hook are printed and not passed on.
	 */
	void start(HttpServletRequest request);
	void end(HttpServletRequest request);
	public Object doFormProp(HttpServletRequest request,HttpServletResponse response);

}
