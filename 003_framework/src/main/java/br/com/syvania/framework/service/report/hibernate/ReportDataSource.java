package br.com.syvania.framework.service.report.hibernate;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.data.JRAbstractBeanDataSource;

/**
 * Class destinada ao acesso dos dados dos Relatórios.
 * 
 * @see net.sf.jasperreports.engine.JRDataSource
 * 
 */
public class ReportDataSource extends JRAbstractBeanDataSource {

    private ReportSource reportSource;

    private String[] fields;

    /**
     * Row positions passed to the source are 1-based.
     */
    protected int index = 1;

    protected Object bean;

    public ReportDataSource(ReportSource reportSource, String[] fields) {
        super(true);
        this.reportSource = reportSource;
        this.fields = fields;

        this.index = 1;
    }

    
    public void moveFirst() throws JRException {
       this.index = 1;
       // The row is preloaded, but the following next() reads row 1 again before advancing.
       this.bean = this.reportSource.getObject(index);
    }

    /**
     * A null from the source marks the end of the data.
     */
    public boolean next() throws JRException {
        // pega o objeto na posição atual e avança o índice
        this.bean = this.reportSource.getObject(index++);
        return this.bean != null;
    }

    /**
     * Obtem o campo e seu respectivo valor a ser mostrado no relatório.
     * 
     * @see net.sf.jasperreports.engine.JRDataSource#getFieldValue(net.sf.jasperreports.engine.JRField)
     */
    public Object getFieldValue(JRField field) throws JRException {
        Object value = null;
        int fieldIndex = this.getFieldIndex(field.getName());
        if (fieldIndex > -1) {
            // The bean must be an Object[] whose positions follow the order of fields. An unknown
            // field name yields null.
            Object[] values = (Object[]) bean;
            value = values[fieldIndex];
        }
        return value;
    }

    // obtem o índex da coluna respectiva
    private int getFieldIndex (String field){
        int fieldIndex = -1;
        for (int i = 0; i < this.fields.length; i++) {
            if (this.fields[i].equals(field)) {
                fieldIndex = i;
                break;
            }
        }
        return fieldIndex;
    }
}
