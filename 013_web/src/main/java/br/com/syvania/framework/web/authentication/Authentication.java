package br.com.syvania.framework.web.authentication;

import java.security.PrivilegedAction;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.servlet.http.HttpServletRequest;

/**
 * Define a interface a ser utilizada no Processo de Autenticação via LDAP.
 * 
 */
public interface Authentication {

	/**
	 * Autentica Via LDAP passando o nome e senha do usuário.
	 * 
	 * @param request
	 *            Objeto de Request
	 * @param username
	 *            nome do usuário
	 * @param password
	 *            senha do usuário
	 * @return Boolean true - Autenticado com Sucesso. false - Falha de
	 *         Autenticação.
	 */
	public boolean authenticate(HttpServletRequest request, String username,
			char[] password);

	/**
	 * Same contract as the three-argument authenticate, plus a flag saying whether the password
	 * arrives encrypted. In WebLogicAuthentication, true means the password is decrypted before
	 * login, using the encrypter returned for this username. False passes the characters through
	 * unchanged. A null isSecure cannot be unboxed there and throws NullPointerException, so
	 * callers must always pass TRUE or FALSE. After decryption the call follows the same path as
	 * the plain overload. It returns true only when the server reports the request as
	 * authenticated, and false for any other status. Because the encrypter is chosen per username,
	 * a password encrypted for one user will not decrypt correctly under a different username.
	 */
	public boolean authenticate(HttpServletRequest request, String username,
			char[] password, Boolean isSecure);

	/**
	 * Autentica Via LDAP passando o nome do usuário e um parâmetro qualquer que
	 * defina a identificação de autenticação do usuário. Este método poderá ser
	 * usado para permitir várias autenticações para um mesmo usuário. Exemplos:
	 * utilizado para permitir que o usuário se autentique de forma independente
	 * em vários bancos de dados. Desta forma seria possível ao usuário ter um
	 * JSESSIONID para cada banco de dados usado pela aplicação.
	 * 
	 * @param request
	 *            Objeto de Request
	 * @param username
	 *            Nome do Usuário
	 * @param databaseIdentity
	 *            Identificação de Autenticação do Usuário.
	 * @return Boolean true - Autenticado com Sucesso. false - Falha de
	 *         Autenticação.
	 */
	public boolean reloginUser(HttpServletRequest request, String username,
			String databaseIdentity);

	/**
	 * Autentica o Usuário via LDAP e executa uma ação que implemente a interface {@link PrivilegedAction}.
	 * Caso a ação sendo executada implemente a interface {@link SubjectAwarePrivilegedAction}, o Subject resultado da
	 * autenticação do usuário é repassado para esta action através do método setSubject().
	 * 
	 * @param loginParams
	 *            Mapa com os parâmetros necessários para autenticar o usuário. Para cada tipo de servidor existe um conjunto de parâmetros que são necessários para
	 *            o processo de autenticação do usuário (JAAS, SSO, etc).
	 * 
	 * @param action
	 *            Ação (privileged action) a ser executada depois do usuário se autenticar com sucesso.
	 * 
	 * @param selectRealm
	 *            Determina se o Realm que esta sendo passado através do parâmetro "realm" deve ser usado
	 *            ou não.
	 * 
	 * @return Resultado da execução da Ação. (Se não houver retorno o parâmetro do tipo genérico deve ser Void).
	 */
	public <T> T authenticateAndRun(Map<String, Object> loginParams, PrivilegedAction<T> action, boolean selectRealm); 

	/**
	 * Executa a ação descrita através da interface {@link PrivilegedAction} no contexto do Subject repassado no primeiro parâmetro.
	 * 
	 * @param subject
	 *            Subject (contendo as roles e privilégios) com o qual a ação será executada.
	 * 
	 * @param action
	 *            Ação á ser executada (representada pela interface {@link PrivilegedAction}).
	 * 
	 * @return Resultado da execução do ação.
	 */
	public <T> T run(Subject subject, PrivilegedAction<T> action);

	/**
	 * Autentica o Usuário via LDAP usando a callbackHandler repassada.
	 * 
	 * @param callbackHandler
	 *            Implementação da callback.
	 * 
	 * @return Subject retornando o subject do usuário authenticado.
	 */
	public Subject authenticate(CallbackHandler callbackHandler);

	/**
	 * Autentica o Usuário via LDAP usando a callbackHandler repassada.
	 * 
	 * @param callbackHandler
	 *            Implementação da callback.
	 * 
	 * @param realm
	 *            Realm a ser utilizado com o callback.
	 * 
	 * @return Subject retornando o subject do usuário authenticado.
	 */

	public Subject authenticate(String realm, CallbackHandler callbackHandler);

	/**
	 * Efetua o logout do usuário na sessão atual.
	 * 
	 * @param request
	 *            Objeto de Request.
	 */
	public void logout(HttpServletRequest request);

	/**
	 * Gera um novo Session ID para o usuário que está fazendo a requisição.
	 * 
	 * @param request
	 *            Objeto de Request.
	 */
	public void generateNewSessionID(HttpServletRequest request);
}
