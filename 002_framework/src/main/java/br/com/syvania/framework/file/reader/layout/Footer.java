/*
 * FileBean variant that tags each line it matches as a footer line.
 */
package br.com.syvania.framework.file.reader.layout;

public class Footer extends FileBean {

    int getLineType() {
        return FileBean.LINE_TYPE_FOOTER;
    }
}
