/*
 * Turns one raw field string into a typed value and reports unparseable text as ParseException.
 */
package br.com.syvania.framework.file.reader.converters;

public interface Converter {
	
	public Object convert( String valor ) throws br.com.syvania.framework.file.exceptions.ParseException ;

}
