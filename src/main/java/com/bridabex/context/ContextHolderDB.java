/*
 * Gives each thread one lazily created DBUtil for the datasource configured when it is first
 * requested.
 */
package com.bridabex.context;

import com.bridabex.common.StatusUtil;
import com.bridabex.db.DBUtil;

/** 当前线程的数据库上下文，数据源由 StatusUtil.getDatasource() 指定 */
public class ContextHolderDB {

	private static final ThreadLocal<DBUtil> context = new ThreadLocal<DBUtil>();

	public static DBUtil getContext() {
		DBUtil dbUtil = context.get();
		if (dbUtil == null) {
			dbUtil = new DBUtil(StatusUtil.getDatasource());
			context.set(dbUtil);
		}
		return dbUtil;
	}

	/** 关闭并丢弃当前上下文，下次 getContext 按当前配置重新创建 */
	public static void clearContext() {
		DBUtil dbUtil = context.get();
		if (dbUtil != null) {
			// Closing first returns the connection before the holder forgets the object.
			dbUtil.close();
		}
		context.remove();
	}

	/**
	 * Drops the thread's DBUtil without closing it, so any open connection stays with that object.
	 */
	public static void remove() {
		context.remove();
	}
}
