package br.com.syvania.framework.file.writer;

import br.com.syvania.framework.file.exceptions.ArgumentNullException;
import br.com.syvania.framework.file.exceptions.InvalidDataException;
import br.com.syvania.framework.file.factories.FormaterFactory;
import br.com.syvania.framework.file.formater.Formater;
import br.com.syvania.framework.util.attachments.messages.AttachmentMessageLevel;
import br.com.syvania.framework.util.attachments.messages.BasicAttachmentMessage;
import br.com.syvania.framework.util.exception.AbstractBaseException;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.writer.xml.FileLine;
import br.com.syvania.framework.writer.xml.FilePositionLine;
import br.com.syvania.framework.writer.xml.LayoutFile;
import br.com.syvania.framework.writer.xml.ParserXmlLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Esta classe tem como principal objetivo realizar a montagem de arquivos, seguindo o formato
 * de um leiaute XML. As linhas sao gravadas em um arquivo temporario e copiadas para o destino
 * quando o método finalizar é chamado, o que deve sempre ser feito no final da inserção. O
 * método setLine deve sempre ser chamado antes de addLine() para informar qual o tipo da linha
 * desejada para gerar.
 */
public class GenerateFile
{
	protected File localizacaoArquivoGerado;
	protected File localizacaoLeiauteXML;
	protected LayoutFile layout;
	protected FileLine linhaArquivo;
	protected Formater formatador;
	protected FileOutputStream fileWriter;

	private File fileTmp;
	private boolean isGeraracaoComLayout;
	private int qtdLinhasGerados;
	private static Log logger = LogFactory.getLog(GenerateFile.class);
	protected String lineSeparator;
	public final static String LINE_SEPARATOR = System.getProperty("line.separator");
	public final static String LINE_SEPARATOR_UNIX = "\n";
	public final static String LINE_SEPARATOR_WINDOWS = "\r\n";

	/**
	 *
	 * Construtor que gera o arquivo conforme o leiaute XML informado.
	 *
	 * @param localizacaoArquivoGerado File
	 * @param localizacaoLeiauteXML File
	 */
	public GenerateFile(final File localizacaoArquivoGerado, final File localizacaoLeiauteXML)
	{
		this(localizacaoArquivoGerado);

		if (localizacaoLeiauteXML == null)
		{
			throw new IllegalArgumentException();
		}

		this.localizacaoLeiauteXML = localizacaoLeiauteXML;

		this.isGeraracaoComLayout = true;
		this.layout = this.getLayout(localizacaoLeiauteXML);
		this.formatador = this.selecionarLeiaute(this.layout);
		this.lineSeparator = LINE_SEPARATOR;
	}

	public GenerateFile(final File localizacaoArquivoGerado, final InputStream leiauteXML)
	{
		this(localizacaoArquivoGerado);

		if (leiauteXML == null)
		{
			throw new IllegalArgumentException();
		}

		this.isGeraracaoComLayout = true;

		this.layout = this.getLayout(leiauteXML);
		this.formatador = this.selecionarLeiaute(this.layout);
		this.lineSeparator = LINE_SEPARATOR;
	}

	protected GenerateFile(final File localizacaoArquivoGerado)
	{
		if (localizacaoArquivoGerado == null)
		{
			throw new IllegalArgumentException();
		}

		this.isGeraracaoComLayout = false;
		this.localizacaoArquivoGerado = localizacaoArquivoGerado;
		this.lineSeparator = LINE_SEPARATOR;

		try
		{
			this.fileTmp = File.createTempFile("NET_FILE_TMP_", ".tmp");
			this.fileTmp.deleteOnExit();
			this.fileWriter = new FileOutputStream(this.fileTmp, false);
		} catch (final IOException e)
		{
			throw new BaseFailureException(e.getMessage(), e);
		}
	}

