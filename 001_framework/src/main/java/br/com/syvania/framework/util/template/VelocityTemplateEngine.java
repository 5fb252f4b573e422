package br.com.syvania.framework.util.template;

import br.com.syvania.framework.util.exception.BaseFailureException;

import org.apache.velocity.app.VelocityEngine;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.ui.velocity.VelocityEngineUtils;
import org.springframework.web.servlet.view.velocity.VelocityConfigurer;

/**
 * Classe responsavel pelo merge entre o template e seus parametros.
 */
public class VelocityTemplateEngine {

	private static volatile VelocityEngine velocityEngine = null;

	private static Object mutex = new Object();

	/**
	 * Template files are read with this charset whatever the platform default is.
	 */
	private static final String ENCODING = "ISO-8859-1";

	/**
	 * Metodo responsavel por fazer o merge de um template com seus parametros.
	 * 
	 * @param template
	 *            template a ser processado.
	 * @return texto resultante do merge.
	 */
	public static String mergeTemplate(AbstractTemplate template) {
		try {
			return VelocityEngineUtils.mergeTemplateIntoString(
					getEngine(), template.getTemplate(), ENCODING,
					template.getTemplateParameters());
		} catch (final Exception e) {
			// Any failure, including a missing template or a context error, is wrapped in
			// BaseFailureException.
			throw new BaseFailureException(
					"Error during the merge of the template", e);
		}
	}

	/**
	 * The engine is built lazily from the Spring context on the first merge and reused afterwards.
	 */
	private static VelocityEngine getEngine() {
		if (velocityEngine == null) {
			synchronized (mutex) {
				// Checked again under the lock so threads that waited do not load a second
				// context.
				if (velocityEngine == null) {
					final ApplicationContext ac = new ClassPathXmlApplicationContext(
							"br/com/syvania/framework/util/resources/applicationContext-netFrameworkUtil.xml");
					final VelocityConfigurer velocityConfigurer = (VelocityConfigurer) ac
							.getBean("velocityConfigurer");
					velocityEngine = velocityConfigurer.getVelocityEngine();
				}
			}
		}

		return velocityEngine;
	}
}
