/*
 * Mutable context for one file, handed to each FileService callback. It carries the file and queue
 * identifiers, the caller's parameters, the raw text and parsed bean of the current line, the bean
 * from the start of the file, and running counters. A callback may return this object or a
 * replacement, and the reader keeps using whatever is returned.
 */
package br.com.syvania.framework.file.reader;

import br.com.syvania.framework.file.reader.layout.FileBean;

public class FileProcessor implements java.io.Serializable {
	
	private static final long serialVersionUID = -758014367835317498L;
	
	/**
	 * Only the reader raises these counters. Global goes up for each non-blank line. Header and
	 * footer go up after their callback returns. Details go up before processDetail, success after
	 * it, and error for each line whose block raised a ParseException, whatever its line type.
	 */
	private int counterGlobal = 0;
	private int counterHeader = 0;
	private int counterDetails = 0;
	private int counterDetailsSucess = 0;
	private int counterDetailsError = 0;
	private int counterFooter = 0;

	/**
	 * Holds the bean returned by processFileStart, set once before the first line is read.
	 */
	private FileBean global;
	/**
	 * The header, detail and footer fields hold only the most recent line of their type, because
	 * each new line of that type overwrites the previous one.
	 */
	private FileBean header;
	private FileBean detail;
	private FileBean footer;
	private String rawLine;
	private String tipoArquivoId;
	/**
	 * The reader stores the layout configuration file path here, not the data file path, and it
	 * stays null when the layout came from a Document.
	 */
	private String filePath;
	private String arquivoId;
	private Long idFila;
	
	private java.util.Map<Object, Object> params;
	
	public String getRawLine() {
		return rawLine;
	}
	
	public String getFilePath() {
		return filePath;
	}

	public String getTipoArquivoId() {
		return tipoArquivoId;
	}
	
	public String getArquivoId() {
		return arquivoId;
	}
	
	public Long getIdFila() {
		return idFila;
	}
	
	public void setIdFila(Long idFila) {
		this.idFila = idFila;
	}
	
	public void setArquivoId( String arquivoId ) {
		this.arquivoId = arquivoId;
	}

	/**
	 * Overwrites the header count rather than adding to it.
	 */
	public void setContadorCabecalhos(int contadorCabecalhos) {
		this.counterHeader = contadorCabecalhos;
	}
	
	public void setCounterGlobal(int contadorGlobal) {
		this.counterGlobal = contadorGlobal;
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public void setRawLine(String rawLine) {
		this.rawLine = rawLine;
	} 
	
	public void setTipoArquivoId( String tipoArquivoId ) {
		this.tipoArquivoId = tipoArquivoId;
	}
	
	public void incrementaContadorGlobal() {
		this.counterGlobal++;
	}

	public void incrementaContadorCabecalho() {
		this.counterHeader++;
	}

	public void incrementaContadorRodape() {
		this.counterFooter++;
	}
	
	public void incrementaContadorTotalDetalhe() {
		this.counterDetails++;
	}

	public void incrementaContadorSucessoDetalhe() {
		this.counterDetailsSucess++;
	}

	public void incrementaContadorErroDetalhe() {
		this.counterDetailsError++;
	}

	public int getCounterFooter() {
		return counterFooter;
	}

	public void setCounterFooter(int contadorRodape) {
		this.counterFooter = contadorRodape;
	}

	public FileBean getGlobal() {
		return global;
	}

	public void setGlobal(FileBean global) {
		this.global = global;
	}

	public FileBean getHeader() {
		return header;
	}

	public void setHeader(FileBean cabecalho) {
		this.header = cabecalho;
	}

	public FileBean getDetail() {
		return detail;
	}

	public void setDetail(FileBean detalhe) {
		this.detail = detalhe;
	}

	public FileBean getFooter() {
		return footer;
	}

	public void setFooter(FileBean rodape) {
		this.footer = rodape;
	}

	public int getCounterHeader() {
		return counterHeader;
	}

	public int getCounterDetails() {
		return counterDetails;
	}

	public int getCounterDetailsSucess() {
		return counterDetailsSucess;
	}

	public int getCounterDetailsError() {
		return counterDetailsError;
	}

	public int getCounterGlobal() {
		return counterGlobal;
	}
	
	public java.util.Map<Object, Object> getParams() {
		return params;
	}
	
	public void setParams( java.util.Map<Object, Object> params ) {
		this.params = params;
	}
	
}
