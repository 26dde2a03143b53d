/*
 * Logs the start and end of the web application. The servlet container finds this listener through
 * @WebListener and calls contextInitialized once when the context starts, which logs the texts
 * returned by PathUtil.getDesc and StatusUtil.getDesc. At shutdown it calls contextDestroyed,
 * which logs the event itself.
 */
package com.bridabex.listener;

import com.bridabex.common.PathUtil;
import com.bridabex.common.StatusUtil;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

import org.apache.log4j.Logger;

/**
 * ServerListener Monitoring
 */

@WebListener
public class ServerListener implements ServletContextListener {
	private static final Logger logger = Logger.getLogger(ServerListener.class);
	
    @Override
    public void contextInitialized(ServletContextEvent sce) {
    	logger.info(PathUtil.getDesc());
    	logger.info(StatusUtil.getDesc());
    }
 
    @Override
    public void contextDestroyed(ServletContextEvent sce) {
    	logger.info(sce.toString());
    }
 
}
