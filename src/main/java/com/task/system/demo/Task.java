/*
 * Serves a list page with generated rows instead of stored data. doList parses the JSON body into
 * a Request and builds one row per page slot, each with ten D_ID columns. It then answers with
 * those rows and the client's page, with the total count set to a fixed number.
 */
package com.task.system.demo;

import com.bridabex.common.GsonUtil;
import com.bridabex.engine.PageEngine;
import com.bridabex.engine.Request;
import com.bridabex.engine.RequestPage;

import java.util.ArrayList;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Task extends PageEngine{
	
	@Override
	public Object excute(HttpServletRequest request,
			HttpServletResponse response) {
		return super.excute(request, response);
	}
	
	@Override
	public Object doList(HttpServletRequest request, HttpServletResponse response) {
    	
    	
    	String body = getBody(request);
    	logger.debug("收到请求内容："+body);
    	Request req = GsonUtil.fromJson(body, Request.class);
    	RequestPage page = req.getPage();
    	req.getQuery();
    
    	ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    	// A page size of zero or less gives an empty list.
    	for(int i=0;i<page.getPageSize();i++){
    		HashMap<String, Object> map = new HashMap<String, Object>();
    		// c is the index of the page's first row. With currentPage 3 and pageSize 10, c is 20,
    		// so the rows carry suffixes 20 to 29.
    		int c = (page.getCurrentPage()-1)*page.getPageSize();
    		map.put("D_ID0", "xxxxxxxxxx"+(c+i));
    		map.put("D_ID1", "xxxxxxxxxx"+(c+i));
    		map.put("D_ID2", "xxxxxxxxxx"+(c+i));
    		map.put("D_ID3", "xxxxxxxxxx"+(c+i));
    		map.put("D_ID4", "xxxxxxxxxx"+(c+i));
    		map.put("D_ID5", "xxxxxxxxxx"+(c+i));
    		map.put("D_ID6", "xxxxxxxxxx"+(c+i));
    		map.put("D_ID7", "xxxxxxxxxx"+(c+i));
    		map.put("D_ID8", "xxxxxxxxxx"+(c+i));
    		map.put("D_ID9", "xxxxxxxxxx"+(c+i));
    		list.add(map);
    	}
    	
    	// The parent's result is discarded. The reply is built from the generated list and the
    	// page object.
    	super.doList(request, response);
		page.setTotalCount(1234);
    	return message_success(list, page);
    }
}
