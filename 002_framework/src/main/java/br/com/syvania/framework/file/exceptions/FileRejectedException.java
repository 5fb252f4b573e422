package br.com.syvania.framework.file.exceptions;

import br.com.syvania.framework.util.exception.BaseFailureException;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Define um erro ocorrido durante o processamento do arquivo que 
 *  impede seu prosseguimento.
 *
 */
public class FileRejectedException extends BaseFailureException {

	/**
	 * Serial
	 */
	private static final long serialVersionUID = 2308695319271416711L;

	/**
	 * Chave identificadora do arquivo
	 */
	private Long numeroArquivo;

	/**
	 * Status atual do arquivo
	 */
	private String situacaoArquivo;

	/**
	 * Motivo da critica
	 */
	private String motivoCritica;

	/**
	 * Construtor basico. 
	 * 
	 * @param numeroArquivo
	 * @param situacaoArquivo
	 * @param motivoCritica
	 * @param msg
	 */
	public FileRejectedException(
			Long numeroArquivo,
			String situacaoArquivo,
			String motivoCritica,
			String msg) {

		// msg becomes the base message. The three fields are added only when getMessage builds the
		// full text.
		super(msg);
		this.numeroArquivo = numeroArquivo;
		this.situacaoArquivo = situacaoArquivo;
		this.motivoCritica = motivoCritica;
	}

	/**
	 * Obtem o motivo da critica
	 * 
	 * @return String
	 */
	public String getMotivoCritica() {
		return this.motivoCritica;
	}

	/**
	 * Obtem o numero do arquivo
	 * 
	 * @return Long
	 */
	public Long getNumeroArquivo() {
		return this.numeroArquivo;
	}

	/**
	 * Obtem a situacao atual do arquivo
	 * 
	 * @return String
	 */
	public String getSituacaoArquivo() {
		return this.situacaoArquivo;
	}

	/**
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		// Rebuilt on every call in this order: base message, reason, status, file number. Blank
		// reason or status and a null number are left out.
		StringBuffer message = new StringBuffer();
		message.append(super.getMessage());
		
		// Uses the getters rather than the fields, so subclass overrides decide what is shown.
		// MultipleIdentifierFileRejectedException returns null here, so its number line is
		// dropped.
		if(StringUtils.isNotBlank(this.getMotivoCritica())){
			message.append(IOUtils.LINE_SEPARATOR);
			message.append("Motivo Critica : ");
			message.append(this.getMotivoCritica());
		}
		
		if(StringUtils.isNotBlank(this.getSituacaoArquivo())){
			message.append(IOUtils.LINE_SEPARATOR);
			message.append("Situação Arquivo : ");
			message.append(this.getSituacaoArquivo());
		}
		
		if(this.getNumeroArquivo() != null){
			message.append(IOUtils.LINE_SEPARATOR);
			message.append("Numero Arquivo : ");
			message.append(this.getNumeroArquivo());
		}
		
		return message.toString();
	}
}
