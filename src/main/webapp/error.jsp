<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>错误</title></head>
<body>
	<h3>出现错误</h3>
	<div><%= request.getAttribute("error_message") %></div>
</body>
</html>
