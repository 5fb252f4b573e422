package br.com.syvania.framework.core.facade;

import br.com.syvania.framework.service.webservice.WebServiceClientConfig;

/**
 * Interface que indica que o servico publica um serviço web.<br>
 * Uma implementação desta interface podera indicar as configurações do serviço web que este
 * publica.
 * 
 */
public interface WebService {

	public WebServiceClientConfig getWebServiceClientConfig();
	/**
	 * The getter is expected to return the configuration last passed here.
	 */
	public void setWebServiceClientConfig( WebServiceClientConfig config );
	
}
