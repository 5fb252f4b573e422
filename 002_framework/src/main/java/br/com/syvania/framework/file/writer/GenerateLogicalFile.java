/*
 * Formats lines by an XML layout without an output file, so addLine only returns each line.
 */
package br.com.syvania.framework.file.writer;

import br.com.syvania.framework.util.exception.BaseFailureException;

import java.io.InputStream;

public class GenerateLogicalFile extends GenerateFile
{
	public GenerateLogicalFile(InputStream leiauteXML) throws BaseFailureException
	{
		super(leiauteXML);
	}
}
