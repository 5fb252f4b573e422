package br.com.syvania.framework.test;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.facade.FilterEJBImpl;
import br.com.syvania.framework.core.facade.hibernate.SimpleCadEJBImpl;
import br.com.syvania.framework.service.delegate.BaseDelegate;
import br.com.syvania.framework.util.bean.NetBeanUtils;
import br.com.syvania.framework.util.bean.NetPropertyUtils;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.reflection.ReflectionUtil;

import com.mockrunner.ejb.EJBTestCaseAdapter;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.apache.commons.beanutils.ConvertUtilsBean;
import org.apache.commons.dbcp.BasicDataSource;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.mockejb.SessionBeanDescriptor;

/**
 * Classe base para escrever casos de teste dos componentes do core. Esta classe
 * implementa configuração do ambiente simulado baseando-se nas informações
 * fornecidas pelas implementações dos métodos abstratos getHibernateXMLConfigurations()
 * e getServicesXML().  
 * 
 */
public abstract class NETCoreTestCase extends EJBTestCaseAdapter {

	private static final String SIMPLE_CAD_EJB_LOCAL = "br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJBLocal";
	private static final String SIMPLE_CAD_EJB_LOCAL_HOME = "br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJBLocalHome";

	/**
	 * Each home interface named above must declare static String fields with these names;
	 * ReflectionUtil reads them by name.
	 */
	private static final String COMP_NAME_FIELD = "COMP_NAME";
	private static final String JNDI_NAME_FIELD = "JNDI_NAME";

	private static final String FILTER_EJB_LOCAL = "br.com.syvania.framework.core.facade.common.FilterEJBLocal";
	private static final String FILTER_EJB_LOCAL_HOME = "br.com.syvania.framework.core.facade.common.FilterEJBLocalHome";
	
	/**
	 * Keys read from each Hibernate configuration file; the jdbc.* entries and nameBaseService are
	 * expected in every file given.
	 */
	private static final String SESSION_FACTORY_NAME="hibernate.session_factory_name";
	private static final String NAME_BASE_SERVICE="nameBaseService";
	private static final String JDBC_URL="jdbc.url";
	private static final String JDBC_USER="jdbc.user";
	private static final String JDBC_PASSWORD="jdbc.password";
	private static final String DATA_SOURCE_JNDI_NAME="hibernate.connection.datasource";
	private static final String USER_TRANSACTION_JNDI_NAME="jta.UserTransaction";
	private static final String JDBC_DRIVER_CLASS="jdbc.driver.class";
	
	protected BaseDelegate delegate;
	protected String[] dbServices;
	
	/**
	 * Sinaliza se as configurações de hibernate foram inicializadas
	 */
	private boolean configurationsInitialized = false;
	
	/**
	 * Referencias para as cofigurações de hibernate.
	 */
	private List configurations = null;
	
	/**
	 * Fábricas de sessões e datasources criados no setUp, fechados no tearDown.
	 */
	private List sessionFactories = new ArrayList();
	private List dataSources = new ArrayList();
	
	
	/**
	 * Inicia a lista as configurações de hibernate.
	 * @throws Exception
	 */
	private void initializeConfigurations() throws Exception{
		// An empty array leaves no configurations, so setUp binds nothing and dbServices comes out
		// empty.
		File[] configurations = getHibernateXMLConfigurations();
		
		this.configurations = new ArrayList(configurations.length);
		
		for (int i = 0; i < configurations.length; i++) {
			File file = configurations[i];
			
			Configuration cfg = new Configuration();
			// configure returns this same Configuration, so the reassignment keeps the one just
			// loaded.
			cfg = cfg.configure(file);
			
			this.configurations.add(cfg);
		}		
	}

	
	/**
	 * Inicializa o ambiente simulado de junit.
	 */
	protected void setUp() throws Exception {
		// Runs first because the mock EJB and JDBC factories used below come from the adapter's
		// setUp.
		super.setUp();
		bindToContext("java:/comp/env/identifierApplication", "netframework");
		
		// The flag is per instance, so it only skips reparsing when setUp runs again on the same
		// object.
		if (!configurationsInitialized) {
			initializeConfigurations();
			configurationsInitialized = true;
		}
		
		//Restaura os drivers JDBC registrados
		getJDBCMockObjectFactory().restoreDrivers();

		// Para cada configuração de hibernate, registra no contexto a transação,
		// o datasource e a fábrica de sessões.
		Configuration configuration;
		BasicDataSource dataSource;
		SessionFactory sessionFactory;
		
		String nameBaseService;
		String sessionFactoryName;
		String poolServices="";
		
		// One entry per configuration, in the order returned by getHibernateXMLConfigurations.
		dbServices= new String[configurations.size()]; 
		
		for (int i = 0; i < configurations.size(); i++) {
			configuration = (Configuration) configurations.get(i);
			
			dataSource = new BasicDataSource();
			dataSource.setUrl(configuration.getProperty(JDBC_URL));
			dataSource.setUsername(configuration.getProperty(JDBC_USER));
			dataSource.setPassword(configuration.getProperty(JDBC_PASSWORD));
			dataSource.setDriverClassName(configuration.getProperty(JDBC_DRIVER_CLASS));
			dataSources.add(dataSource);
			
			
			// Each configuration binds the adapter's single mock UserTransaction under its own
			// jta.UserTransaction name.
			bindToContext(configuration.getProperty(USER_TRANSACTION_JNDI_NAME), getEJBMockObjectFactory().getUserTransaction());
			bindToContext(configuration.getProperty(DATA_SOURCE_JNDI_NAME), dataSource);
	
			// Built only after the datasource is bound, since the configuration names it through
			// hibernate.connection.datasource and Hibernate looks it up when building.
			sessionFactory = configuration.buildSessionFactory();
			sessionFactories.add(sessionFactory);
			
			sessionFactoryName=configuration.getProperty(SESSION_FACTORY_NAME);
			bindToContext(sessionFactoryName, sessionFactory);
			
			nameBaseService=configuration.getProperty(NAME_BASE_SERVICE); 
			// Holds null if the configuration has no nameBaseService property.
			dbServices[i]=nameBaseService;
			poolServices+=nameBaseService+":="+sessionFactoryName;
			
			if(i<configurations.size()-1)
				poolServices+=";";
		}
		
		deployFrameworkEJB();
		upBeanUtilsSingleton();
		
		// A new delegate each setUp, unlike the static one shared in BaseTestCase.
		delegate = new BaseDelegate();		
		delegate.storeDatas(getServicesXML());
	}
	
