package br.com.syvania.framework.service.webservice.axis;

import br.com.syvania.framework.auth.util.jaas.SecurityParametersEnum;
import br.com.syvania.framework.core.facade.WebService;
import br.com.syvania.framework.service.webservice.WebServiceClient;
import br.com.syvania.framework.util.reflection.ReflectionUtil;
import br.com.syvania.netframework.security.encrypt.NETFrameworkEncrypterFactory;

import java.security.Principal;

import org.apache.axis2.client.Stub;
import org.apache.axis2.transport.http.HttpTransportProperties;
import org.apache.commons.lang.StringUtils;

/**
 * Factory especifica para a criação de um objeto proxy de WebService
 * especializado para Cliente Web Service Axis 2
 */
public class Axis2WebServiceFactory extends AbstractAxisWebServiceFactory implements IAxisWebServiceFactory {

	/**
	 * Construtor
	 */
	private Axis2WebServiceFactory() {		
	}
	
	/**
	 * Recupera uma nova instancia de Axis2WebServiceFactory, não cacheada.
	 * 
	 * @return Axis2WebServiceFactory nova instancia de Axis2WebServiceFactory
	 */
	public static Axis2WebServiceFactory getInstance() {
		// Each call returns a fresh factory. No state is shared between proxies.
		return new Axis2WebServiceFactory();
	}
	
	/**
	 * Cria um objeto proxy de WebService especializado para Cliente Web Service
	 * Axis 2
	 * 
	 * @param <S> Tipo genérico que herda de
	 *        br.com.syvania.framework.core.facade
	 *        .WebService, utilizado no retorno do método
	 * @param serviceInterface Interface de negócio
	 * @param webServiceClient Configuração de Web Service
	 * @param usuarioSolicitante Usuário solicitante
	 * @param identificacaoUsuario Identificação da conta do usuário
	 * @return S Objeto proxy de WebService especializado para Cliente Web
	 *         Service Axis 2
	 */
	@Override
	public <S extends WebService> S getProxy(Class<? extends S> serviceInterface, WebServiceClient webServiceClient, Principal usuarioSolicitante, String identificacaoUsuario) {
		
		Stub remoteStub = null;
		remoteStub = new ServiceLocator(webServiceClient).getSoapPort();

		webServiceClient.setWebServiceClassName(serviceInterface.getSimpleName());
		// The timeout is configured in seconds and converted to milliseconds. For example, 30
		// becomes 30000. Null defaults to 60000 (60 s).
		int timeout =  webServiceClient.getTimeout() == null ? 60000 : webServiceClient.getTimeout() * 1000;
		remoteStub._getServiceClient().getOptions().setProperty("SO_TIMEOUT", timeout);
	    // The same value bounds both connection setup and socket reads.
	    remoteStub._getServiceClient().getOptions().setProperty("CONNECTION_TIMEOUT", timeout);
	    
		// Credentials are applied only for secure domains.
		if(webServiceClient.getServerDomainSecure()){

	    	HttpTransportProperties.Authenticator auth = new HttpTransportProperties.Authenticator();

			if(StringUtils.isNotBlank(identificacaoUsuario))
				auth.setUsername(identificacaoUsuario);

			String password = null;

			// The password comes from the requesting principal's properties.
			if(usuarioSolicitante != null)
				password = getPrincipalProperties(usuarioSolicitante).getProperty(SecurityParametersEnum.IDENTIFICATION_PASSWORD.identifier);
			
			if(StringUtils.isNotBlank(password)){
				// When the server's password domain is not secure, the stored password is
				// decrypted with an encrypter chosen by the principal's name. Otherwise it is sent
				// as stored.
				if(!webServiceClient.getServerPasswordDomainSecure())
					password = NETFrameworkEncrypterFactory.getEncrypter(usuarioSolicitante.getName()).decrypt(password);
				
				auth.setPassword(password);
			}

			// The authenticator is attached even when neither username nor password was set.
			remoteStub._getServiceClient().getOptions().setProperty("_NTLM_DIGEST_BASIC_AUTHENTICATION_", auth);
		}	    
	    
		return super.makeProxy(remoteStub, serviceInterface, webServiceClient);
	}
	
	/**
	 * Implementação do Service Locator (padrão J2EE) para obter stub para chamada de serviços.
	 * @param webServiceClient Configuração do Web Service
	 */
	protected class ServiceLocator {
		private static final long serialVersionUID = 1242644701671438988L;

		/* Configuração do cliente de Web Service */
		private WebServiceClient webServiceClient;
		
		public ServiceLocator(WebServiceClient webServiceClient) { this.webServiceClient = webServiceClient; }

		/**
         * Retorna o stub de binding configurado para o Web Service
		 * @return Stub Porta de serviço
		 */
		public Stub getSoapPort() {
			return getRemoteStub();
		}

		/**
		 * Retorna o Stub referente a porta de serviço
		 * @return Stub Stub de comunicação com o serviço.
		 */
		private Stub getRemoteStub() {
			// Axis 2 binding stubs must have a constructor taking the endpoint address as a
			// String.
			Stub stub = (Stub) ReflectionUtil.newInstance(webServiceClient.getBindingStub(), new Class[]{String.class}, 
					new Object[]{webServiceClient.getServicePort().getEndpointAddress().toString()});
			
			return stub;
		}
	}
}
