/*
 * Sends HTTP requests through one commons-httpclient client per instance: a form POST, plus POST,
 * GET and PUT calls with a JSON content type that carry a token in both the token and tokenId
 * headers. Each call builds a method object, sets UTF-8 as the content charset, executes it,
 * decodes the response body as UTF-8, logs the status and length at debug level, and releases the
 * connection in finally.
 */
package com.bridabex.common;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Set;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.PutMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.apache.commons.httpclient.methods.StringRequestEntity;
import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.ProtocolSocketFactory;
import org.apache.commons.httpclient.protocol.SSLProtocolSocketFactory;
import org.apache.log4j.Logger;

public class HTTPClientUtil {

	/**
	 * One client per instance, reused by all four calls.
	 */
	HttpClient client = new HttpClient();

	public HTTPClientUtil() {
		ProtocolSocketFactory fcty = new SSLProtocolSocketFactory();
		// Registers in commons-httpclient's static protocol registry, so each construction
		// replaces the https entry for every client in the JVM.
		Protocol.registerProtocol("https", new Protocol("https", fcty, 443));// 注册https协议
	}

	/**
	 * 
	* <p>Description: 以表单方式提交POST请求</p>
	* .
	* @param methodString
	* @param param
	* @return
	* @throws UnsupportedEncodingException
	* @throws IOException
	 */
	public String invokePostForm(String methodString,HashMap<String, String> param) throws UnsupportedEncodingException, IOException {
		Logger.getLogger(this.getClass()).debug("请求地址:" + methodString + ";请求长度:" + param.size());

		PostMethod method = new PostMethod(methodString);
		Set<String> keySet = param.keySet();
		for (String key : keySet) {
			// Each map entry becomes one form field of the POST body.
			method.setParameter(key, param.get(key));
		}
		// PostMethod采用form提交，直接使用setParameter赋入对应key的Value即可获取输入值；
		method.getParams().setContentCharset("utf-8");
		try {
			client.executeMethod(method);
			// The body is decoded as UTF-8 whatever charset the server declares, and it is
			// returned whatever the status; the status line only reaches the debug log.
			String response = new String(method.getResponseBody(), "utf-8");
			Logger.getLogger(this.getClass()).debug("响应状态[" + method.getStatusLine() + "]数据长度:" + response.length());
			return response;
		} finally {
			// Runs on success and on exception, handing the connection back to the client.
			method.releaseConnection();
		}
	}

	/**
	 * 
	 * <p>
	 * Title: invokePostMethod
	 * </p>
	 * <p>
	 * 通过api请求http地址
	 * </p>
	 * .
	* @param methodString
	* @param token
	* @param info
	* @return
	* @throws UnsupportedEncodingException
	* @throws IOException
	 */
	public String invokePostMethod(String methodString,String token, String info) throws UnsupportedEncodingException, IOException {
		Logger.getLogger(this.getClass()).debug("请求地址:" + methodString + ";请求长度:" + info.length());
		PostMethod method = new PostMethod(methodString);
		// The info string is encoded as UTF-8 to form the request body.
		RequestEntity requestEntity = new StringRequestEntity(info, "text", "utf-8");
		method.setRequestEntity(requestEntity);
		method.setRequestHeader("content-type", "application/json; charset=utf-8");

		// The same token is sent under two header names.
		method.setRequestHeader("token", token);
		method.setRequestHeader("tokenId", token);

		method.getParams().setContentCharset("utf-8");
		try {
			client.executeMethod(method);
			String response = new String(method.getResponseBody(), "utf-8");
			Logger.getLogger(this.getClass()).debug("响应状态[" + method.getStatusLine() + "]数据长度:" + response.length());
			return response;
		} finally {
			method.releaseConnection();
		}
	}

	public String invokeGetMethod(String methodString,String token) throws UnsupportedEncodingException, IOException {
		Logger.getLogger(this.getClass()).debug("请求地址:" + methodString);
		// The GET carries no body but still sends the JSON content-type header and both token
		// headers.
		GetMethod method = new GetMethod(methodString);
		method.setRequestHeader("content-type", "application/json; charset=utf-8");
		method.setRequestHeader("token", token);
		method.setRequestHeader("tokenId", token);
		method.getParams().setContentCharset("utf-8");
		try {
			client.executeMethod(method);
			String response = new String(method.getResponseBody(), "utf-8");
			Logger.getLogger(this.getClass()).debug("响应状态[" + method.getStatusLine() + "]数据长度:" + response.length());
			return response;
		} finally {
			method.releaseConnection();
		}
	}

	public String invokePutMethod(String methodString,String token,  String info)
			throws UnsupportedEncodingException, IOException {
		Logger.getLogger(this.getClass()).debug("请求地址:" + methodString + ";请求长度:" + info.length());
		// Same as invokePostMethod, but sent as PUT.
		PutMethod method = new PutMethod(methodString);
		RequestEntity requestEntity = new StringRequestEntity(info, "text", "utf-8");
		method.setRequestEntity(requestEntity);
		method.setRequestHeader("content-type", "application/json; charset=utf-8");
		method.setRequestHeader("token", token);
		method.setRequestHeader("tokenId", token);
		method.getParams().setContentCharset("utf-8");
		try {
			client.executeMethod(method);
			String response = new String(method.getResponseBody(), "utf-8");
			Logger.getLogger(this.getClass()).debug("响应状态[" + method.getStatusLine() + "]数据长度:" + response.length());
			return response;
		} finally {
			method.releaseConnection();
		}
	}
}
