package br.com.syvania.framework.util.template;

/**
 * Implementacao basica de template.
 */
public class BaseTemplate extends AbstractTemplate {

	/**
	 * Construtor.
	 * 
	 * @param template
	 *            nome do template.
	 */
	public BaseTemplate(String template) {
		// Adds nothing to the base class. It only gives a concrete type for templates that need
		// just a name and parameters.
		super(template);
	}
}
