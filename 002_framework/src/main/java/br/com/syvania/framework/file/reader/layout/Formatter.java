/*
 * Describes a converter from the layout XML by class name, optional pattern and id, and builds it
 * lazily. Without a pattern it uses a no-arg constructor; otherwise it uses a String constructor
 * taking the pattern. Layout.addFormatter calls getConverter at once, so a bad class fails while
 * the layout loads.
 */
package br.com.syvania.framework.file.reader.layout;

import br.com.syvania.framework.file.exceptions.LayoutInitializationException;
import br.com.syvania.framework.file.reader.converters.Converter;

public class Formatter {

    private String type;

    private String pattern;

    /**
     * Key under which Layout stores the converter and which Att's format names.
     */
    String id;

    private Converter converter;

    public Converter getConverter() {

        if (converter == null) {

            try {
                Class converterClass = Class.forName(type);

                if (pattern == null) {
                    converter = (Converter) converterClass.newInstance();
                } else {
                    converter = (Converter) converterClass.getConstructor(new Class[]{String.class}).newInstance((new Object[]{pattern}));
                }
            } catch (Exception e) {
                throw new LayoutInitializationException("Impossivel instanciar converter: " + type + ", com pattern: " + pattern + ". Causa: " + e, e);
            }
        }

        return converter;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }
}
