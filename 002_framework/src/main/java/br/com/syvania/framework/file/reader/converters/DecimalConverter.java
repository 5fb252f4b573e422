/*
 * Converts digit strings to decimals with an implied point, so pattern "2" turns "12345" into
 * 123.45. A pattern that is not an integer fails at construction.
 */
package br.com.syvania.framework.file.reader.converters;

import br.com.syvania.framework.file.exceptions.ParseException;

import java.math.BigInteger;

public class DecimalConverter implements Converter {
	
	private int decimais;
	
	public DecimalConverter( String pattern ) {
		super();
		decimais = Integer.parseInt( pattern );		
	}

	public Object convert(String valor) throws ParseException {
		return new Decimal( new BigInteger( valor ) , decimais );
	}

}
