package br.com.syvania.framework.file.exceptions;

/**
 * Representa um erro o qual a linha possui um tamanho menor que o permitido.
 *
 * @see java.lang.String
 */
public class LineTooShortException extends ParseException {

	/**
	 * Automatic generation
	 */
	private static final long serialVersionUID = 8077387935419364746L;

    /**
     * Construtor principal
     * 
     * @param string
     */
    public LineTooShortException(String string) {
        // The text is stored as the line content and returned by getMessage. The line number stays
        // -1.
        super(string);
    }
}
