package br.com.syvania.framework.service.delegate;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.util.loader.ResourceLoader;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Delegate that, besides the plain services of BaseDelegate, also serves "service-component"
 * entries. Direct delegate(...) calls are unsupported, so callers must obtain a DelegateMethod and
 * call execute() on it.
 */
public class ExtendedDelegate extends BaseDelegate {
	/**
	 * Generate serialVersionUID.
	 */
	private static final long serialVersionUID = -8605073176251946600L;

	// armazena, por id do componente, nome jndi ou classe do servico, tipo, filtro e
	// um map de parametros
	private Map<String, Map<String, Object>> serviceComponents;

	// armazena, por id do filtro, nome jndi ou classe, tipo e um map de parametros
	private Map<String, Map<String, Object>> serviceFilters;

	/**
	 * Default constructor
	 */
	public ExtendedDelegate() {
		super();
	}

	/**
	 * Default constructor
	 * 
	 * @param name nome do arquivo services.xml
	 */
	public ExtendedDelegate(String name) {
		super(name);
	}

	/**
	 * Default constructor
	 * 
	 * @param servicesXMLFile arquivo servicesXMLFile
	 */
	public ExtendedDelegate(InputStream servicesXMLFile) {
		super(servicesXMLFile);
	}

	/**
	 * @param loader ressource loader
	 * 
	 * @throws Exception ex
	 */
	@Override
    public void storeDatas(ResourceLoader loader) throws Exception {
		super.storeDatas(loader);
	}

	/**
	 * Armazena as informacoes do servicesXMLFile do delegate
	 * 
	 * @param xmlFile arquivo
	 * @throws Exception se houver algum problema
	 */
	@Override
    public void storeDatas(InputStream xmlFile) throws Exception {
		// The stream is closed in the finally block even when parsing fails, so callers must not
		// reuse it after this call.
		ExtendedDelegateXMLProcessor processor = new ExtendedDelegateXMLProcessor();
		try {
			processor.parse(xmlFile);
		} finally {
			if (xmlFile != null) {
				xmlFile.close();
			}
		}
		// populando informacoes comuns (super class)
		getServices().putAll(processor.getServices());
		getFilters().putAll(processor.getFilters());

		// atualizando serviceComponents
		if (serviceComponents == null) {
			serviceComponents = new HashMap<String, Map<String, Object>>();
		}
		serviceComponents.putAll(processor.getServiceComponents());

		// atualizando serviceFilters
		if (serviceFilters == null) {
			serviceFilters = new HashMap<String, Map<String, Object>>();
		}
		serviceFilters.putAll(processor.getServiceFilters());
	}

	/**
	 * Operacao nao suportada por este delegate.
	 * 
	 * @param service
	 *            servicesXMLFile a ser invocado.
	 * @param params
	 *            os parametros do metodo
	 * @param userInfo
	 *            informacoes do usuario
	 * 
	 * @return nunca retorna
	 * @throws UnsupportedOperationException sempre
	 */
	public Object delegate(String service, Object[] params, UserInfo userInfo) {
	    throw new UnsupportedOperationException();
	}

	/**
	 * Operacao nao suportada por este delegate.
	 * 
	 * @param service
	 *            servicesXMLFile a ser invocado.
	 * @param params
	 *            os parametros do metodo
	 * @param userInfo 
	 *            informacoes do usuario
	 * @param useFilter
	 *            use filter
	 * 
	 * @return nunca retorna
	 * @throws UnsupportedOperationException sempre
	 */
	public Object delegate(String service, Object[] params, UserInfo userInfo, boolean useFilter) {
	    throw new UnsupportedOperationException();
	}

	/**
	 * Operacao nao suportada por este delegate.
	 * 
	 * @param service
	 *            servicesXMLFile a ser invocado.
	 * @param params
	 *            os parametros do metodo
	 * @param userInfo
	 *            informacoes do usuario
	 * @param useFilter
	 *            use filter
	 * @param transational
	 *            se true o delegate eh transacional
	 * 
	 * @return nunca retorna
	 * @throws UnsupportedOperationException sempre
	 */
	public Object delegate(String service, Object[] params, UserInfo userInfo, boolean useFilter, boolean transational) {
	    throw new UnsupportedOperationException();
	}

