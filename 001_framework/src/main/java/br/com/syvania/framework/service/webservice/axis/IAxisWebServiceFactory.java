package br.com.syvania.framework.service.webservice.axis;

import br.com.syvania.framework.core.facade.WebService;
import br.com.syvania.framework.service.webservice.WebServiceClient;

import java.security.Principal;

/**
 * Interface para factory usada para retorno de clientes Web Services da aplicação
 */
public interface IAxisWebServiceFactory {
	
	/**
	 * Fábrica para objetos proxies de WebServices 
	 * @param <S> Classe para o objeto proxy
	 * @param serviceInterface Interface de negócio do Web Service com o framework
	 * @param webServiceClient Cliente de Web Service
	 * @param usuarioSolicitante Usuario solicitante da requisição
	 * @param identificacaoUsuario Identificação de usuário
	 * @return S Retorna o proxy apropriado
	 */
	public <S extends WebService> S getProxy(Class<? extends S> serviceInterface, WebServiceClient webServiceClient, Principal usuarioSolicitante, String identificacaoUsuario);
}
