package com.bridabex.filter;

import com.bridabex.common.GsonUtil;
import com.bridabex.common.WebUtil;
import com.bridabex.common.WhiteListUtil;
import com.bridabex.engine.JsonMessageBean;
import com.bridabex.exception.AuthException;

import java.io.IOException;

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
public class Filter_2_IP implements Filter {

	private final Logger logger = Logger.getLogger(this.getClass());

	public void init(FilterConfig filterConfig) throws ServletException {

	}

	public void doFilter(ServletRequest servletRequest,

			ServletResponse response

			, FilterChain chain) throws IOException, ServletException {

		logger.debug("检查白名单开始");

		HttpServletRequest request = (HttpServletRequest) servletRequest;
		// IP
		String currentIp = request.getRemoteAddr();

		// Every address is recorded as history before validation, including addresses that are
		// then rejected.
		WhiteListUtil.add(currentIp, WhiteListUtil.Type.history);

		try {

			WhiteListUtil.vali(currentIp);
			logger.debug("检查白名单完成");

			// The chain runs inside the try, so an AuthException thrown further down is also
			// answered here with the JSON error; other exceptions pass through.
			chain.doFilter(request, response);

		} catch (AuthException e) {

			logger.error(e.getMessage());

			JsonMessageBean jsonMessageBean = new JsonMessageBean(e.getMessage(), false);
			WebUtil.json(((HttpServletResponse) response), GsonUtil.toJson(jsonMessageBean));
			return;
		}
	}

	public void destroy() {

		Logger.getLogger(this.getClass()).info("urlPatterns=" + UrlFilterConfig.TASK);

	}

}
