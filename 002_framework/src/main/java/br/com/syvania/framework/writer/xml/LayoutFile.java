/*
 * Holds a whole file layout. It keeps one FileLine for each line kind, under that line's tipo,
 * plus two format strings. ParserXmlLayout fills these strings from the attributes of the root
 * element.
 */
package br.com.syvania.framework.writer.xml;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class LayoutFile {
    /**
     * A HashMap keeps no order. Two lines with the same tipo leave only the last one added, and a
     * line whose tipo is still null is stored under the null key.
     */
    private Map<String, FileLine> listaLinhaArquivo = new HashMap<String, FileLine>();
    private String formato;
    private String formatoResources;

    /**
     * @return the listaLinhaArquivo
     */
    public Map<String, FileLine> getListaLinhaArquivo() {
        return Collections.unmodifiableMap(listaLinhaArquivo);
    }

    public FileLine getLinhaArquivo(String tipo) {
        FileLine result = null;
        // An unknown tipo gives null, not an exception.
        if (this.listaLinhaArquivo.containsKey(tipo)) {
            result = this.listaLinhaArquivo.get(tipo);
        }
        return result;
    }

    /**
     * @param linhaArquivo the linhaArquivo to add
     */
    public void addLinhaArquivo(FileLine linhaArquivo) {
        // The key comes from getTipo() at this moment, so tipo must be set first. The parser
        // ensures this because it copies attributes when an element opens and calls this method
        // only when the element closes.
        this.listaLinhaArquivo.put(linhaArquivo.getTipo(), linhaArquivo);
    }

    /**
     * @return the formato
     */
    public String getFormato() {
        return formato;
    }

    /**
     * @param formato the formato to set
     */
    public void setFormato(String formato) {
        this.formato = formato;
    }

    /**
     * @return the formatoResources
     */
    public String getFormatoResources() {
        return formatoResources;
    }

    /**
     * @param formatoResources the formatoResources to set
     */
    public void setFormatoResources(String formatoResources) {
        this.formatoResources = formatoResources;
    }
}
