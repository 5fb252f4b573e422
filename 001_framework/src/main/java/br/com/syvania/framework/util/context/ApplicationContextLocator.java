/*
 * Wraps a Spring bean factory as a read-only Context whose lookup returns beans by name. The
 * factory comes from a SingletonBeanFactoryLocator, keyed by the application identifier.
 * AbstractContextLocater.getContext calls getInstance when its cache has no entry for the
 * identifier, and it stores the result under that identifier. Bind, unbind and load are rejected,
 * and unload releases the factory reference taken when the instance was created.
 */
package br.com.syvania.framework.util.context;

import br.com.syvania.framework.util.loader.ServerConfig;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.access.BeanFactoryLocator;
import org.springframework.beans.factory.access.BeanFactoryReference;
import org.springframework.beans.factory.access.SingletonBeanFactoryLocator;

public final class ApplicationContextLocator extends AbstractContextLocater {
    
    /**
     * The classpath*: prefix makes Spring gather every matching
     * META-INF/applicationContext-config.xml across the classpath into one locator definition.
     */
    private static final String DEFAULT_APPLICATION_CONTEXT = "classpath*:META-INF/applicationContext-config.xml";

    private static final String ERROR_MSG_METODO_INVALIDO_PARA_ESTE_CONTEXTO = "Método inválido para este contexto.";

    private static final long serialVersionUID = 3789088355298271002L;

    /**
     * Static and overwritten by every getInstance call, so it holds the locator from the most
     * recent call, shared by all instances.
     */
    private static BeanFactoryLocator beanFactoryLocator = null;
    
    private BeanFactory beanFactory;

    /**
     * Transient, so a deserialized instance has null here and its unload does nothing.
     */
    private transient BeanFactoryReference beanFactoryReference;

    private ApplicationContextLocator(final BeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }
    
    /**
     * @param identifierApplication o identificador da aplicação
     * @return a instância do Application Context
     */
    public static AbstractContextLocater getInstance(final String identifierApplication) {
        return getInstance(DEFAULT_APPLICATION_CONTEXT, identifierApplication);
    }

    /**
     * @param applicationContext o classpath do Application Context
     * @param identifierApplication o identificador da aplicação
     * @return a instância do Application Context
     */
    public static AbstractContextLocater getInstance(final String applicationContext, final String identifierApplication) {
        beanFactoryLocator = SingletonBeanFactoryLocator.getInstance(applicationContext);
        // The identifier selects the bean factory definition of that name inside the locator's
        // context, and the returned reference must later be released.
        BeanFactoryReference bf = beanFactoryLocator.useBeanFactory(identifierApplication);
        BeanFactory beanFactory = bf.getFactory();
        ApplicationContextLocator applicationContextLocator = new ApplicationContextLocator(beanFactory);
        // Kept so unload can release the reference, because getFactory alone gives no handle for
        // releasing it.
        applicationContextLocator.beanFactoryReference = bf;
        return applicationContextLocator;
    }

    /** 
     * {@inheritDoc} 
     */
    @Override
    public String getSerialVersionUID() {
        // The value becomes the serialVersionUID address of the JNDI Reference built by the
        // parent's getReference.
        return String.valueOf(serialVersionUID);
    }

    /** 
     * {@inheritDoc} 
     */
    @Override
    public Context load(final ServerConfig config) {
        // The context is read-only, so load, bind and unbind all throw
        // UnsupportedOperationException.
        throw new UnsupportedOperationException(ERROR_MSG_METODO_INVALIDO_PARA_ESTE_CONTEXTO);
    }
    /** 
     * {@inheritDoc} 
     */
    @Override
    public void unload() {
        if (beanFactoryReference != null) {
            beanFactoryReference.release();
            // Clearing the field makes a second unload call a no-op instead of releasing the
            // reference twice.
            beanFactoryReference = null;
        }
    }

    /** 
     * {@inheritDoc} 
     */
    @Override
    public void bind(final String name, final Object value) {
        throw new UnsupportedOperationException(ERROR_MSG_METODO_INVALIDO_PARA_ESTE_CONTEXTO);
    }

    /** 
     * {@inheritDoc} 
     */
    @Override
    public Object lookup(final String name) {
        Object result = null;
        // Checking containsBean first makes an unknown name yield null rather than the exception
        // getBean would raise.
        if (beanFactory.containsBean(name)) {
            result = beanFactory.getBean(name);
        }
        return result;
    }

    /** 
     * {@inheritDoc} 
     */
    @Override
    public void unbind(final String name) {
        throw new UnsupportedOperationException(ERROR_MSG_METODO_INVALIDO_PARA_ESTE_CONTEXTO);
    }


    /**
     * Não implementado para este Application Context.
     * @return false sempre.
     */
    public boolean isEmpty() {
        // Always false, whatever the bean factory holds.
        return false;
    }

}
