package br.com.syvania.framework.util.log;

import br.com.syvania.framework.util.loader.ResourceLoader;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class BaseLogManager implements Serializable{
	
	/**
	 * This single static log is shared by all subclasses and is named after BaseLogManager.
	 */
	protected static final Log log = LogFactory.getLog(BaseLogManager.class);
	
	
	private LogConfigurator logConfigurator;

	private ResourceLoader resourceLoader;

	/**
	 * Inicializa o sistema de log a partir do recurso configurado.
	 */
	protected abstract void initializeLog();

	/**
	 * Retorna o nome da classe do gerenciador de log.
	 */
	public String getName() {
		return this.getClass().getName();
	}
	
	/**
	 *  Inicializa o LOG atravéz do recurso indicado pela system property configurada no logConfigurator.
	 * @param logConfigurator
	 */
	public void setLogConfigurator(LogConfigurator logConfigurator) {

		this.logConfigurator = logConfigurator;
		
		// Setting a configurator starts log initialization at once. A null configurator skips it
		// and leaves the resource loader unchanged.
		if (this.logConfigurator != null){
			// The configurator supplies the name of a system property, not a path. If that
			// property is unset, null is passed on.
			resourceLoader = new ResourceLoader(System.getProperty(this.logConfigurator.getSystemPropertyLogConfig()));
			// Inicializa o log
			initializeLog();
				
		}
	}	

	public LogConfigurator getLogConfigurator() {
		return logConfigurator;
	}

	public ResourceLoader getResourceLoader(){
		return resourceLoader;
	}
	
}
