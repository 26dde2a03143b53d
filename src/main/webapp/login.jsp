<%@ page contentType="text/html;charset=UTF-8" %>
<%
	Object g = request.getAttribute("goto");
	String url = request.getContextPath() + "/task/system/sso_login";
	if (g != null) {
		url += "?goto=" + java.net.URLEncoder.encode(g.toString(), "UTF-8");
	}
	response.sendRedirect(url);
%>
