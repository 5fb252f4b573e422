package br.com.syvania.framework.test;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.test.mock.MockFilterEJB;
import br.com.syvania.framework.test.mock.MockSimpleCadEJB;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.reflection.ReflectionUtil;
import br.com.syvania.framework.web.BaseHttpSessionListener;
import br.com.syvania.framework.web.BaseServletListener;
import br.com.syvania.framework.web.struts.BaseBeanValidatorForm;

import com.mockrunner.ejb.EJBTestModule;
import com.mockrunner.mock.ejb.EJBMockObjectFactory;

import javax.servlet.ServletContextEvent;
import javax.servlet.http.HttpSessionEvent;

import org.mockejb.SessionBeanDescriptor;

import servletunit.struts.MockStrutsTestCase;

/**
 * Classe base para escrever casos de teste do projeto sobre a WEB. 
 *
 * Os EJBs de filtro e de cadastro simples são substituídos por mocks, e o
 * EJB de cadastro simples pode ser trocado em cada teste via redeploySimpleCadEJB.
 */
public abstract class NETWebTestCase extends MockStrutsTestCase {
    
    private static final String FILTER_EJB_LOCAL_HOME = "br.com.syvania.framework.core.facade.common.FilterEJBLocalHome";
    private static final String FILTER_EJB_LOCAL = "br.com.syvania.framework.core.facade.common.FilterEJBLocal";
    private static final String SIMPLE_CAD_EJB_LOCAL_HOME = "br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJBLocalHome";
    private static final String SIMPLE_CAD_EJB_LOCAL = "br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJBLocal";
    private static final String JNDI_NAME_FIELD = "JNDI_NAME";
    private static final String COMP_NAME_FIELD = "COMP_NAME";
    
	protected EJBTestModule ejbModule;
	protected EJBMockObjectFactory ejbFactory;
	
	private Class filterEJBLocalHomeClass;
	private Class filterEJBLocalClass;
	private Class simpleCadEJBLocalHomeClass;
	private Class simpleCadEJBLocalClass;
	private String filterEJBJndiName;
	private String filterEJBCompName;
	private String simpleCadEJBJndiName;
	private String simpleCadEJBCompName;
	
