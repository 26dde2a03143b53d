/*
 * When authorization is switched on, checks that a logged-in user's request URI falls under one of
 * the URLs granted to that user. It finds the user's USER_ID_ by login name, loads the grant map
 * from Services.getAuthList, and tests each granted URL as a prefix of the URI. A miss or any
 * exception ends the request with status 403 and an empty body; otherwise the chain runs.
 */
package com.bridabex.filter;

import com.task.system.sso_login.Services;
import com.bridabex.api.bean.UserBean;
import com.bridabex.common.StatusUtil;
import com.bridabex.context.ContextHolderDB;
import com.bridabex.context.ContextHolderUser;
import com.bridabex.db.DBUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

import javax.servlet.DispatcherType;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.annotation.WebFilter;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.log4j.Logger;

@WebFilter(urlPatterns = UrlFilterConfig.TASK, dispatcherTypes = { DispatcherType.REQUEST, DispatcherType.FORWARD })
public class Filter_3_Auth implements Filter {

	private final Logger logger = Logger.getLogger(this.getClass());

	public void init(FilterConfig filterConfig) throws ServletException {

	}

	public void doFilter(ServletRequest servletRequest,

			ServletResponse servletResponse

			, FilterChain chain) throws IOException, ServletException {

		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse response = (HttpServletResponse) servletResponse;

		try {

			logger.debug("检查权限");

			// 未登录的请求由登录过滤器处理(登录页等)，此处检查登录用户的权限
			if (StatusUtil.isAuthorization() && ContextHolderUser.getUser() != null) {

				DBUtil dbContext = ContextHolderDB.getContext();
				UserBean context = ContextHolderUser.getContext();

				// 权限按用户编号(USER_ID_)授予，当前用户是登录名
				String userId = null;
				// If several rows come back, the last one wins; if none do, userId stays null and
				// is passed on as null.
				for (HashMap<String, Object> row : dbContext.query("select USER_ID_ from sn_sys_user where LOGIN_NAME_=?",
						new Object[] { context.getUser() }, 0, 1)) {
					// A null column value becomes the string "null" here.
					userId = "" + row.get("USER_ID_");
				}
				HashMap<String, Object> authList = Services.getAuthList(dbContext, userId);

				logger.debug("authList=" + authList);
				
				String uri = request.getRequestURI();

				Set<String> keySet = authList.keySet();
				boolean authorization = false;
				for (String key : keySet) {
					for (String url : com.task.system.base.authorization.Services.getUrls(key)) {
						// For example, context "/app" and url "/task/a/" give the prefix
						// "/app/task/a/"; one leading slash is stripped, so "task/a/" and
						// "/task/a/" both work. The loops keep going after the first match.
						authorization = authorization || uri.startsWith(request.getContextPath() + "/" + url.replaceFirst("^/", ""));
					}
				}

				if (!authorization) {
					response.setStatus(HttpStatus.SC_FORBIDDEN);
					String statusText = HttpStatus.getStatusText(HttpStatus.SC_FORBIDDEN);
					logger.warn(statusText + ":" + uri);
					return;
				}
			}

		} catch (Exception e) {
			logger.warn(e.getMessage(), e);
			response.setStatus(HttpStatus.SC_FORBIDDEN);
			return;
		}

		chain.doFilter(request, response);

	}

	public void destroy() {

		Logger.getLogger(this.getClass()).info("urlPatterns=" + UrlFilterConfig.TASK);

	}

}
