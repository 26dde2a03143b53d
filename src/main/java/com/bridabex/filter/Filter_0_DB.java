/*
 * Opens a database context before each request or forward that matches the task URL pattern, runs
 * the rest of the chain, then commits and closes that context. If the chain throws, the connection
 * is rolled back first, and the error is logged rather than passed on.
 */
package com.bridabex.filter;

import com.bridabex.context.ContextHolderDB;
import com.bridabex.db.DBUtil;

import java.io.IOException;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;

import org.apache.log4j.Logger;

@WebFilter(urlPatterns = UrlFilterConfig.TASK, dispatcherTypes = { DispatcherType.REQUEST, DispatcherType.FORWARD })
public class Filter_0_DB implements Filter {

	Logger logger = Logger.getLogger(this.getClass());

	public void init(FilterConfig filterConfig) throws ServletException {

		logger.info("urlPatterns=" + UrlFilterConfig.TASK);

	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
			ServletException {

		try {

			logger.debug("检查数据库开始");

			// Clearing first makes getContext build a fresh DBUtil for this request. If setup
			// fails, it is only logged and remove() drops the context, so the chain still runs.
			ContextHolderDB.clearContext();
			DBUtil dbContext = ContextHolderDB.getContext();
			
			logger.debug("检查数据库完成:" + dbContext.getDataSource());

		} catch (Exception e) {

			logger.error(e.getMessage());ContextHolderDB.remove();

		}

		try {

			chain.doFilter(request, response);

		} catch (Exception e) {

			// Rollback failures are ignored.
			try {
				ContextHolderDB.getContext().getConn().rollback();
			} catch (Exception e2) {
			}

			Logger.getLogger(this.getClass()).error(e.getMessage(), e);

		} finally {
			// Commit also runs after a rollback. Commit failures are swallowed before the context
			// is closed.
			try {
				ContextHolderDB.getContext().getConn().commit();
			} catch (Exception e) {
			}
			ContextHolderDB.getContext().close();
		}

	}

	public void destroy() {

		Logger.getLogger(this.getClass()).info("urlPatterns=" + UrlFilterConfig.TASK);

	}

}
