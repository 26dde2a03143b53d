package com.bridabex.filter;

import com.google.gson.Gson;
import com.bridabex.auth.AuthUtil;
import com.bridabex.common.StatusUtil;
import com.bridabex.common.StringUtils;
import com.bridabex.common.WebUtil;
import com.bridabex.context.ContextHolderSN;
import com.bridabex.context.ContextHolderUser;
import com.bridabex.engine.JsonMessageBean;
import com.bridabex.exception.NoLoginException;

import java.io.IOException;
import java.util.ArrayList;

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

import org.apache.log4j.Logger;

@WebFilter(urlPatterns = UrlFilterConfig.TASK, dispatcherTypes = { DispatcherType.REQUEST, DispatcherType.FORWARD })
public class Filter_1_Login implements Filter {

	private final Logger logger = Logger.getLogger(this.getClass());
	// Path prefixes that skip the login check; they are compared with the normalized path, which
	// has no leading slash and always ends with one.
	private final ArrayList<String> list = new ArrayList<String>();

	public void init(FilterConfig filterConfig) throws ServletException {

		list.add("task/system/sso_login/");
		list.add("task/system/login/");
		list.add("task/system/sso_logout/");
		list.add("task/system/logout/");
		list.add("task/system/common/");

	}

	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain chain)
			throws IOException, ServletException {

		logger.debug("检查登录开始");
		// 初始化
		ContextHolderUser.resetContext();
		ContextHolderSN.resetContext();

		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse response = (HttpServletResponse) servletResponse;

		// 获取请求URI
		String uri = request.getRequestURI();
		// 获取项目路径
		String context = request.getContextPath();
		// 请求路径
		String path = uri.replace(context, "").replace("fn_", "fn/") + "/";
		path = path.replaceAll("/+", "/");
		path = path.startsWith("/") ? path.replaceFirst("/", "") : path;

		boolean isIgnore = false;

		for (String reg : list) {
			if (path.startsWith(reg)) {
				isIgnore = true;
				break;
			}
		}

		/**
		 * 忽略检查登录的地址
		 */
		if (isIgnore) {
			logger.debug("检查登录完成:未开启登录");
			chain.doFilter(request, response);
			return;
		}

		// 获取请求中的token
		String token = RequestUtil.getValue(request).getValue();

		if (StatusUtil.isLogin()) {

			try {
				// A missing token, a failed single-login check or a failed vali all go to the
				// catch below, which ends the request without running the chain.
				if (StringUtils.isEmpty(token)) {

					throw new NoLoginException("token不存在");

				}

				if (StatusUtil.isSingleLogin()) {
					boolean check = ContextHolderSN.getContext().check(token);
					if (!check) {
						// With single login on, a token rejected by check also clears the user
						// context before the failure.
						ContextHolderUser.clearContext();
						throw new Exception("用户在其它地方有登录 ，系统建议您修改个人密码。");
					}
				}

				ContextHolderSN.getContext().vali(token);

				request.setAttribute("user", ContextHolderUser.getUser());
				request.setAttribute("token", token);

			} catch (Exception e) {

				logger.error(e.getMessage());
				String method = request.getMethod();

				if ("get".equalsIgnoreCase(method)) {

					// The normalized path is passed through AuthUtil.createRSA and sent as the
					// goto parameter of the login page.
					request.getRequestDispatcher("/task/system/sso_login?goto=" + AuthUtil.createRSA(path))
							.forward(request, response);

				} else {

					WebUtil.json(response, new Gson().toJson(new JsonMessageBean(e.getMessage(), false)));

				}

				return;

			}

		} else {

			// With login off, validation is tried only to fill the user and token attributes; a
			// failure is logged and the request goes on without them.
			try {

				ContextHolderSN.getContext().vali(token);
				request.setAttribute("user", ContextHolderUser.getUser());
				request.setAttribute("token", token);
			} catch (Exception e) {

				logger.debug("检查登录异常:" + e.getMessage());

			}

		}

		logger.debug("检查登录完成:通过");

		chain.doFilter(request, response);
		// This runs only when the chain returns normally on the checked path; ignored prefixes and
		// failures return earlier and skip it.
		ContextHolderSN.clearContext();

	}

	public void destroy() {

		Logger.getLogger(this.getClass()).info("urlPatterns=" + UrlFilterConfig.TASK);

	}

}
