<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="/WEB-INF/net.tld" prefix="net" %>
<html>
<head>
<title>NETFramework - Login</title>
<script type="text/javascript" src="<%= request.getContextPath() %>/dwr/engine.js"></script>
<script type="text/javascript" src="<%= request.getContextPath() %>/dwr/interface/CaptchaValidation.js"></script>
<script type="text/javascript">
function verificarCaptcha() {
    CaptchaValidation.validation(document.getElementById('captchaResposta').value, function(valido) {
        document.getElementById('captchaResultado').innerHTML = valido ? 'C&oacute;digo correto' : 'C&oacute;digo incorreto';
    });
}
</script>
</head>
<body>
<net:img srcKey="imagem.logo" alt="NETFramework"/>
<h1>Login</h1>
<html:errors/>
<form name="login" method="post" action="<%= request.getContextPath() %>/login.do">
    <p>Usu&aacute;rio <input type="text" name="j_username"/></p>
    <p>Senha <input type="password" name="j_password"/></p>
    <p><img id="captcha" src="<%= request.getContextPath() %>/captcha" alt="captcha"/></p>
    <p>C&oacute;digo <input type="text" id="captchaResposta"/>
        <button type="button" onclick="verificarCaptcha()">Verificar</button> <span id="captchaResultado"></span></p>
    <p><input type="submit" value="Entrar"/></p>
</form>
</body>
</html>
