package br.com.syvania.framework.util.log;

import java.util.logging.LogManager;

public class SunLogManager extends BaseLogManager{


	private static final long serialVersionUID = -8412334720063067374L;

	/** 
	 * verifica e carrega o log, caso o arquivo não seja encontrado nehuma configuração é realizada.
	 */	
	protected void initializeLog()
	{
		try{		
            if (log.isDebugEnabled()){
                log.debug("Initializing the loggger : SunLogManager");
            }
            //Inicializa o log; readConfiguration resets the current one even without a stream.
            if (super.getResourceLoader().getStream() != null) {
                LogManager.getLogManager().readConfiguration(super.getResourceLoader().getStream());
            }
            if (log.isDebugEnabled()){
                log.debug("Initialized the loggger : SunLogManager");
            }	
            
		}catch (Exception e){
			log.error("Error during the loading of the log system for the SUN Log Manager.", e);
		}	
		finally{
			// The stream is closed whether or not configuration succeeded.
			super.getResourceLoader().closeStream();			
		}
    }
}
