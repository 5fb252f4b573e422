package br.com.syvania.framework.service.webservice.axis;

import br.com.syvania.framework.auth.util.jaas.SecurityParametersEnum;
import br.com.syvania.framework.core.facade.WebService;
import br.com.syvania.framework.service.webservice.WebServiceClient;
import br.com.syvania.framework.util.reflection.ReflectionUtil;
import br.com.syvania.netframework.security.encrypt.NETFrameworkEncrypterFactory;

import java.net.URL;
import java.rmi.Remote;
import java.security.Principal;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;
import org.apache.commons.lang.StringUtils;

public class Axis1WebServiceFactory extends AbstractAxisWebServiceFactory implements IAxisWebServiceFactory{

	/**
	 * Construtor
	 */
	private Axis1WebServiceFactory() {		
	}
	
	/**
	 * Recupera uma nova instancia de Axis1WebServiceFactory, não cacheada.
	 * 
	 * @return Axis1WebServiceFactory nova instancia de Axis1WebServiceFactory
	 */
	public static Axis1WebServiceFactory getInstance() {
		// Each call returns a fresh factory. No state is shared between proxies.
		return new Axis1WebServiceFactory();
	}
	
	/**
	 * Cria um objeto proxy de WebService especializado para Cliente Web Service Axis 1
	 * @param serviceInterface Interface de negócio
	 * @param webServiceClient Configuração de Web Service
	 * @param usuarioSolicitante Usuário solicitante
	 * @param identificacaoUsuario Identificação da conta do usuário
	 * @return S Objeto proxy de WebService especializado para Cliente Web Service Axis 1
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <S extends WebService> S getProxy(Class<? extends S> serviceInterface, WebServiceClient webServiceClient, Principal usuarioSolicitante, String identificacaoUsuario) {
		
		Stub remoteStub = null;
		remoteStub = new ServiceLocator(webServiceClient).getSoapPort();
		
		// This writes to the caller's WebServiceClient, so the same config object records the last
		// interface it was used for.
		webServiceClient.setWebServiceClassName(serviceInterface.getSimpleName());
		// The timeout is configured in seconds and the stub expects milliseconds. For example, 30
		// becomes 30000. Null defaults to 60000 (60 s).
		remoteStub.setTimeout(webServiceClient.getTimeout() == null ? 60000 : webServiceClient.getTimeout() * 1000);
		
		// Credentials are applied only for secure domains. Otherwise the stub calls without
		// authentication.
		if(webServiceClient.getServerDomainSecure()){
		
			if(StringUtils.isNotBlank(identificacaoUsuario))
				remoteStub.setUsername(identificacaoUsuario);

			String password = null;

			// The password comes from the requesting principal's properties, not from the config.
			if(usuarioSolicitante != null)
				password = getPrincipalProperties(usuarioSolicitante).getProperty(SecurityParametersEnum.IDENTIFICATION_PASSWORD.identifier);
			
			if(StringUtils.isNotBlank(password)){
				// When the server's password domain is not secure, the stored password is
				// decrypted with an encrypter chosen by the principal's name before it is sent.
				// Otherwise it is sent as stored.
				if(!webServiceClient.getServerPasswordDomainSecure())
					password = NETFrameworkEncrypterFactory.getEncrypter(usuarioSolicitante.getName()).decrypt(password);
				remoteStub.setPassword(password);
			}
		}

		return (S)super.makeProxy(remoteStub, serviceInterface, webServiceClient);
	}
	
	/**
	 * Implementação do Service Locator (padrão J2EE) para obter stub para chamada de serviços.
	 * @param webServiceClient Configuração do Web Service
	 */
	protected class ServiceLocator extends Service {
		private static final long serialVersionUID = 1242644701671438988L;
		
		/* Configuração do cliente de Web Service */
		private WebServiceClient webServiceClient;
		
		/**
		 * Creates a new stub each time it is asked, with nothing cached.
		 */
		public ServiceLocator(WebServiceClient webServiceClient) { this.webServiceClient = webServiceClient; }
		
		/* Lista de portas disponível na configuração do Web Service */
		private HashSet<QName> ports = null;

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
			// The binding stub class must have a (URL, javax.xml.rpc.Service) constructor. This
			// locator is passed as its Service.
			Stub stub = (Stub) ReflectionUtil.newInstance(webServiceClient.getBindingStub(), new Class[]{URL.class, javax.xml.rpc.Service.class}, 
					new Object[]{webServiceClient.getServicePort().getEndpointAddress(), this});
			stub.setPortName(webServiceClient.getServicePort().getPortName());
			
			return stub;
		}
		
		/**
		 * Retorna uma lista de portas do serviço.
		 * @return Iterator das portas de serviço disponíveis.
		 */
		@Override
		public Iterator<QName> getPorts() throws ServiceException {
			// Built lazily once. The set only ever holds the single configured port.
			if (ports == null) {
				ports = new HashSet<QName>();
				ports.add(new QName(webServiceClient.getTargetNamespace(), webServiceClient.getServicePort().getPortName()));
			}
			return ports.iterator();
		}

		/**
		 * Retorna o nome do Serviço cadastrado
		 * @return QName Nome do Serviço definido para o Web Service
		 */
		@Override
		public QName getServiceName() { 
			return new QName(webServiceClient.getTargetNamespace(), webServiceClient.getServiceName());
		}
		
		/**
		 * Retorna a implementação do stub para uma determinada interface
		 * @param serviceEndpointInterface Interface referente ao Serviço
		 * @return Remote Stub de comunicação
		 */
		@Override
		public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
			try {
				// A stub is returned only for interfaces assignable to the configured remote
				// interface. Any throwable is wrapped in a ServiceException.
				if (webServiceClient.getRemoteInterface().isAssignableFrom(serviceEndpointInterface)) 
					return (Remote) getRemoteStub();
			} catch (Throwable _exception) {
				throw new ServiceException(_exception);
			}
			throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
		}


		/**
		 * Retorna a implementação do stub da porta referente a uma determinada interface
		 * @param portName Nome da porta do Serviço
		 * @param serviceEndpointInterface Interface do Serviço
		 * @return Remote Stub de serviço
		 */ 
		@Override
		public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
			// Without a port name, the lookup falls back to matching by interface.
			if (portName == null) 
				return getPort(serviceEndpointInterface);

			String inputPortName = portName.getLocalPart();
			// The configured port name yields a stub directly. Any other name is resolved by
			// interface, and the stub is then renamed to the requested port.
			if (webServiceClient.getServicePort().getPortName().equals(inputPortName)) 
				return (Remote) getRemoteStub();

			Remote _stub = getPort(serviceEndpointInterface);
			((Stub) _stub).setPortName(portName);
			return _stub;
		}
	}
}