	/**
	 * Fecha as fábricas de sessões e os datasources criados no setUp.
	 */
	protected void tearDown() throws Exception {
		try {
			for (int i = 0; i < sessionFactories.size(); i++) {
				((SessionFactory) sessionFactories.get(i)).close();
			}
			for (int i = 0; i < dataSources.size(); i++) {
				((BasicDataSource) dataSources.get(i)).close();
			}
		} finally {
			sessionFactories.clear();
			dataSources.clear();
			super.tearDown();
		}
	}
	
	/**
	 * Registra o NetBeanUtils como instância do BeanUtils.
	 */
	protected void upBeanUtilsSingleton() {
		NetBeanUtils beanUtilsBean = new NetBeanUtils(new ConvertUtilsBean(), new NetPropertyUtils());
		// Replaces the instance that static BeanUtils calls use for the current context class
		// loader, so later copies go through NetBeanUtils.
		BeanUtilsBean.setInstance(beanUtilsBean);		
	}
	
	/**
	 * Deploy SessionBean.
	 * @param jndiName the ejb jndi name
	 * @param homeClass the ejb home interface
	 * @param remoteClass the ejb local interface
	 * @param bean the ejb bean class
	 */
	protected void deploySessionBean(String jndiName, Class homeClass, Class remoteClass, Class bean) {
		try {
			// The bean class needs a public no-arg constructor; any failure, including a deploy
			// error, is rethrown unchecked as BaseFailureException.
			SessionBeanDescriptor descriptor = new SessionBeanDescriptor(jndiName, homeClass, remoteClass, bean.newInstance());
			getEJBMockObjectFactory().getMockContainer().deploy(descriptor);
		} catch (Exception ex){
			throw new BaseFailureException(ex);
		}
	}
	
	/**
	 * Deploy default framework services.
	 */
	private void deployFrameworkEJB() {
		Class filterEJBLocalHomeClass = ReflectionUtil.findClass(FILTER_EJB_LOCAL_HOME);
		Class filterEJBLocalClass = ReflectionUtil.findClass(FILTER_EJB_LOCAL);
		Class simpleCadEJBLocalHomeClass = ReflectionUtil.findClass(SIMPLE_CAD_EJB_LOCAL_HOME);
		Class simpleCadEJBLocalClass = ReflectionUtil.findClass(SIMPLE_CAD_EJB_LOCAL);
		
		String filterEJBJndiName = (String) ReflectionUtil.findStaticField(FILTER_EJB_LOCAL_HOME, JNDI_NAME_FIELD);
		String filterEJBCompName = (String) ReflectionUtil.findStaticField(FILTER_EJB_LOCAL_HOME, COMP_NAME_FIELD);
		
		String simpleCadEJBJndiName = (String) ReflectionUtil.findStaticField(SIMPLE_CAD_EJB_LOCAL_HOME, JNDI_NAME_FIELD);
		String simpleCadEJBCompName = (String) ReflectionUtil.findStaticField(SIMPLE_CAD_EJB_LOCAL_HOME, COMP_NAME_FIELD); 
		
		//deployFilterEJB
		deploySessionBean(filterEJBJndiName, filterEJBLocalHomeClass, filterEJBLocalClass, FilterEJBImpl.class);
		// The bean is deployed under its JNDI name and the same home is also bound under its
		// component name, so lookups by either name resolve.
		bindToContext(filterEJBCompName, lookup(filterEJBJndiName));
		
		//deploySimpleCadEJB
		deploySessionBean(simpleCadEJBJndiName, simpleCadEJBLocalHomeClass, simpleCadEJBLocalClass, SimpleCadEJBImpl.class);		
		// Same double binding as the filter EJB, here for the simple cadastre EJB.
		bindToContext(simpleCadEJBCompName, lookup(simpleCadEJBJndiName));
	}
		
    /**
     * Este método deve retornar um objeto que guarda as informações do usuário de um sistema.
     */
    public abstract UserInfo getUserInfo();
	
	/**
     * Deve retornar a referencia para os arquivos de configuração do hibernate usados
     * para montar o ambiente simulado de teste.
     */
    public abstract File[] getHibernateXMLConfigurations();

    /**
     * Xml com as informações de serviços do sistema.
     */
    public abstract InputStream getServicesXML();
	
}
