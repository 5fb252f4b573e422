package br.com.syvania.framework.util.template;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.velocity.tools.generic.DateTool;

/**
 * Classe base para templates.
 */
public abstract class AbstractTemplate implements Serializable {

	/** Nome do template. */
	private String template;

	/** Parametros do template. */
	private Map<String, Object> parameters;

	/**
	 * Construtor.
	 * 
	 * @param template
	 *            nome do template.
	 */
	public AbstractTemplate(String template) {
		this.template = template;
		this.parameters = new HashMap<String, Object>();
	}

	public String getTemplate() {
		return template;
	}

	/**
	 * Adds a DateTool under "date" only when the key is absent, so a caller's own "date" value is
	 * kept. The live map is returned, so changes to it reach the template.
	 */
	public Map getTemplateParameters() {
		if (!this.parameters.containsKey("date")) {
			this.putParameter("date", new DateTool());
		}
		return parameters;
	}

	/**
	 * Qualquer objeto que possa ser passado como argumento para o template
	 * pode ser definido por meio deste metodo. Caso o parametro ja exista,
	 * sera substituido pelo novo.
	 * 
	 * @param key
	 *            define o nome do parametro, o qual sera usado no template.
	 * @param value
	 *            define o objeto parametro.
	 */
	public void putParameter(String key, Object value) {
		// Any existing value under the same key is replaced.
		this.parameters.put(key, value);
	}
}
