package br.com.syvania.framework.service.hibernate;

/**
 * Management interface of HibernatePoolService with lifecycle methods. Mapping entries look like
 * "db1:=java:/hibernate/SF1;db2:=java:/hibernate/SF2".
 */
public interface HibernatePoolServiceMBean {
	/** Inicializa os serviço */
	public void create();

	/** Executado na inicialização do serviço */
	public void start();

	/** Executado na destruição serviço */
	public void destroy();
	
	/** Executa o encerramento das conexões abertas */
	public void stop();

	/**
	 * Define os serviços de SessionFactory do Hibernate que o sistema vai
	 * utilizar, no formato <tt>dbservice:=jndi</tt> separados por ';'.
	 */
	public void setMapSessionFactories(String mapSessionFactories);

	public String getMapSessionFactories();

	public long getSessionTimeOut();

	public void setSessionTimeOut(long sessionTimeOut);

	public String getJndiProperties();
}
