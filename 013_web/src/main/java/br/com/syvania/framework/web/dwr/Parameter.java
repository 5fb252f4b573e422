/*
 * Mutable Serializable bean that pairs a parameter name with a declared Class and a value. All
 * three fields start null, and nothing checks that the value is of the type.
 */
package br.com.syvania.framework.web.dwr;

import java.io.Serializable;

/**
 * Parâmetro de serviço recebido pelo DWR: nome, tipo e valor.
 */
public class Parameter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private Class type;

    private Object value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Class getType() {
        return type;
    }

    public void setType(Class type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
