<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<html>
<head><title>NETFramework - Erro</title></head>
<body>
<h1>Erro</h1>
<html:errors/>
<html:messages id="mensagem" message="true"><p class="mensagem"><bean:write name="mensagem"/></p></html:messages>
<p><a href="<%= request.getContextPath() %>/servidorList.do?acao=prepareSearch">Voltar</a></p>
</body>
</html>
