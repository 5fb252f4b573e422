package br.com.syvania.framework.file.exceptions;

/**
 * Error de arquivo indisponivel para manipulacao.
 * 
 * 
 */
public class FileUnavailableException extends ParseException {

	/**
	 * Incluido automaticamente
	 */
	private static final long serialVersionUID = 6868200764798474816L;

    /**
     * Construtor principal.
     * @param e
     */
    public FileUnavailableException(Exception e) {
        // Only the cause is kept. getMessage returns the line content, which stays null here, and
        // the line number stays -1.
        super(e);
    }

    /**
	 * Construtor principal
	 */
	public FileUnavailableException(int nrLinha, String linha, Exception e) {
		super(nrLinha, linha, e);
	}

	/**
     * Construtor principal
     */
    public FileUnavailableException(int nrLinha, String linha) {
        super(nrLinha, linha);
    }

    /**
     * Construtor principal
     */
    public FileUnavailableException(String linha) {
        // The text is stored as the line content, which is what getMessage returns. The line
        // number stays -1.
        super(linha);
    }

}
