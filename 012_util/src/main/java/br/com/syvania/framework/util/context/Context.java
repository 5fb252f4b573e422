package br.com.syvania.framework.util.context;

import java.io.Serializable;

/**
 * Interface de acesso a recursos através do JNDI ou do Spring ApplicationContext.
 */
public interface Context extends Serializable {

    Context load();
    /**
     * Destroys the context.
     */
    void unload();

    /**
     * Binds a name to a context.
     * @param name
     * @param value
     */
    void bind(String name, Object value);

    /**
     * Unbinds the specified name from this context.
     * @param name
     */
    void unbind(String name);

    /**
     * Looks up and returns the object bound to the specified name.
     * @param name
     */
    Object lookup(String name);
    
    /**
     * Returns true if the context is empty or no context has been bound.
     * 
     * @return this context is empty.
     */
    boolean isEmpty();
}