	protected GenerateFile(final InputStream leiauteXML)
	{
		if (leiauteXML == null)
		{
			throw new IllegalArgumentException();
		}

		this.isGeraracaoComLayout = true;

		this.layout = this.getLayout(leiauteXML);
		this.formatador = this.selecionarLeiaute(this.layout);
		this.lineSeparator = LINE_SEPARATOR;
	}

	/**
	 *
	 * Adiciona uma linha ao arquivo de SAIDA de forma genérica.
	 *
	 * @param nomesValores Map
	 */
	public String addLine(final Map<String, Object> nomesValores)
	{
		return this.addLine(nomesValores, null);
	}

	/**
	 *
	 * Fecha o arquivo de SAIDA. Deve ser chamado no final da adição de todas as linhas.
	 */
	public File finalizar()
	{
		if (this.fileWriter != null)
		{
			try
			{
				this.fileWriter.close();
				this.localizacaoArquivoGerado.getParentFile().mkdirs();

				if (this.localizacaoArquivoGerado.exists())
				{
					this.localizacaoArquivoGerado.delete();
				}

				FileUtils.copyFile(this.fileTmp, this.localizacaoArquivoGerado);
			} catch (final IOException e)
			{
				throw new BaseFailureException(e.getMessage(), e);
			} finally
			{
				this.fileTmp.delete();
				this.fileWriter = null;
			}
		}

		return this.localizacaoArquivoGerado;
	}

	/**
	 * Método que fecha o arquivo caso o mesmo necessite ser fechado.
	 */
	@Override
	protected void finalize() throws Throwable
	{
		if (this.fileWriter != null)
		{
			logger.warn("Arquivo n\u00e3o foi fechado.");
			this.fileWriter.close();
			this.fileTmp.delete();
			this.fileWriter = null;
		}

		super.finalize();
	}

	private LayoutFile getLayout(File localizacaoLeiauteXML)
	{
		ParserXmlLayout parserXmlLayout = new ParserXmlLayout();
		return parserXmlLayout.obterLeiaute(localizacaoLeiauteXML);
	}

	private LayoutFile getLayout(InputStream leiauteXML)
	{
		ParserXmlLayout parserXmlLayout = new ParserXmlLayout();
		return parserXmlLayout.obterLeiaute(leiauteXML);
	}

	/**
	 *
	 * Informa o layout da linha para montagem
	 *
	 * @param tipoDeLinha String
	 */
	public void setLine(final String tipoDeLinha)
	{
		if (this.layout == null)
		{
			throw new BaseFailureException("Erro na leitura da linha - " + tipoDeLinha);
		}

		Map<String, FileLine> mapLinhasArquivo = this.layout.getListaLinhaArquivo();

		if (!mapLinhasArquivo.containsKey(tipoDeLinha))
		{
			throw new BaseFailureException("Erro na leitura da linha - " + tipoDeLinha);
		}

		this.linhaArquivo = this.layout.getLinhaArquivo(tipoDeLinha);
	}

