/*
 * Maps one fixed-width field of a raw line onto a property of the line's bean, following dotted
 * names through nested beans. parseLine cuts the field from start to getEnd. putValue then builds
 * reflection caches on first use, walks or creates intermediate beans, converts the trimmed text
 * and calls the last setter. The conversion uses the layout converter named by format, or a String
 * constructor. The bean field must be set first, as FileBean.addAtt does.
 */
package br.com.syvania.framework.file.reader.layout;

import br.com.syvania.framework.file.exceptions.LayoutInitializationException;
import br.com.syvania.framework.file.exceptions.LineTooShortException;
import br.com.syvania.framework.file.exceptions.ParseException;
import br.com.syvania.framework.file.reader.ParsedLine;
import br.com.syvania.framework.file.reader.converters.Converter;
import br.com.syvania.framework.util.exception.BaseFailureException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.validator.GenericValidator;

public class Att {

    private String name;
    private int start;
    private int size;
    /**
     * -1 marks the end offset as not yet computed; getEnd fills it once from start and size.
     */
    private int end = -1;
    private String format;
    FileBean bean;
    private Converter converter;
    private boolean nestedProperty;
    /**
     * Set once initCache succeeds; after that the caches are reused for every line and never
     * rebuilt.
     */
    private boolean cached;
    private Method finalSetter;
    private Constructor finalConstructor;
    /**
     * Each list holds one entry per dotted segment, and the lists are index-aligned:
     * cachedConstructors holds the no-arg constructor of each intermediate type and a String
     * constructor for the last type.
     */
    private ArrayList<Method> cachedGetters = new ArrayList<Method>();
    private ArrayList<Method> cachedSetters = new ArrayList<Method>();
    private ArrayList<Constructor> cachedConstructors = new ArrayList<Constructor>();

