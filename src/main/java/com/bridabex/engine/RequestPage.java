/*
 * Paging state that is read from the request body and filled with the total row count; it defaults
 * to 10 rows on page 1.
 */
package com.bridabex.engine;

/** 分页：当前页从1开始 */
public class RequestPage {

	private int pageSize = 10;
	private int currentPage = 1;
	private int totalCount = 0;

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getCurrentPage() {
		// Any value below 1 reads as 1, so a page of 0 or -2 still starts at the first row.
		return currentPage < 1 ? 1 : currentPage;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
}