	/**
     * Inicializa o ambiente simulado de junit.
     */
    protected void setUp() throws Exception {
    	// Runs first so the mock request, session and servlet context used below exist.
    	super.setUp();

		// Resolved again on every setUp; the fields are kept so redeploySimpleCadEJB can reuse the
		// names and interfaces.
		filterEJBLocalHomeClass = ReflectionUtil.findClass(FILTER_EJB_LOCAL_HOME);
		filterEJBLocalClass = ReflectionUtil.findClass(FILTER_EJB_LOCAL);
		simpleCadEJBLocalHomeClass = ReflectionUtil.findClass(SIMPLE_CAD_EJB_LOCAL_HOME);
		simpleCadEJBLocalClass = ReflectionUtil.findClass(SIMPLE_CAD_EJB_LOCAL);
		filterEJBJndiName = (String) ReflectionUtil.findStaticField(FILTER_EJB_LOCAL_HOME, JNDI_NAME_FIELD);
		filterEJBCompName = (String) ReflectionUtil.findStaticField(FILTER_EJB_LOCAL_HOME, COMP_NAME_FIELD);
		simpleCadEJBJndiName = (String) ReflectionUtil.findStaticField(SIMPLE_CAD_EJB_LOCAL_HOME, JNDI_NAME_FIELD);
		simpleCadEJBCompName = (String) ReflectionUtil.findStaticField(SIMPLE_CAD_EJB_LOCAL_HOME, COMP_NAME_FIELD); 
		
		// A fresh EJB factory and module per setUp, so deployments do not carry over between
		// tests.
		ejbFactory = new EJBMockObjectFactory();
		ejbModule = new EJBTestModule(ejbFactory);
		ejbModule.bindToContext("java:/comp/env/identifierApplication", "netframework");
		
		//deploy dos EJBs mock
		deploySessionBean(filterEJBJndiName, filterEJBLocalHomeClass, filterEJBLocalClass, MockFilterEJB.class);
		deploySessionBean(simpleCadEJBJndiName, simpleCadEJBLocalHomeClass, simpleCadEJBLocalClass, MockSimpleCadEJB.class);
		// Only the filter EJB gets its component-name binding here; the simple cadastre mock is
		// reachable by its JNDI name alone. After this, the user info and dbService parameter are
		// set before the listeners run, so the listeners see them.
		ejbModule.bindToContext(filterEJBCompName, ejbModule.lookup(filterEJBJndiName));
		
		//Push das informações do usuário
		getMockRequest().getSession().setAttribute("net.session.userInfo", getUserInfo());

		//dbService
		addRequestParameter("dbService", getDbServices());		

		// Executa as rotinas do contexto de servlet
		getServletListener().contextInitialized(new ServletContextEvent(context));		
		// Executa as rotinas de sessão
		getHttpSessionListener().sessionCreated(new HttpSessionEvent(request.getSession()));
    }
    
   
    protected void tearDown() throws Exception {
    	// Listeners are notified after the base tear-down, the context listener before the session
    	// listener.
    	super.tearDown();

		getServletListener().contextDestroyed(new ServletContextEvent(context));	
		getHttpSessionListener().sessionDestroyed(new HttpSessionEvent(request.getSession()));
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
			SessionBeanDescriptor descriptor = new SessionBeanDescriptor(jndiName, homeClass, remoteClass, bean.newInstance());
			ejbFactory.getMockContainer().deploy(descriptor);
		} catch (Exception ex) {
			throw new BaseFailureException(ex);
		}
	}	    

	/**
	 * Deploy SessionBean without default constructor.
	 * @param jndiName the ejb jndi name
	 * @param homeClass the ejb home interface
	 * @param remoteClass the ejb local interface
	 * @param bean the ejb bean instance 
	 */
	protected void deploySessionBean(String jndiName, Class homeClass, Class remoteClass, Object bean) {
		try {
			// For beans with no no-arg constructor; the given instance is deployed as is.
			SessionBeanDescriptor descriptor = new SessionBeanDescriptor(jndiName, homeClass, remoteClass, bean);
			ejbFactory.getMockContainer().deploy(descriptor);
		} catch (Exception ex) {
			throw new BaseFailureException(ex);
		}
	}	  		  
    
	/**
	 * Redeploy SimpleCadEJB
	 * @param mockEJB the bean instance
	 */
	protected void redeploySimpleCadEJB(Object mockEJB){
		// Deploys the given instance under the same JNDI name and interfaces the mock used in
		// setUp.
		deploySessionBean(simpleCadEJBJndiName, simpleCadEJBLocalHomeClass, simpleCadEJBLocalClass, mockEJB);
	}
	
    //Mock Utils
	public void setRequestPathInfo(String path) {
        // The servlet path is set to the same value as the path info, so code reading
        // getServletPath sees the action path too.
        request.setServletPath(path);
        super.setRequestPathInfo(path);
	}

	/**
	 * Retorna o bean do formulario
	 */
	public Object getFormBean(){
		// Throws ClassCastException if the current form is not a BaseBeanValidatorForm, and
		// NullPointerException if there is no form.
		return ((BaseBeanValidatorForm) getActionForm()).getInstance();
	}

	/**
	 * Retorna a info do usuario
	 */	
	protected abstract UserInfo getUserInfo();
    /**
     * Retorna a referencia do dbService
     */	
	protected abstract String getDbServices();
	/**
	 * Retorna a referencia para o listener de sessão.
	 */
	protected abstract BaseHttpSessionListener getHttpSessionListener();
    /**
     * Retorna a referencia para o listener de aplicação.
     */
	protected abstract BaseServletListener getServletListener();
	
}
