package br.com.syvania.framework.util.log;

import java.io.Serializable;

public class LogConfigurator implements Serializable {

	private static final long serialVersionUID = -8838235728425090780L;
	/**
	 * Nome da system property que contém o caminho do arquivo de configuração de log.
	 */
	private String systemPropertyLogConfig;

	/**
	 * Nome da system property com o endereço do arquivo de configuração de LOG
	 */
	public String getSystemPropertyLogConfig() {
		return systemPropertyLogConfig;
	}

	/**
	 * Define o nome da system property com o caminho
	 * 
	 * @param systemPropertyLogConfig
	 */
	public void setSystemPropertyLogConfig(String systemPropertyLogConfig) {
		// This holds the name of the system property. BaseLogManager reads the property's value
		// only when the configurator is set.
		this.systemPropertyLogConfig = systemPropertyLogConfig;
	}

	public String toString() {
		return new StringBuffer().append(" CONFIGURATION RESOURCE PARAMTER : ").append(systemPropertyLogConfig).toString();
	}
}
