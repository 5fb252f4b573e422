/*
 * Performs the same field mapping as Att but keeps no caches: for every parsed line it resolves
 * getters by reflection on the runtime class of each bean, creates missing intermediate beans and
 * sets the final value through BeanUtils.setProperty. Unlike Att, parseLine performs no length
 * check, and the final type needs a String constructor only when no format is set.
 */
package br.com.syvania.framework.file.reader.layout;

import br.com.syvania.framework.file.exceptions.LayoutInitializationException;
import br.com.syvania.framework.file.reader.ParsedLine;
import br.com.syvania.framework.file.reader.converters.Converter;
import br.com.syvania.framework.util.exception.BaseFailureException;

import java.lang.reflect.Method;
import java.util.StringTokenizer;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.validator.GenericValidator;

/**
 * Variante de Att que resolve getters e setters por reflexao a cada linha, sem cache.
 */
public class AttNotCached {

    private String name;
    private int start;
    private int size;
    /**
     * -1 until getEnd computes start plus size once.
     */
    private int end = -1;
    private String format;
    FileBean bean;
    private Converter converter;
    private boolean nestedProperty;

    public void setName(String name) {
        if (GenericValidator.isBlankOrNull(name)) {
            throw new BaseFailureException("Nome nulo: " + getDebugInfo());
        }

        this.name = name;
        // True for names containing a dot, which sends putValue through the nested walk.
        nestedProperty = name.indexOf('.') > -1;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStart(int start) {
        // Converts the one-based layout column to a zero-based offset.
        this.start = start - 1;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    private Converter getConverter() {

        if (converter == null && format != null) {
            converter = bean.layout.converters.get(format);
            if (converter == null) {
                throw new BaseFailureException("Nao existe converter para format: " + format);
            }
        }

        return converter;
    }

    public int getEnd() {
        if (end == -1) {
            if (start < 0) {
                throw new LayoutInitializationException("Inicio menor que 1, " + getDebugInfo());
            }
            if (size < 1) {
                throw new LayoutInitializationException("size < 1, " + getDebugInfo());
            }
            end = start + size;
        }
        return end;
    }

    private String getDebugInfo() {
        return " no att: " + name + " do: " + bean + " do tipo: " + bean.dto.getName();
    }

    private String getAccessorMethodName(String attribute) {
        return attribute.substring(0, 1).toUpperCase() + attribute.substring(1);
    }

    public void parseLine(ParsedLine line) throws Exception {
        // A line shorter than the end makes substring throw StringIndexOutOfBoundsException.
        String valueStr = line.raw.substring(start, getEnd());
        putValue(valueStr.trim(), line.dto);
    }

    /**
     * Walks the dotted name one segment at a time; on exit attName holds the last segment and
     * theBean its owner. For "a.b.c" that owner is the value of b, with a and b created from their
     * getters' return types when null.
     */
    private void putValue(String value, Object theBean) throws Exception {

        String attName = name;

        if (nestedProperty) {
            StringTokenizer st = new StringTokenizer(name, ".");
            while (st.hasMoreTokens()) {
                attName = st.nextToken();

                // The last segment is the target property, which is handled after the loop.
                if (!st.hasMoreTokens()) {
                    break;
                }

                Method getter = theBean.getClass().getMethod("get" + getAccessorMethodName(attName));

                if (getter.invoke(theBean) == null) {
                    Class nestedType = getter.getReturnType();
                    Object nestedBean = nestedType.newInstance();
                    BeanUtils.setProperty(theBean, attName, nestedBean);
                    theBean = nestedBean;
                } else {
                    theBean = getter.invoke(theBean);
                }
            }
        }

        Object transformed = transformValue(theBean, attName, value);
        BeanUtils.setProperty(theBean, attName, transformed);
    }

    /**
     * Uses the converter when a format is set; otherwise it boxes a primitive getter type and
     * calls its String constructor, so a long property with text "42" yields a Long of 42.
     */
    private Object transformValue(Object aBean, String attribute, String valueStr) throws Exception {

        if (getConverter() != null) {
            // getConverter has just filled the converter field, so reading the field directly is
            // equivalent.
            return converter.convert(valueStr);
        }

        Class type = null;
        Method getter = aBean.getClass().getMethod("get" + getAccessorMethodName(attribute));
        type = getter.getReturnType();

        if (type.isPrimitive()) {
            type = MethodUtils.getPrimitiveWrapper(type);
        }

        return type.getConstructor(new Class[]{String.class}).newInstance(new Object[]{valueStr});
    }
}
