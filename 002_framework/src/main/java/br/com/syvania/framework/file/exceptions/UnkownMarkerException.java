package br.com.syvania.framework.file.exceptions;

/**
 * Representa um erro de linha do arquivo que nao possui nenhuma marcacao
 * correspondente.
 * 
 * 
 */
public class UnkownMarkerException extends ParseException {

    private static final long serialVersionUID = 8298742751523860991L;

    /**
     * Construtor principal.
     * @param numeroLinha
     * @param linha
     */
    public UnkownMarkerException(int numeroLinha, String linha) {
        super(numeroLinha, linha);
    }

    /**
     * @see java.lang.Throwable#getMessage()
     */
    @Override
    public String getMessage() {
        // Overrides the parent, which would return only the line content, so the line number is
        // reported too.
        return "No marker found for lineNumber: " + this.nrLinha + " com conteudo: " + this.linha;
    }

}
