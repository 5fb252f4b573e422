package br.com.syvania.framework.util.log;

import org.apache.log4j.PropertyConfigurator;

public class Log4JPropertyLogManager extends BaseLogManager {

	private static final long serialVersionUID = 575516818743637587L;

	/**
	 * verifica e carrega o log, caso o arquivo não seja encontrado nehuma
	 * configuração é realizada.
	 */
	protected void initializeLog() {
		// Errors are logged, not thrown, so a missing or bad file does not stop the caller.
		try {
			
			// Debug log activated.
			if (log.isDebugEnabled()) {
				log.debug("Initializing the loggger : Log4JPropertyLogManager");
			}
			// Inicializa o log
			PropertyConfigurator.configure(getResourceLoader().getUrl());
			// Debug log activated.
			if (log.isDebugEnabled()) {
				log.debug("Initialized the loggger : Log4JPropertyLogManager");
			}

		} catch (Exception e) {

			log.error("Error during the loading of the log system for the "
					+ "Log4JPropertyLogManager.", e);
		} finally {
			// The stream is closed whether or not configuration succeeded.
			super.getResourceLoader().closeStream();
		}
	}

}
