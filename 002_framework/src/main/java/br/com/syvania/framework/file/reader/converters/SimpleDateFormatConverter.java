/*
 * Parses dates with a SimpleDateFormat built from the pattern and rethrows
 * java.text.ParseException as the framework ParseException. DateFormat.parse starts at the
 * beginning of the text, so characters after a matched date do not cause a failure.
 */
package br.com.syvania.framework.file.reader.converters;

import br.com.syvania.framework.file.exceptions.ParseException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class SimpleDateFormatConverter implements Converter {
	
	private DateFormat simpleDateFormat;
	
	public SimpleDateFormatConverter( String pattern ) {
		super();
		this.simpleDateFormat = new SimpleDateFormat(pattern);
	}

	public Object convert(String valor) throws ParseException {
		try {
			return simpleDateFormat.parse( valor );
		} catch (java.text.ParseException e) {
			throw new ParseException(e);
		}
	}
}