    public void setName(String name) {
        if (GenericValidator.isBlankOrNull(name)) {
            throw new LayoutInitializationException("Nome nulo: " + getDebugInfo());
        }

        this.name = name;
        // A name with a dot, e.g. "a.b", is resolved through intermediate beans.
        nestedProperty = name.indexOf('.') > -1;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setStart(int start) {
        // Layout columns are one-based, so column 1 becomes offset 0.
        this.start = start - 1;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    /**
     * Looks up the converter lazily by format id in the owning layout; returns null when no format
     * is set and throws when the id is unknown.
     */
    private Converter getConverter() {

        if (converter == null && format != null) {
            converter = bean.layout.converters.get(format);
            if (converter == null) {
                throw new LayoutInitializationException("Nao existe converter para format: " + format);
            }
        }

        return converter;
    }

    /**
     * Exclusive end offset for substring: column 5 (offset 4) with size 3 gives 7, covering
     * offsets 4 to 6.
     */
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

    public void parseLine(ParsedLine line) throws ParseException {

        // A line shorter than the end cannot hold the whole field; with end 7, a six-character
        // line is rejected.
        if (line.raw.length() < getEnd()) {
            throw new LineTooShortException(getDebugInfo() + ". Raw Line: BEGIN|" + line.raw + "|END");
        }

        String valueStr = line.raw.substring(start, getEnd());
        putValue(valueStr, line.dto);
    }

    private void putValue(String valueStr, Object theBean) throws ParseException {

        try {
            initCache();
        } catch (Exception e) {
            throw new BaseFailureException("Não consegui inicializar o cache do atributo: " + getDebugInfo() + ". Causa: " + e, e);
        }

        try {
            theBean = getTheBean(theBean);//Bean where should call the setter (finalSetter)
        } catch (Exception e) {
            throw new BaseFailureException("Não consegui inicializar o cache do atributo: " + getDebugInfo() + ". Causa: " + e, e);
        }

        Object theValue = getTheValue(valueStr.trim());

        try {
            finalSetter.invoke(theBean, new Object[]{theValue});
        } catch (Exception e) {
            throw new ParseException("Nao consegui setar valor: '" + theValue + "'" + " com setter: " + finalSetter);
        }
    }

    /**
     * Walks all cached getters but the last, creating a missing intermediate with the cached
     * no-arg constructor and storing it with the matching setter; for "a.b.c" it returns b's
     * value, the owner of setC.
     */
    private Object getTheBean(Object aBean) throws Exception {

        if (!nestedProperty) {
            return aBean;
        }

        Object nestedBean;
        int idx = 0;

        for (Iterator iter = cachedGetters.iterator(); iter.hasNext(); ) {
            Method getter = (Method) iter.next();

            if (!(iter.hasNext())) {
                break;
            }

            nestedBean = getter.invoke(aBean, (Object[]) null);

            if (nestedBean == null) {
                nestedBean = cachedConstructors.get(idx).newInstance((Object[]) null);
                cachedSetters.get(idx).invoke(aBean, nestedBean);
            }

            idx++;
            aBean = nestedBean;
        }

        return aBean;
    }

    /**
     * A converter takes precedence; otherwise the cached String constructor builds the value, e.g.
     * Integer(String) for an int property. A ParseException from a converter passes through, while
     * other failures, such as a constructor rejecting "12a", become a ParseException.
     */
    private Object getTheValue(String valueStr) throws ParseException {

        Object theValue;

        try {
            if (getConverter() != null) {
                theValue = getConverter().convert(valueStr);
            } else {
                theValue = finalConstructor.newInstance(new Object[]{valueStr});
            }
        } catch (ParseException e) {
            throw e;
        } catch (Exception e) {
            throw new ParseException("Nao consegui criar objeto: " + getDebugInfo());
        }

        return theValue;
    }

    /**
     * Resolves the accessor chain once from bean.dto, using a sample instance to reach each
     * intermediate type; each getter's return type becomes the next class searched, and the setter
     * must take exactly that type.
     */
    private void initCache() throws Exception {

        if (cached) {
            return;
        }

        cachedGetters.clear();
        cachedSetters.clear();
        cachedConstructors.clear();

        String attName = name;
        StringTokenizer st = new StringTokenizer(attName, ".");

        Class initialType = bean.dto;
        Object aBean = initialType.newInstance();

        while (st.hasMoreTokens()) {
            attName = st.nextToken();

            // Accessor names capitalise the first letter, so segment "valor" needs getValor and
            // setValor; a missing one throws NoSuchMethodException, which putValue wraps in a
            // BaseFailureException.
            Method getter = initialType.getMethod("get" + getAccessorMethodName(attName), (Class[]) null);
            Class returnType = getter.getReturnType();
            Method setter = initialType.getMethod("set" + getAccessorMethodName(attName), new Class[]{returnType});
            initialType = returnType;

            cachedGetters.add(getter);
            cachedSetters.add(setter);

            if (st.hasMoreTokens()) {
                if (getter.invoke(aBean, (Object[]) null) == null) {
                    Object nest = returnType.newInstance();
                    setter.invoke(aBean, new Object[]{nest});
                    aBean = nest;
                } else {
                    aBean = getter.invoke(aBean, (Object[]) null);
                }
                // Intermediate types need a public no-arg constructor, which getTheBean reuses on
                // each line.
                cachedConstructors.add(returnType.getConstructor((Class[]) null));
            } else {
                /**
                 * Os tipos primitivos não tem construtores.
                 */
                if (returnType.isPrimitive()) {
                    returnType = MethodUtils.getPrimitiveWrapper(returnType);
                }
                // This lookup runs even when a converter will be used, so the final type always
                // needs a String constructor.
                cachedConstructors.add(returnType.getConstructor(new Class[]{String.class}));
            }
        }

        finalSetter = cachedSetters.get(cachedSetters.size() - 1);
        finalConstructor = cachedConstructors.get(cachedConstructors.size() - 1);

        cached = true;
    }
}
