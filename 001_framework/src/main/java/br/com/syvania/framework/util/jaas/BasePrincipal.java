/*
 * User principal that carries a mutable Properties bag alongside its name; equality and hash use
 * the name alone, so two principals with the same name but different properties are equal.
 */
package br.com.syvania.framework.util.jaas;

import java.io.Serializable;
import java.security.Principal;
import java.util.Properties;

/**
 * Principal de usuário com propriedades; iguais pelo nome.
 */
public class BasePrincipal implements Principal, Serializable {

    private static final long serialVersionUID = 1L;

    private final String name;

    private final Properties properties = new Properties();

    public BasePrincipal(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the live Properties object, so callers add entries to the principal directly through
     * it.
     */
    public Properties getProperties() {
        return properties;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof BasePrincipal && String.valueOf(name).equals(((BasePrincipal) other).getName());
    }

    @Override
    public int hashCode() {
        return String.valueOf(name).hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
