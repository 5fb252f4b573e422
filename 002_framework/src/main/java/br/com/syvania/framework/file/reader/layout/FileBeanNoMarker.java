/*
 * Bean variant that accepts every line and refuses any marker setting; because it shadows all
 * others, Layout.validateBeans requires it to be the only bean.
 */
package br.com.syvania.framework.file.reader.layout;

public class FileBeanNoMarker extends FileBean {

    protected boolean isMyType(String rawLine) {
        return true;
    }

    public void setMarker(String marker) throws Exception {
        throw new Exception("Impossível utilizar marker com tipo de bean 'no marker'.");
    }

    public void setMarkerColumn(String markerColumn) throws Exception {
        throw new Exception("Impossível utilizar marker com tipo de bean 'no marker'.");
    }
}
