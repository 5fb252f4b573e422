/*
 * Connects WebLoader to a Spring container. Spring injects the application context and a bean
 * name, and init and destroy load and unload the ApplicationResources bean with that name. Both
 * read the bean from the context when they run, so both setters must be called first.
 */
package br.com.syvania.framework.web.loader.spring;

import br.com.syvania.framework.util.loader.ApplicationResources;
import br.com.syvania.framework.web.loader.WebLoader;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class SpringClientLoader extends WebLoader implements ApplicationContextAware {

  /**
   * Transient, so the context is left out if the loader is serialized.
   */
  private transient ApplicationContext applicationContext;
  
  private String applicationResourcesBeanName;
  
  public SpringClientLoader() {
    super();
  }

  public void init() {
    loadResources((ApplicationResources)applicationContext.getBean(applicationResourcesBeanName));
  }
  
  public void destroy() {
    unloadResources((ApplicationResources)applicationContext.getBean(applicationResourcesBeanName));
  }
  
  public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
    this.applicationContext = applicationContext; 
  }

  public void setApplicationResourcesBeanName(String applicationResourcesBeanName) {
    this.applicationResourcesBeanName = applicationResourcesBeanName;
  }
  
}
