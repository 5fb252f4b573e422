package br.com.syvania.framework.web.authentication;

import br.com.syvania.framework.util.exception.BaseFailureException;

import java.util.HashMap;

/**
 * Classe resposável por prover uma instalização da classe que realizará o processo de autenticação de usuários LDAP
 *
 */
public class AuthenticationFactory {

	/**
	 * Created eagerly and shared by the whole class loader, so the Spring wiring and every caller
	 * see the same default and the same map.
	 */
	private static AuthenticationFactory authenticationFactory = new AuthenticationFactory();
	private Authentication defaultAuthentication;
	/**
	 * Starts empty, so getAuthentication throws for every name until setAuthentications supplies a
	 * map.
	 */
	private HashMap<String, Authentication> authentications = new HashMap<String, Authentication>();
	
	private AuthenticationFactory(){
	}
	
	/**
	 * Recupera uma instância da própria classe
	 * 
	 * @return AuthenticationFactory Instancia da própria classe.
	 */
	public static AuthenticationFactory getInstance(){
		return authenticationFactory;
	}
	
	/**
	 * Recupera uma instância da autenticação Default
	 * 
	 * @return Authentication Instância da classe de Autenticação Default.
	 */	
	public Authentication getDefaultAuthentication(){
		// Fails at lookup time, not at startup, when nothing set a default.
		if (defaultAuthentication == null) {
			throw new BaseFailureException("No default autentication class configured in the context. Configure the context of the web layer with a Default Authenticator.");
		}
		
		return defaultAuthentication;
	}

	/**
	 * Recupera uma instância da autenticação guardada em uma assinatura (mapa)
	 * 
	 * @param authenticationName Nome da autenticação que se quer recuperar
	 * 
	 * @return Authentication Instancia da classe de autenticação requerida.
	 */
	public Authentication getAuthentication(String authenticationName) {
		// Checks the key rather than the value, so a name mapped to null returns null instead of
		// throwing.
		if (authentications.containsKey(authenticationName)) {
			return authentications.get(authenticationName);
		} else {
			throw new BaseFailureException("No autentication class configured in the context. Configure the context of the web layer with the Authenticator. Bean Name : " + authenticationName);
		}
	}

	/**
	 * Define a autenticação Default a ser utilizada no projeto
	 * 
	 * @param defaultAuthentication Nova instancia da autenticação Default a ser utilizada
	 */
	public void setDefaultAuthentication(Authentication defaultAuthentication) {
		this.defaultAuthentication = defaultAuthentication;
	}
	
	/**
	 * Define a lista de autenticacões feitas no Spring
	 * 
	 * @param authentications Mapa de chave e classe de autenticação
	 */	
	public void setAuthentications(HashMap<String, Authentication> authentications){
		// Stores the caller's map itself and replaces the previous one.
		this.authentications = authentications;
	}
}
