/*
 * Publishes a HibernatePoolFactory under a fixed JNDI name and drives it through the MBean
 * lifecycle. create builds the factory and runs setup, which parses mapSessionFactories and makes
 * one HibernatePool per service; start runs setup again and binds the factory in JNDI; stop clears
 * the pools, then removes the JNDI entry. The mapping string must be set before create, and create
 * must run before start, because start uses props.
 */
package br.com.syvania.framework.service.hibernate;

import br.com.syvania.framework.core.jndi.JNDIUtils;
import br.com.syvania.framework.util.exception.BaseFailureException;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public class HibernatePoolService implements HibernatePoolServiceMBean {
	private static final String jndiProperties = "java:/hibernate/HibernatePoolService";

	private String mapSessionFactories = null;

	private long sessionTimeOut = 90000;

	private HibernatePoolFactory props = null;

	/**
	 * Cria o pool de serviços e executa o setup
	 */
	public void create() {
		props = new HibernatePoolFactory();
		setup();
	}

	/**
	 * Inicializa os serviços de pool de acesso
	 */
	private void setup() {
		// A null mapping string makes mapServices fail with BaseBusinessException; a repeated
		// setup overwrites the same keys and replaces their pools instead of adding duplicates.
		props.mapServices( mapSessionFactories );
		props.bindServices();
	}

	/** ciclo de vida mbean */
	public void start() {
		// inicializa os serviços Hibernate
		try {
			setup();
			bindJndiPoolProperties();
		} catch (NamingException exp) {
			throw new BaseFailureException(exp);			
		}
	}

	/** ciclo de vida mbean */
	public void stop() {
		try {
			props.unbindServices();
		} finally {
			try {
				// Runs in finally so the JNDI entry is removed even when clearing the pools
				// throws.
				unbindJndiPoolProperties();
			} catch (NamingException exp) {
				throw new BaseFailureException(exp);				
			}
		}
	}

	/** ciclo de vida mbean */
	public void destroy() {
	}

	public String getJndiProperties() {
		return jndiProperties;
	}

	public void setMapSessionFactories(String mapSessionFactories) {
		// Lets the mapping span several lines in configuration: "a:=java:/A;\n\tb:=java:/B" is
		// stored as "a:=java:/A;b:=java:/B".
		this.mapSessionFactories = mapSessionFactories.replaceAll("\n", "").replaceAll("\t", "").trim();
	}

	public String getMapSessionFactories() {
		return mapSessionFactories;
	}

	public long getSessionTimeOut() {
		return sessionTimeOut;
	}

	public void setSessionTimeOut(long sessionTimeOut) {
		this.sessionTimeOut = sessionTimeOut;
	}

	private void bindJndiPoolProperties() throws NamingException {
		JNDIUtils.bind(jndiProperties, props);
	}

	private void unbindJndiPoolProperties() throws NamingException {
		Context cxt = new InitialContext();
		cxt.unbind(jndiProperties);
		cxt.close();
	}

	public HibernatePoolFactory getProps() {
		return props;
	}

	public void setProps(HibernatePoolFactory props) {
		this.props = props;
	}
	
}
