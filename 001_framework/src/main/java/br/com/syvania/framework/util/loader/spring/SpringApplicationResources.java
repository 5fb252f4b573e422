package br.com.syvania.framework.util.loader.spring;

import br.com.syvania.framework.util.loader.AbstractLoader;
import br.com.syvania.framework.util.loader.ApplicationLayer;
import br.com.syvania.framework.util.loader.ApplicationResources;
import br.com.syvania.framework.util.loader.Loader;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanNameAware;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.WebApplicationContext;

/**
 * Recurso de inicialização para SPRING. Esta implementação não serve apenas para inicializar o contexto necessário para
 *       Spring, mas também é uma implementação de inicialização do ApplicationResources, contendo a inicialização
 *       adequada de acordo com o tipo de aplicação.
 * 
 */
public class SpringApplicationResources extends ApplicationResources implements ApplicationContextAware, BeanNameAware {

    private static final long serialVersionUID = -5499290478366681431L;
    // Representa a layer de inicialização, se o valor for null
    // nehuma layer será inicializada, mas a inicialização padrão já é
    // executada.
    private String startupLayer;
    // Representa a layer de finalização, se o valor for null
    // nehuma layer será finalizada, e a finalização padrão é
    // executada.
    private String shutdownLayer;

    // Nome do bean. Utilizado para buscar o applicationResources dentro do
    // applicationContext e publicá-lo no atributo APPLICATION_RESOURCES_KEY do
    // ServletContext.
    private String beanName;

    /**
     * Loader padrão, carregado no construtor.
     */
    private Loader loader = new AbstractLoader() {
    };

    /**
     * Contexto da aplicação do Spring.
     */
    private transient ApplicationContext applicationContext;

    /**
     * Construtor da aplicação, incluindo a inicialização padrão.
     */
    public SpringApplicationResources() {
        // The default loader runs here with a null argument, before Spring has injected the
        // layers, the bean name or the context, so the default resources are always loaded first.
        loader.loadResources(null);
    }

    /**
     * Inicializa o contexto necessário do Spring e do servlet na maneira adequada de acordo com o tipo de aplicação.
     */
    public void init() {
        // Iniciou a layer de inicialização selecionada, se nehuma, mostra o
        // log de aviso
        // e não realiza nada.
        if (startupLayer == null) {
            // A missing startup layer only logs a warning; the default loading done in the
            // constructor still applies.
            log.warn("Startup layer is null.");
        } else {
            getLayers().get(startupLayer).getLoaderInstance().loadResources(this);
        }

        // Only a web context has a ServletContext. In other contexts nothing is published. The
        // bean is fetched again by its own name, so the published object is whatever the context
        // returns for that name.
        if (WebApplicationContext.class.isAssignableFrom(applicationContext.getClass())) {
            ((WebApplicationContext) applicationContext).getServletContext().setAttribute(APPLICATION_RESOURCES_KEY,
                    applicationContext.getBean(beanName));
        }
    }

    /**
     * Finaliza o contexto do Spring e do servlet na maneira adequada de acordo com o tipo de aplicação.
     */
    public void destroy() {

        // Without a shutdown layer the default loader unloads with a null argument, mirroring the
        // constructor. With a layer, only that layer unloads, it receives this instance, and the
        // default loader is left as is.
        if (shutdownLayer == null) {
            log.warn("Shutdown Layer is null.");
        	if (loader != null) {
                loader.unloadResources(null);
            }
        } else {
            getLayers().get(shutdownLayer).getLoaderInstance().unloadResources(this);
        }

    }

    /**
     * @see ApplicationContextAware#setApplicationContext(ApplicationContext)
     */
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // The field is transient, so a deserialized instance has no context until the container
        // sets it again.
        this.applicationContext = applicationContext;
    }

    /**
     * @see BeanNameAware#setBeanName(String)
     */
    public void setBeanName(String beanName) {
        // init uses this name to look this bean up in the context before publishing it.
        this.beanName = beanName;
    }

    /**
     * Buscar o Bean dentro do applicationContext através do nome do mesmo.
     */
    public Object getBean(String beanName) {
        return applicationContext.getBean(beanName);
    }

    /**
     * Permite realizar a inicialização da aplicação de forma especifica para cada tipo de aplicação.
     */
    public String getStartupLayer() {
        return startupLayer;
    }

    /**
     * Referência a layer de inicialização
     */
    public void setStartupLayer(String startupLayer) {
        this.startupLayer = startupLayer;
    }

    /**
     * Permite realizar a finalização da aplicação de forma especifica para cada tipo de aplicação.
     */
    public String getShutdownLayer() {
        return shutdownLayer;
    }

    /**
     * Referência a layer de finalização.
     */
    public void setShutdownLayer(String shutdownLayer) {
        this.shutdownLayer = shutdownLayer;
    }

}
