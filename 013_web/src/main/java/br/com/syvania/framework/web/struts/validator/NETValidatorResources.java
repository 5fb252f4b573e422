package br.com.syvania.framework.web.struts.validator;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.commons.validator.ValidatorResources;
import org.xml.sax.SAXException;

/**
 * Classe para wrapper da ValidatorResourceImplementation para possibilitar a visibilidade dos seus atributos.
 * 
 */
public class NETValidatorResources extends ValidatorResources {

	private static final long serialVersionUID = 4049360816170152759L;

	/**
	 * Construtor.
	 * @param streams Validation rules data input streams.
	 * @throws IOException 
	 * @throws SAXException 
	 */
	public NETValidatorResources(InputStream[] streams)
		throws IOException, SAXException {

		// Every stream is parsed in array order. Malformed XML surfaces as SAXException.
		super(streams);
	}

	/**
	 * Método para recuperar a formset.
	 * 
	 * @return A formset
	 */
	public Map getFormsSet() {
		// Returns the internal map itself, so changes made through it alter this instance.
		return this.hFormSets;
	}

	/**
	 * Método para recuperar as constantes.
	 * 
	 * @return As constantes
	 */
	public Map getConstants() {
		// Returns the internal map itself, not a copy.
		return this.hConstants;
	}
}
