/*
 * FileBean variant that tags each line it matches as a header line.
 */
package br.com.syvania.framework.file.reader.layout;

public class Header extends FileBean {

    int getLineType() {
        return FileBean.LINE_TYPE_HEADER;
    }
}
