/*
 * Reads a services XML document with JDOM and sorts the direct children of its root by element
 * name, ignoring case: "filter" and "component" go to processingFilter and processingComponent,
 * while "service-filter" and "service-component" are handled here. Each service filter or
 * component becomes a map stored under its id attribute. That map holds "type", a "parameter" map
 * and, by locator type, either the jndi name under "name" or the loaded Class under "class".
 * Components also keep their "filter" id. Call parse first, then read the two getters.
 */
package br.com.syvania.framework.service.delegate;

import br.com.syvania.framework.util.exception.BaseExceptionHandler;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.reflection.ReflectionUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

public class ExtendedDelegateXMLProcessor extends DelegateXMLProcessor {
	private static Log log = LogFactory.getLog(ExtendedDelegateXMLProcessor.class);

	public static final String SERVICE_FILTER = "service-filter";
	public static final String SERVICE_COMPONENT = "service-component";
	public static final String JNDI = "jndi";
	public static final String URL = "url";

	/**
	 * The type attribute must equal a constant's name exactly, since valueOf is case-sensitive. A
	 * missing type makes valueOf throw NullPointerException, and an unknown one throws
	 * IllegalArgumentException. Both are caught and logged per element in parse.
	 */
	private enum LOCATORTYPE {
		ejb, webservice, pojo 
	}

	// armazena, por id do filtro, o tipo, os parametros e a classe ou o nome jndi
	private Map<String, Map<String, Object>> serviceFilters = new HashMap<String, Map<String, Object>>();

	// armazena, por id do componente, nome do servico, classe para locate do servico e
	// um map de parametros
	private Map<String, Map<String, Object>> serviceComponents = new HashMap<String, Map<String, Object>>();

	/**
	 * Extrai as informações baseado no padrão de XML do SERVICES
	 * 
	 * @param xmlFile arquivo XML
	 */
    public void parse(InputStream xmlFile) {
		List lista = null;
		Iterator servicesProvider = null;
		Element element = null;
		try {
			// A null stream leaves both maps empty and throws nothing.
			if (xmlFile != null) {
				SAXBuilder builder = new SAXBuilder();
				Document document = builder.build(xmlFile);
				lista = document.getRootElement().getChildren();
				servicesProvider = lista.iterator();
				
				while (servicesProvider.hasNext()) {
					element = (Element) servicesProvider.next();
					// Errors are caught per element, so a bad entry is logged and skipped while
					// the later siblings are still read.
					try {
						if ("filter".equalsIgnoreCase(element.getName())) {
							processingFilter(element);
						} else if ("component".equalsIgnoreCase(element.getName())) {
							processingComponent(element);
						} else if (SERVICE_FILTER.equalsIgnoreCase(element.getName())) {
							processingServiceFilter(element);
						} else if (SERVICE_COMPONENT.equalsIgnoreCase(element.getName())) {
							processingServiceComponent(element);
						}
					} catch (Exception e) {
						log.error("Error during the processing element " + element.getName() + " inside the delegate processor.", e);
					}
				}
			}
		} catch (Exception ex) {
			// Only failures outside the element loop reach here, such as an unreadable stream or
			// malformed XML from SAXBuilder.
			throw BaseExceptionHandler.getInstance().handlerException(ex);
        }
	}

	/**
	 * Processa o service-filter
	 * 
	 * @param serviceFilter filtro
	 */
	private void processingServiceFilter(Element serviceFilter) throws Exception {
		Map filterData = null;
		Map parameters = null;
		String id = serviceFilter.getAttributeValue("id");
		String type = serviceFilter.getAttributeValue("type");
		String jndiName = serviceFilter.getAttributeValue(JNDI);
		String className = serviceFilter.getAttributeValue("class");

		parameters = processingParameters(serviceFilter.getChildren("parameter"));
		filterData = new HashMap();
		filterData.put("type", type);
		filterData.put("parameter", parameters);

		// "webservice" passes valueOf but falls to default, so only ejb and pojo entries are
		// stored.
		switch (LOCATORTYPE.valueOf(type)) {
			case ejb:
				filterData.put("name", jndiName);
				break;
			case pojo:
				// A class that cannot be found aborts this entry before serviceFilters.put, so no
				// partial filter is kept.
				Class clazz = ReflectionUtil.findClass(className);
				filterData.put("class", clazz);
				break;
			default:
				throw new BaseFailureException("Tipo de locator informado nao e valido.");
		}
		// A repeated id replaces the earlier entry, and a missing id is stored under the null key.
		serviceFilters.put(id, filterData);
	}

	/**
	 * Processa o service-component
	 * 
	 * @param serviceComponent componente de serviço
	 */
	private void processingServiceComponent(Element serviceComponent) throws Exception {
		Map<String, Object> serviceData = null;
		Map parameters = null;
		String componentId = serviceComponent.getAttributeValue("id");
		String filter = serviceComponent.getAttributeValue("filter");
		String type = serviceComponent.getAttributeValue("type");
		String jndiName = serviceComponent.getAttributeValue(JNDI);
		String className = serviceComponent.getAttributeValue("class");

		serviceData = new HashMap<String, Object>();
		parameters = processingParameters(serviceComponent.getChildren("parameter"));

		// The filter id is kept even when null. ExtendedDelegate switches to the service filters
		// only when this id is a key in them.
		serviceData.put("filter", filter);
		serviceData.put("type", type);
		serviceData.put("parameter", parameters);

		switch (LOCATORTYPE.valueOf(type)) {
			case ejb:
				serviceData.put("name", jndiName);
				break;
			case pojo:
				Class clazz = ReflectionUtil.findClass(className);
				serviceData.put("class", clazz);
				break;
			default:
				throw new BaseFailureException("Tipo de locator informado nao e valido.");
		}

		// A component is stored only when its switch case completes, so a bad type or class leaves
		// no entry.
		serviceComponents.put(componentId, serviceData);
	}

	/**
	 * @return serviceComponents
	 */
	public Map<String, Map<String, Object>> getServiceComponents() {
		// Returns the live map, not a copy, so changes through it reach this processor.
		return this.serviceComponents;
	}

	/**
	 * @return serviceFilters
	 */
	public Map<String, Map<String, Object>> getServiceFilters() {
		return this.serviceFilters;
	}

}
