/*
 * Holder reused across lines for the raw text, type code and parsed bean.
 */
package br.com.syvania.framework.file.reader;

import br.com.syvania.framework.file.reader.layout.FileBean;

public class ParsedLine {

	public int lineType;
	public FileBean dto;
	public String raw;
	
}
