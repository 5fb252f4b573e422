<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="/WEB-INF/net.tld" prefix="net" %>
<% String ctx = request.getContextPath(); %>
<html>
<head>
<title><net:tilesDefinitionUC attribute="titulo"/> - Lista</title>
<script type="text/javascript">
function waitEndProcess() {}
function hideWaitGif() {}
function showWaitGif() {}
function memoryPaginator(url, div) { window.location = url; }
function paginacao(page, form, div) { window.location = document.getElementById(page).value; }
</script>
</head>
<body>
<%@ include file="crumbs.jspf" %>
<logic:present name="memoryPaginator" scope="session">
    <table border="1">
        <tr><th>Id</th><th><bean:message key="label.nome"/></th><th>Processos</th></tr>
        <logic:iterate id="servidor" name="memoryPaginator" property="pageList" scope="session">
            <tr><td><bean:write name="servidor" property="id"/></td><td><bean:write name="servidor" property="nome"/></td>
                <td><bean:write name="servidor" property="qtdProcessos"/></td></tr>
        </logic:iterate>
    </table>
    <net:memoryPaginator url="<%= ctx + \"/servidorMemoria.do\" %>"/>
</logic:present>
<logic:notPresent name="memoryPaginator" scope="session"><logic:present name="servidor.pesquisa">
    <form name="paging" method="post" action="<%= ctx %>/servidorList.do">
        <input type="hidden" name="acao" value="search"/>
        <input type="hidden" name="keepFilter" value="true"/>
        <input type="hidden" name="doCount" value="true"/>
        <input type="hidden" name="queryCount" value="<%= ((br.com.syvania.framework.util.paging.PagingList) request.getAttribute("servidor.pesquisa")).getQueryCount() %>"/>
        <input type="hidden" name="pageNumber" value="1"/>
    </form>
    <table border="1" id="lista">
        <tr><th>Id</th><th><bean:message key="label.nome"/></th><th>Processos</th></tr>
        <logic:iterate id="servidor" name="servidor.pesquisa">
            <tr><td><a href="<%= ctx %>/servidor.do?acao=prepareUpdate&amp;id=<bean:write name="servidor" property="id"/>"><bean:write name="servidor" property="id"/></a></td>
                <td><bean:write name="servidor" property="nome"/></td><td><bean:write name="servidor" property="qtdProcessos"/></td></tr>
        </logic:iterate>
    </table>
    <net:paginator url="<%= ctx + \"/servidorList.do\" %>" queryName="servidor.pesquisa"/>
    <table><tr><net:navigator queryName="servidor.pesquisa"/></tr></table>
    <net:ajaxPaginator url="<%= ctx + \"/servidorList.do\" %>" queryName="servidor.pesquisa" formFilter="paging" divListName="lista" divHeaderName="cabecalho"/>
</logic:present></logic:notPresent>
<% request.setAttribute("relatorio", java.util.Collections.singletonMap("emissao", new java.util.Date())); %>
<form name="relatorio" method="post" action="<%= ctx %>/servidorRelatorio.do">
    <input type="hidden" name="acao" value="generateReport"/>
    <input type="hidden" name="contentType" value="application/pdf"/>
    Emiss&atilde;o <net:text name="relatorio" property="emissao" readonly="true"/>
    <input type="submit" value="Relat&oacute;rio PDF"/>
</form>
<p><a href="<%= ctx %>/servidorList.do?acao=backDetail&amp;keepFilter=true">Voltar</a> |
   <a href="<%= ctx %>/servidor.do?acao=prepareInsert">Incluir</a></p>
</body>
</html>
