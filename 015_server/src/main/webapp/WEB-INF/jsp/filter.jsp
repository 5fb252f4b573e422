<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="/WEB-INF/net.tld" prefix="net" %>
<html>
<head><title><net:tilesDefinitionUC attribute="titulo"/> - Pesquisa</title></head>
<body>
<%@ include file="crumbs.jspf" %>
<html:form action="/servidorList" method="post">
    <input type="hidden" name="acao" value="search"/>
    <bean:message key="label.nome"/> <html:text property="nome"/>
    <net:image srcKey="imagem.pesquisar" alt="Pesquisar"/>
</html:form>
<p>
    <a href="<%= request.getContextPath() %>/servidor.do?acao=prepareInsert">Incluir</a> |
    <a href="<%= request.getContextPath() %>/servidorMemoria.do?acao=search">Pagina&ccedil;&atilde;o em mem&oacute;ria</a> |
    <a href="<%= request.getContextPath() %>/servidorList.do?acao=welcome">Sair</a>
</p>
</body>
</html>
