/*
 * Holds the field positions of one kind of layout line, kept under each position's name in the
 * order they were added. The kind is stored in tipo, and LayoutFile uses that value as this line's
 * key.
 */
package br.com.syvania.framework.writer.xml;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileLine {
    /**
     * The LinkedHashMap keeps fields in the order they were added. A second position with the same
     * name replaces the first but keeps the first one's place in the order.
     */
    private Map<String, FilePositionLine> listaPosicaoLinhaArquivo = new LinkedHashMap<String, FilePositionLine>();
    private String tipo;

    /**
     * @return the listaPosicaoLinhaArquivo
     */
    public Map<String, FilePositionLine> getListaPosicaoLinhaArquivo() {
        // Callers get a read-only view, so new positions can only come in through
        // addPosicaoLinhaArquivo.
        return Collections.unmodifiableMap(this.listaPosicaoLinhaArquivo);
    }

    public FilePositionLine getPosicaoLinhaArquivo(String nomeCampo) {
        FilePositionLine result = null;
        // A name that was never added gives null.
        if (this.listaPosicaoLinhaArquivo.containsKey(nomeCampo)) {
            result = this.listaPosicaoLinhaArquivo.get(nomeCampo);
        }
        return result;
    }

    /**
     * @param posicaoLinhaArquivo the posicaoLinhaArquivo to add
     */
    public void addPosicaoLinhaArquivo(FilePositionLine posicaoLinhaArquivo) {
        // The key is read once, when the position is added. The position's name must be set before
        // this call, because a later rename does not move its entry.
        this.listaPosicaoLinhaArquivo.put(posicaoLinhaArquivo.getNome(), posicaoLinhaArquivo);
    }

    /**
     * @return the tipo
     */
    public String getTipo() {
        return tipo;
    }

    /**
     * @param tipo the tipo to set
     */
    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
