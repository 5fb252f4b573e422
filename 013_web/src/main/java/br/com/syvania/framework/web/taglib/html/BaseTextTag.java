/*
 * Formats a text field's value for output: null prints as an empty string, a Timestamp as a short
 * time, any other Date as a medium date, and anything else through toString, with the result
 * HTML-filtered.
 */
package br.com.syvania.framework.web.taglib.html;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.Date;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.TextTag;

/**
 * Customização da Tag Text para formatação de campos não String.
 * 
 *
 */
public class BaseTextTag extends TextTag {

	private static final long serialVersionUID = -6952121542869850318L;

	protected String formatValue(Object valor) throws JspException {

		String retorno = null;
		if (valor == null) {
			return "";
		} else if (valor instanceof Timestamp) {
			retorno = DateFormat.getTimeInstance(DateFormat.SHORT).format(valor);
		} else if (valor instanceof Date) {
			retorno = DateFormat.getDateInstance(DateFormat.MEDIUM).format(valor);
		} else {
			retorno = valor.toString();
		}

		return TagUtils.getInstance().filter(retorno);
	}
}
