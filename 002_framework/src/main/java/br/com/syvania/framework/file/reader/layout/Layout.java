/*
 * Holds the converters keyed by formatter id and the ordered list of line beans for one file
 * format. parseLine offers a line to each bean in the order the beans were added, header and
 * footer included. It stops at the first bean that claims the line and returns false when none
 * does.
 */
package br.com.syvania.framework.file.reader.layout;

import br.com.syvania.framework.file.exceptions.LayoutInitializationException;
import br.com.syvania.framework.file.reader.ParsedLine;
import br.com.syvania.framework.file.reader.converters.Converter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Layout {

    Map<String, Converter> converters = new HashMap<String, Converter>();

    private Collection<FileBean> beans = new ArrayList<FileBean>();

    public void addFormatter(Formatter formatter) {
        // A repeated id replaces the earlier converter.
        converters.put(formatter.id, formatter.getConverter());
    }

    /**
     * Every add method sets the back-reference that Att.getConverter reads through its bean.
     */
    public void addBeanNoMarker(FileBeanNoMarker bean) {
        bean.layout = this;
        beans.add(bean);
    }

    public void addBean(FileBean bean) {
        bean.layout = this;
        beans.add(bean);
    }

    public void setFooter(Footer footer) {
        footer.layout = this;
        beans.add(footer);
    }

    public void setHeader(Header header) {
        header.layout = this;
        beans.add(header);
    }

    public boolean parseLine(ParsedLine line) throws Exception {

        for (Iterator iter = beans.iterator(); iter.hasNext(); ) {
            FileBean bean = (FileBean) iter.next();

            if (bean.parseLine(line)) {
                return true;
            }
        }

        return false;
    }

    public void validateBeans() {
        for (Iterator iter = beans.iterator(); iter.hasNext(); ) {
            FileBean bean = (FileBean) iter.next();
            // Since a no-marker bean matches every line, any layout holding it together with
            // another bean is rejected.
            if (bean instanceof FileBeanNoMarker && beans.size() > 1) {
                throw new LayoutInitializationException("Impossível utilizar FOOTER, HEADER ou mais de uma BEAN junto com o BEAN SEM MARKER.");
            }
        }
    }
}
