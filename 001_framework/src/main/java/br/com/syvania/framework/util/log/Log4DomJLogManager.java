package br.com.syvania.framework.util.log;

import org.apache.log4j.xml.DOMConfigurator;

public class Log4DomJLogManager extends BaseLogManager{

	private static final long serialVersionUID = 1181007819623758205L;
	/** 
	 * verifica e carrega o log, caso o arquivo não seja encontrado nehuma configuração é realizada.
	 */	
	protected void initializeLog()
	{
		// Errors are logged, not thrown, so a missing or bad file does not stop the caller.
		try{			
			// Debug log activated.
			if (log.isDebugEnabled()){
				log.debug("Initializing the loggger : Log4DomJLogManager");
			}
			// Inicializa o log
			DOMConfigurator.configure(super.getResourceLoader().getUrl());
			// Debug log activated.
			if (log.isDebugEnabled()){
				log.debug("Initialized the loggger : Log4DomJLogManager");
			}		
            
		}catch (Exception e){
			
			log.error("Error during the loading of the log system for the " +
			 			"Log4DomJLogManager.", e);
		}finally{
			// The stream is closed whether or not configuration succeeded.
			super.getResourceLoader().closeStream();
		}
    }	

}
