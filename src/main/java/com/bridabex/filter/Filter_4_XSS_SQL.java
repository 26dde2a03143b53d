package com.bridabex.filter;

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

import org.apache.log4j.Logger;

@WebFilter(urlPatterns = UrlFilterConfig.TASK, dispatcherTypes = { DispatcherType.REQUEST, DispatcherType.FORWARD })
public class Filter_4_XSS_SQL implements Filter {
	
	private final Logger logger = Logger.getLogger(this.getClass());

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {

	}

	@Override
	public void doFilter(ServletRequest request,ServletResponse response,FilterChain chain) throws IOException, ServletException {
		logger.debug("检查XSS");
		// Later filters and servlets receive the wrapper, not the original request; the cast
		// assumes an HTTP request and throws ClassCastException otherwise.
		chain.doFilter(new MyHttpServletRequestWrapper((HttpServletRequest) request), response);
	}

	@Override
	public void destroy() {

	}

}
