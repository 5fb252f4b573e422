/*
 * Converts a BeanUtils value to Double and ignores the target class. Numbers are widened directly,
 * null or empty input gives null, and other values are parsed from their text with the default
 * locale's number format, so the accepted separators depend on that locale. Parse failures become
 * BaseFailureException.
 */
package br.com.syvania.framework.util.converter;

import br.com.syvania.framework.util.exception.BaseFailureException;

import java.text.NumberFormat;

import org.apache.commons.beanutils.Converter;

public class BaseDoubleConverter implements Converter {

	/*
	 * @see org.apache.commons.beanutils.Converter#convert(java.lang.Class,
	 * java.lang.Object)
	 */
	public Object convert(Class clazz, Object value) {
		Double result = null;
		try {
			if (value instanceof Number) {
				result = new Double(((Number) value).doubleValue());
			} else if (value != null && !"".equals(value)) {
				result = new Double(NumberFormat.getNumberInstance().parse(
						value.toString()).doubleValue());
			}
			return result;
		} catch (Exception e) {
			throw new BaseFailureException(e);
		}
	}
}