	/**
	 * Delega para a implementacao da superclasse.
	 * 
	 * @param service
	 *            servicesXMLFile a ser invocado.
	 * @param params
	 *            os parametros do metodo
	 * @param userInfo
	 *            informacoes do usuario
	 * 
	 * @return dados do método
	 */
	@Override
    public DelegateMethod getDelegateMethod(String service, Object[] params, UserInfo userInfo) {
		return super.getDelegateMethod(service, params, userInfo);
	}

	/**
	 * @param service servicesXMLFile
	 * @param params parametros do metodo
	 * @param userInfo informacoes do usuario
	 * @param useFilter use filter
	 * 
	 * @return dados do método
	 */
	@Override
    public DelegateMethod getDelegateMethod(String service, Object[] params, UserInfo userInfo, boolean useFilter) {
		return super.getDelegateMethod(service, params, userInfo, useFilter);
	}

	/**
	 * Cria o metodo de delegacao que tambem atende aos service-components.
	 * 
	 * @param service
	 *            servicesXMLFile a ser invocado.
	 * @param argTypes
	 *            tipos dos parametros do metodo
	 * @param params
	 *            os parametros do metodo
	 * @param userInfo
	 *            informacoes do usuario
	 * @param useFilter
	 *            use filter
	 * @param transational
	 *            se true o delegate eh transacional
	 * 
	 * @return dados do método
	 */
	@Override
    public DelegateMethod getDelegateMethod(String service, Class[] argTypes, Object[] params, UserInfo userInfo, boolean useFilter, boolean transational) {
		// Always builds the extended method object, so component services are resolved here as
		// well as plain ones.
		return new ExtendedDelegateMethod(getServices(), getLocators(), getFilters(), service, userInfo, argTypes, params, useFilter, transational);
	}

	/**
	 * Non-static inner class so execute() can read the enclosing delegate's serviceComponents.
	 */
	private class ExtendedDelegateMethod extends DelegateMethod {

		private Class[] argTypes;

		/**
		 * Construtor da classe.
		 * 
		 * @param services services
		 * @param locators locators
		 * @param filters filtros
		 * @param service serviço
		 * @param userInfo informacoes do usuario
		 * @param argTypes tipos dos parâmetros
		 * @param params parametros
		 * @param useFilter filtro
		 * @param transational transacional
		 */
		public ExtendedDelegateMethod(Map services, Map locators, Map filters, String service, UserInfo userInfo, Class[] argTypes, Object[] params, boolean useFilter, boolean transational) {
			super(services, locators, filters, service, userInfo, params, useFilter, transational);
			this.argTypes = argTypes;
		}

		/**
		 * Executa o servico: se for um servico comum delega para a superclasse,
		 * senao usa os dados do service-component correspondente.
		 * 
		 * @return dados do método
		 */
		@Override
        public Object execute() {
			Map data = null;
			String name = null;
			Class clazz = null;
			Map parameters = null;
			String type = null;
			String method = null;
			String filterId = null;

			// A plain service with this exact key wins over any component.
			if (services.containsKey(service)) {
				return super.execute();
			}

			// verificando se eh um component
			data = serviceComponents.get(service.substring(0, service.indexOf('.')));
			if (data == null) {
				throw new IllegalArgumentException("Servico desconhecido: " + service);
			}

			// montando o nome do metodo do servico que sera chamado.
			method = service.substring(service.indexOf('.') + 1);

			// recuperando os dados do servico
			name = (String) data.get("name");
			// Only one of "name" (ejb) or "class" (pojo) is stored, so the other is null here.
			clazz = (Class) data.get("class");
			parameters = (Map) data.get("parameter");
			type = (String) data.get("type");
			// Null when the component declared no filter attribute.
			filterId = (String) data.get("filter");

			// o filtro de um service-component vem dos service-filters
			if (filterId != null && serviceFilters.containsKey(filterId)) {
				filters = serviceFilters;
			}

			// delegando a invocação do metodo para um filtro apropriado
			return this.execute(service, params, userInfo, useFilter, transational, name, clazz, parameters, type, method, argTypes, filterId);
		}
	}
}
