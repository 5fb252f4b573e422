package br.com.syvania.framework.file.exceptions;

import br.com.syvania.framework.util.exception.BaseFailureException;

/**
 * Representa um erro de parse personalizado.
 * 
 *
 */
public class ParseException extends BaseFailureException {

	private static final long serialVersionUID = 8307301799836439851L;

	/**
	 * Numero da linha do arquivo que ocorreu o erro.
	 */
    protected int nrLinha = -1;

    /**
     * Conteudo da linha do arquivo que ocorreu o erro.
     */
    protected String linha;

    /**
     * Construtor basico.
     * 
     * @param e
     */
     public ParseException(Exception e) {
        // Only the cause is kept. linha stays null, so getMessage returns null, and nrLinha stays
        // -1.
        super(e);
    }

    /**
     * Construtor basico
     * 
     * @param linha
     * 
     * @see java.lang.String
     */
    public ParseException(String linha) {
        // An empty base message is enough, because getMessage is overridden to return linha.
        super("");
        this.linha = linha;
    }

    /**
     * Construtor completo.
     * 
     * @param nrLinha
     * @param linha
     * @param e
     */
    public ParseException(int nrLinha, String linha, Exception e) {
        super(e);
        this.nrLinha = nrLinha;
        this.linha = linha;
    }

    /**
     * Utiliza a construção do pai para inserção do conteudo e da linha que ocorreu o erro.
     * 
     * @param nrLinha
     * @param linha
     */
    public ParseException(int nrLinha, String linha) {
        super("");
        this.nrLinha = nrLinha;
        this.linha = linha;
    }

    public String getLinha() {
        return this.linha;
    }

    public void setLinha(String linha) {
        this.linha = linha;
    }

    public int getNrLinha() {
        return this.nrLinha;
    }

    public void setNrLinha(int nrLinha) {
        this.nrLinha = nrLinha;
    }

    @Override
    public String getMessage() {
        // Returns the line content, not the base message. Subclasses that want the line number
        // must override this, as UnkownMarkerException does.
        return this.linha;
    }

}
