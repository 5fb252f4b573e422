/*
 * Parses the value as an int and ignores the pattern. Any unparseable text, such as " 12" with a
 * leading space or null, yields 0.
 */
package br.com.syvania.framework.file.reader.converters;

import br.com.syvania.framework.file.exceptions.ParseException;

public class IntegerConverter implements Converter {
	
	public IntegerConverter(String pattern) {
		super();
	}

	public Object convert(String valor) throws ParseException {
		try {
			return new Integer( valor );
		} catch (Exception e) {
			return new Integer(0);
		}
	}

}
