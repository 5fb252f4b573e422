<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="/WEB-INF/net.tld" prefix="net" %>
<html>
<head><title><net:tilesDefinitionUC attribute="titulo"/> - Detalhe</title></head>
<body>
<%@ include file="crumbs.jspf" %>
<html:form action="/servidor" method="post">
    <html:hidden property="id"/>
    <p><bean:message key="label.nome"/> <html:text property="nome"/></p>
    <p>Processos <html:text property="qtdProcessos"/></p>
    <p>URL <html:text property="url"/></p>
    <p>Anexos <html:text property="caminhoAnexos"/></p>
    <logic:empty name="servidorForm" property="id">
        <%-- The key of a new server: the next value of its sequence (SimpleCadImpl.insert). --%>
        <input type="hidden" name="metaData(generatorType)" value="sequence"/>
        <input type="hidden" name="metaData(sequenceName)" value="SQ_SERVIDOR"/>
        <button type="submit" name="acao" value="insert">Incluir</button>
    </logic:empty>
    <logic:notEmpty name="servidorForm" property="id">
        <button type="submit" name="acao" value="update">Alterar</button>
        <button type="submit" name="acao" value="delete">Excluir</button>
    </logic:notEmpty>
</html:form>
<p><a href="<%= request.getContextPath() %>/servidorList.do?acao=backDetail&amp;keepFilter=true">Voltar</a></p>
</body>
</html>
