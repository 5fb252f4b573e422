<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>NETFramework - Sess&atilde;o expirada</title></head>
<body>
<h1>Sess&atilde;o expirada</h1>
<p>Sua sess&atilde;o expirou ou n&atilde;o foi iniciada. <a href="<%= request.getContextPath() %>/login.jsp">Entrar novamente</a></p>
</body>
</html>