	/**
	 * Monta uma linha conforme o leiaute da linha informada em setLine, ou concatena as entradas do
	 * mapa quando nao ha leiaute, e grava a linha no arquivo de saida quando houver um.
	 *
	 * @param nomesValores Map
	 * @param columnSeperator String
	 * @exception BaseFailureException
	 * @return String
	 */
	public String addLine(final Map<String, Object> nomesValores, final String columnSeperator)
	{
		final StringBuffer buffer = new StringBuffer();
		String result = null;
		String column = null;

		try
		{
			if (!this.isGeraracaoComLayout)
			{
				final Set<Entry<String, Object>> entrySet = nomesValores.entrySet();
				final Iterator<Entry<String, Object>> iter = entrySet.iterator();

				while (iter.hasNext())
				{
					buffer.append(iter.next().getValue());

					if ((columnSeperator != null) && (iter.hasNext()))
					{
						buffer.append(columnSeperator);
					}
				}
			} else
			{
				final Map listaPosicaoLinhaArquivo = this.linhaArquivo
						.getListaPosicaoLinhaArquivo();
				final Set entrySet = listaPosicaoLinhaArquivo.entrySet();
				final Iterator iter = entrySet.iterator();

				while (iter.hasNext())
				{
					final Entry entry = (Entry) iter.next();
					final FilePositionLine posicaoLinhaArquivo = (FilePositionLine) entry.getValue();

					column = this.formatColumn(buffer, posicaoLinhaArquivo, nomesValores, entry.getKey());

					if (posicaoLinhaArquivo.getInicio() != null)
					{
						int tamanhoLinha = buffer.toString().length();

						if (tamanhoLinha > 0)
						{
							tamanhoLinha++;

							if (tamanhoLinha < posicaoLinhaArquivo.getInicio().intValue())
							{
								buffer.append(this.formatador.filler(new Integer(
										posicaoLinhaArquivo.getInicio().intValue() - tamanhoLinha)));
							}
						} else if (tamanhoLinha == 0)
						{
							buffer.append(this.formatador.filler(new Integer(posicaoLinhaArquivo.getInicio()
									.intValue() - 1)));
						}
					}

					buffer.append(column);

					if ((columnSeperator != null) && (iter.hasNext()))
					{
						buffer.append(columnSeperator);
					}
				}
			}

			if (this.fileWriter != null)
			{
				result = buffer.append(this.lineSeparator).toString();
				this.fileWriter.write(result.getBytes());
				this.fileWriter.flush();
			} else
			{
				result = buffer.toString();
			}

			this.addQtdLinhasGerados();
		} catch (final IOException e)
		{
			throw new BaseFailureException(e.getMessage(), e);
		}

		return result;
	}

	/**
	 * Retorna um campo formatado conforme a definicao da coluna no tipo de linha informado.
	 *
	 * @param tipoDeLinha
	 *            String
	 * @param keyObjectLinha
	 *            Object
	 * @param nomeValues
	 *            Map
	 * @return String
	 * @throws BaseFailureException
	 */
	public String formatColumn(final String tipoDeLinha, final Object keyObjectLinha, final Map nomeValues)
	{
		this.setLine(tipoDeLinha);

		final FilePositionLine posicaoLinhaArquivo = this.linhaArquivo.getListaPosicaoLinhaArquivo()
				.get(keyObjectLinha);

		return this.formatColumn(null, posicaoLinhaArquivo, nomeValues, keyObjectLinha);
	}

