/*
 * Writes raw strings, with no layout and no added line separator, to the temporary file opened by
 * the base constructor; finalizar later copies that file to the destination.
 */
package br.com.syvania.framework.file.writer;

import br.com.syvania.framework.util.exception.BaseFailureException;

import java.io.File;
import java.io.IOException;

public class NoFormatFile extends GenerateFile
{
	public NoFormatFile(File localizacaoArquivoGerado) throws BaseFailureException
	{
		super(localizacaoArquivoGerado);
	}

	/**
	 *
	 * Adiciona uma linha crua ao arquivo de SAIDA.
	 *
	 * @param linha String
	 */
	public void addLine(String linha) throws BaseFailureException
	{
		try
		{
			this.fileWriter.write(linha.getBytes());
			// Counted only after the write succeeds, so a failed write leaves the total unchanged.
			super.addQtdLinhasGerados();
		} catch (IOException e)
		{
			throw new BaseFailureException(e.getMessage(), e);
		}
	}
}
