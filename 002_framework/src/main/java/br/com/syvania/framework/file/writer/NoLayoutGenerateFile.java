/*
 * Writes raw lines, each followed by the current line separator, to the temporary file the base
 * constructor opens; finalizar later copies that file to the destination.
 */
package br.com.syvania.framework.file.writer;

import br.com.syvania.framework.util.exception.BaseFailureException;

import java.io.File;
import java.io.IOException;

public class NoLayoutGenerateFile extends GenerateFile
{
	public NoLayoutGenerateFile(File localizacaoArquivoGerado)
	{
		super(localizacaoArquivoGerado);
	}

	public void addLine(final String linha)
	{
		this.addLine(new StringBuffer(linha));
	}

	/**
	 *
	 * Adiciona uma linha crua ao arquivo de SAÍDA.
	 *
	 * @param linha
	 *            String
	 */
	public void addLine(final StringBuffer linha)
	{
		try
		{
			// The separator is appended in place, so a caller's own StringBuffer is changed too.
			linha.append(this.lineSeparator);

			this.fileWriter.write(linha.toString().getBytes());
			this.fileWriter.flush();
			super.addQtdLinhasGerados();
		} catch (final IOException e)
		{
			throw new BaseFailureException(e.getMessage(), e);
		}
	}
}