	/**
	 * Formata o valor de uma coluna conforme sua definicao; colunas ausentes no mapa so sao aceitas
	 * para os formatos FILLER, FILLERVALUE, CONST e HASH.
	 */
	private String formatColumn(final StringBuffer buffer, final FilePositionLine posicaoLinhaArquivo, final Map nomesValores, final Object key)
	{
		String column = null;
		Object value = null;

		try
		{
			if (nomesValores.containsKey(key))
			{
				value = nomesValores.get(key);

				if ((!"SIM".equals(posicaoLinhaArquivo.getObrigatorio())) && (value == null))
				{
					if (!"SIM".equals(posicaoLinhaArquivo.getObrigatorio()))
					{
						column = this.formatador.formatar(buffer, null, posicaoLinhaArquivo.getTamanho(), posicaoLinhaArquivo
								.getDecimais(), "FILLER");
					}
				} else
				{
					column = this.formatador.formatar(buffer, value, posicaoLinhaArquivo.getTamanho(), posicaoLinhaArquivo.getDecimais(),
							posicaoLinhaArquivo.getFormato());
				}
			} else
			{
				if ("FILLER".equals(posicaoLinhaArquivo.getFormato()))
				{
					column = this.formatador.formatar(buffer, null, posicaoLinhaArquivo.getTamanho(), posicaoLinhaArquivo.getDecimais(),
							posicaoLinhaArquivo.getFormato());
				} else if ("FILLERVALUE".equals(posicaoLinhaArquivo.getFormato()))
				{
					column = this.formatador.formatar(buffer, posicaoLinhaArquivo.getValor(), posicaoLinhaArquivo.getTamanho(),
							posicaoLinhaArquivo.getDecimais(), posicaoLinhaArquivo.getFormato());
				} else if ("CONST".equals(posicaoLinhaArquivo.getFormato()))
				{
					column = this.formatador.formatar(buffer, posicaoLinhaArquivo.getValor(), posicaoLinhaArquivo.getTamanho(),
							posicaoLinhaArquivo.getDecimais(), posicaoLinhaArquivo.getFormato());
				} else if ("HASH".equals(posicaoLinhaArquivo.getFormato()))
				{
					column = this.formatador.formatar(buffer, posicaoLinhaArquivo.getValor(), posicaoLinhaArquivo.getTamanho(),
							posicaoLinhaArquivo.getDecimais(), posicaoLinhaArquivo.getFormato());
				} else
				{
					GenerateFile.logger.error("Field not informed in MAP : " + posicaoLinhaArquivo.getNome() + " Tipo de linha : "
							+ this.linhaArquivo.getTipo());
					throw new BaseFailureException("Field not informed in MAP :  : " + posicaoLinhaArquivo.getNome());
				}
			}
		} catch (ArgumentNullException e)
		{
			String msg = "Valor de " + key + " e nulo e obrigatorio. Tipo de linha : " + this.linhaArquivo.getTipo();
			e.setMessage(msg);
			GenerateFile.logger.error(new BasicAttachmentMessage(msg, AttachmentMessageLevel.ERROR), e);
			throw new BaseFailureException(msg, e);
		} catch (InvalidDataException e)
		{
			String msg = "Dados de chave " + key + " e invalido. Tipo de linha : " + this.linhaArquivo.getTipo()
					+ ". Mensagen : " + e.getMessage();
			GenerateFile.logger.error(new BasicAttachmentMessage(msg, AttachmentMessageLevel.ERROR), e);
			throw new BaseFailureException(msg, e);
		} catch (AbstractBaseException e)
		{
			String msg = "Erro durante de formata\u00e7\u00e3o de coluna : " + key + " e invalido. Tipo de linha : "
					+ this.linhaArquivo.getTipo()
					+ ". Mensagen : " + e.getMessage();
			GenerateFile.logger.error(new BasicAttachmentMessage(msg, AttachmentMessageLevel.ERROR), e);
			throw new BaseFailureException(msg, e);
		}

		return column;
	}

	/**
	 * Seleciona o formatador conforme resource e formato informados no leiaute XML
	 *
	 * @exception BaseFailureException
	 */
	public Formater selecionarLeiaute(final LayoutFile layoutFile)
	{
		return FormaterFactory.obterNovaInstancia(layoutFile.getFormatoResources(), layoutFile.getFormato());
	}

	/**
	 * Retorna o nome do arquivo temporário que está sendo utilizado para realizar a gravação dos
	 * dados gerados
	 *
	 * @exception IllegalStateException
	 *                quando nao houver arquivo temporário aberto
	 */
	public String getTmpFileName()
	{
		String result = null;

		if ((this.fileWriter != null) && (this.fileTmp != null))
		{
			result = this.fileTmp.getName();
		} else
		{
			throw new IllegalStateException();
		}
		return result;
	}

	public Integer getQtdLinhasGerados()
	{
		return new Integer(this.qtdLinhasGerados);
	}

	public LayoutFile getLeiaute()
	{
		return this.layout;
	}

	public Formater getFormatador()
	{
		return this.formatador;
	}

	public void setLineSeparator(String lineSeparator)
	{
		this.lineSeparator = lineSeparator;
	}

	public void addQtdLinhasGerados()
	{
		this.qtdLinhasGerados++;
	}
}
