package br.com.syvania.framework.file.factories;

import br.com.syvania.framework.file.formater.Formater;

import java.util.Hashtable;

import org.apache.axis.encoding.ser.BaseFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Factory de objetos Formater.
 *
 */
public final class FormaterFactory extends BaseFactory {

	/**
	 * Map contendo as instancias.
	 */
	private static Hashtable<String, ApplicationContext> contexts = new Hashtable<String, ApplicationContext>();

	/**
	 * Metodo de obtencao da instancia referente ao tipo solicitado.
	 * 
	 * @param applicationResources
	 * @param tipoLayout
	 * 
	 * @return instancia
	 */
	public static Formater obterNovaInstancia (String applicationResources, String tipoLayout) {

		// One ApplicationContext per resource path, created on first request and kept for the life
		// of the class. Later calls reuse it.
		synchronized (contexts) {
		if(!contexts.containsKey(applicationResources)){
		    
		    ApplicationContext context;
		    
		    context = new ClassPathXmlApplicationContext(applicationResources);
		    contexts.put(applicationResources, context);
        }
		}

		// Whether a new object is returned depends on the bean's scope in the XML. Singleton beans
		// are shared between callers. A bean that is not a Formater fails with ClassCastException.
		return (Formater) contexts.get(applicationResources).getBean(tipoLayout);
	}

}
