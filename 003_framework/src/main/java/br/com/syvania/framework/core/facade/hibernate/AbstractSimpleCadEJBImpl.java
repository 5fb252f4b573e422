/*
 * Base session bean that forwards each SimpleCad operation to a SimpleCadImpl built in ejbCreate
 * around a DefaultEJBState wrapping the EJB context, so business methods run only after ejbCreate
 * has completed. ejbCreate also builds two forwarding objects, a JDK proxy for UserInfo and a
 * CGLIB subclass of DAOFactory, which look up the caller's session and factory again on every
 * method call instead of holding a snapshot. Public methods go through the simpleCad field, while
 * protected helpers call simpleCadImpl directly. Service helpers obtain services either from the
 * delegate or from WebServiceFactory, using the caller principal of the EJB context.
 */
package br.com.syvania.framework.core.facade.hibernate;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.DynamicBean;
import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.context.CoreContext;
import br.com.syvania.framework.core.dao.DAO;
import br.com.syvania.framework.core.dao.DAOCallback;
import br.com.syvania.framework.core.dao.DAOFactory;
import br.com.syvania.framework.core.dao.Parameter;
import br.com.syvania.framework.core.dao.RowMapper;
import br.com.syvania.framework.core.facade.EJBImpl;
import br.com.syvania.framework.core.facade.Service;
import br.com.syvania.framework.core.facade.WebService;
import br.com.syvania.framework.core.facade.helper.DefaultEJBState;
import br.com.syvania.framework.service.delegate.BaseDelegate;
import br.com.syvania.framework.service.webservice.WebServiceFactory;
import br.com.syvania.framework.util.exception.BaseExceptionHandler;
import br.com.syvania.framework.util.locator.Locator;
import br.com.syvania.framework.util.paging.PagingList;
import br.com.syvania.framework.util.reflection.ReflectionUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.Principal;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.EJBLocalObject;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;
import net.sf.jasperreports.engine.JasperReport;

/**
 * Implementação base de EJB que delega as operações de {@link SimpleCad}
 * para {@link SimpleCadImpl}.
 * 
 */
public abstract class AbstractSimpleCadEJBImpl extends EJBImpl implements SimpleCad {

	private static final long serialVersionUID = -2084394742869850318L;

	/**
	 * Proxy built in ejbCreate. Each call is resolved against getUserSession() at that moment, so
	 * the field reflects the caller of the current invocation rather than the caller at creation
	 * time.
	 */
	protected UserInfo userInfo;

	/**
	 * CGLIB subclass of DAOFactory. Each call is routed to getDAOFactory(getUserSession()) at call
	 * time, so one field serves whichever session is current.
	 */
	protected DAOFactory daoFactory;

	/**
	 * Target of every public SimpleCad method. After ejbCreate it is the same object as
	 * simpleCadImpl; because the field is protected, a subclass that assigns another SimpleCad
	 * redirects all public operations.
	 */
	protected SimpleCad simpleCad;
	
	/**
	 * Concrete reference used for calls that the public methods do not route through simpleCad:
	 * sessions, DAOs, delegates, services, callback searches and processDeleteToAllDBs.
	 */
	private SimpleCadImpl simpleCadImpl;

	@Override
	public void ejbCreate() throws CreateException {
		super.ejbCreate();
		// Principal lookups through this state call getCallerPrincipal on the EJB context each
		// time. When the container refuses that call with IllegalStateException, DefaultEJBState
		// rethrows it as BaseFailureException.
		simpleCadImpl = new SimpleCadImpl(new DefaultEJBState(context));
		this.simpleCad = simpleCadImpl;
		// Neither factory method resolves anything during creation; they only capture this bean,
		// so the session is first read when a proxy method is invoked.
		this.userInfo = getUserInfoInstance();
		this.daoFactory = getDAOFactoryInstance();
	}

	@Override
	public void ejbRemove() throws EJBException {
		// Base cleanup runs first, then the three references are dropped; simpleCadImpl is not
		// reset here.
		super.ejbRemove();
		this.userInfo = null;
		this.daoFactory = null;
		this.simpleCad = null;
	}

	/**
	 * Retorna o objeto da sessão do usuário.
	 * 
	 * @return o objeto da sessão do usuário.
	 */
	protected UserInfo getUserSession() {
		// Reads the session of the caller from the core context on each call.
		return simpleCadImpl.getUserSession();
	}

	/**
	 * Define o objeto da sessão do usuário.
	 * 
	 * @param userInfo
	 */
	protected void setUserSession(UserInfo userInfo) {
		// The session is stored in the CoreContext of the current context, not in this bean, and
		// getUserSession reads it back through simpleCadImpl.
		CoreContext.getContext().addCurrentUser(userInfo);
	}

	/**
	 * Same result as getCurrentDAO(): both return the DAO that simpleCadImpl reports as current.
	 */
	protected DAO getDAO() {
		return simpleCadImpl.getCurrentDAO();
	}

	protected DAO getCurrentDAO() {
		return simpleCadImpl.getCurrentDAO();
	}

	protected String getCurrentDBService() {
		// Throws NullPointerException when no user session has been set.
		return getUserSession().getCurrentDbService();
	}

	protected DAO getDAO(String dbService) {
		return simpleCadImpl.getDAO(dbService);
	}

	protected DAO getDAO(UserInfo userSession, String dbService) {
		return simpleCadImpl.getDAO(userSession, dbService);
	}

	protected DAOFactory getDAOFactory(UserInfo userSessionBean) {
		return simpleCadImpl.getDAOFactory(userSessionBean);
	}

	protected DAOFactory getDAOFactory() {
		return simpleCadImpl.getDAOFactory();
	}

	protected BaseDelegate getDelegate(UserInfo userSessionBean) {
		return simpleCadImpl.getDelegate(userSessionBean);
	}

	protected BaseDelegate getDelegate() {
		return simpleCadImpl.getDelegate();
	}

	protected EJBLocalObject getEJBLocalObject(String jndi, Class homeInterface) {

		HashMap parameters = new HashMap();
		parameters.put("home", homeInterface.getName());
		// The locator registered as "ejb" is taken from the delegate of the current session, and
		// the home interface's class name goes in the parameter map under the key "home".
		Locator locator = getDelegate(getUserSession()).getLocator("ejb");
		// getUserSession() is called a second time here, so the locator receives the session
		// current at this point.
		EJBLocalObject comp = (EJBLocalObject) locator.locate(jndi, null, parameters, getUserSession());
		return comp;

	}

	/**
	 * Public operations from here on forward unchanged to simpleCad; results and exceptions pass
	 * straight through.
	 */
	public void update(Bean bean) {
		simpleCad.update(bean);
	}

	public void updateToAllDBs(Bean bean) {
		simpleCad.updateToAllDBs(bean);
	}
	
	public void update(Bean bean, String dbService) {
		simpleCad.update(bean, dbService);
	}

	public void processUpdateToDefaultDB(Bean bean) {
		simpleCad.processUpdateToDefaultDB(bean);
	}

	public void processUpdateToAllDBs(Bean bean) {
		simpleCad.processUpdateToAllDBs(bean);
	}

	public Bean configurateBeanToUpdate(Bean bean) {
		return simpleCad.configurateBeanToUpdate(bean);
	}

	public Bean filterBeanCollectionsToCurrentDb(Bean bean) {
		return simpleCad.filterBeanCollectionsToCurrentDb(bean);
	}

	public Map generateReport(Object bean, DynamicBean dynamicBean, String query, String[] filters) {
		return simpleCad.generateReport(bean, dynamicBean, query, filters);
	}

	public Map<String,Object> generateReportWithConnection(JasperReport jasperReport, Map<?,?> parameters) {
		return simpleCad.generateReportWithConnection(jasperReport, parameters);
	}

	public Bean insert(Bean bean) {
		return simpleCad.insert(bean);
	}

	public Bean insertToAllDBs(Bean bean) {
		return simpleCad.insertToAllDBs(bean);
	}

	public Bean insert(Bean bean, String dbService) {
		return simpleCad.insert(bean, dbService);
	}

	public void processInsertToDefaultDB(Bean bean) {
		simpleCad.processInsertToDefaultDB(bean);
	}

	public Bean processInsertToAllDBs(Bean bean) {
		return simpleCad.processInsertToAllDBs(bean);
	}

	public Bean configurateBeanToInsert(Bean bean) {
		return simpleCad.configurateBeanToInsert(bean);
	}

	public void delete(Bean bean) {
        simpleCad.delete(bean);
	}

	public void deleteToAllDBs(Bean bean) {
        simpleCad.deleteToAllDBs(bean);
	}

	public void delete(Bean bean, String dbService) {
        simpleCad.delete(bean, dbService);
	}

    /**
     * These delete steps are not forwarded to simpleCad: this one does nothing,
     * configurateBeanToDelete returns its argument unchanged, and processDeleteToAllDBs calls
     * simpleCadImpl directly.
     */
    protected void processDeleteToDefaultDB(Bean bean) {}

	protected void processDeleteToAllDBs(Bean bean) {
        simpleCadImpl.processDeleteToAllDBs(bean);
	}

	protected Bean configurateBeanToDelete(Bean bean) {
        return bean;
	}

	/**
	 * Here the service name is the first argument, unlike delete(bean, dbService), where the
	 * database service comes last.
	 */
	public void delete(String service,Bean bean) {
        simpleCad.delete(service, bean);
	}

	public void delete(String service,Bean bean, String dbService) {
        simpleCad.delete(service, bean, dbService);
	}

    public Bean find(Bean bean) {
		return simpleCad.find(bean);
	}

	public Bean findByPrimaryKey(Bean bean) {
		return simpleCad.findByPrimaryKey(bean);
	}

	public Bean initializeLazyProperties(Bean bean) {
		return simpleCad.initializeLazyProperties(bean);
	}

	public Object initializeLazyProperties(String[] properties, Object bean) {
		return simpleCad.initializeLazyProperties(properties, bean);
	}

	public Number generatePrimaryKey(Bean bean, String[] dbServices, String generatorType) {
		return simpleCad.generatePrimaryKey(bean, dbServices, generatorType);
	}

	public void lineUpSequences(long[] sequenceValues, String[] dbServices, long max, Bean bean) {
		simpleCad.lineUpSequences(sequenceValues, dbServices, max, bean);
	}

	public List search(PagingList filtro) {
		return simpleCad.search(filtro);
	}

	public List searchPaging(PagingList filtro) {
		return simpleCad.searchPaging(filtro);
	}

	public Collection[] searchLists(String[] query_names, Bean filter) {
		return simpleCad.searchLists(query_names, filter);
	}

	/**
	 * The Boolean fillCache flag is passed through as given, including null, and the same applies
	 * to every fillCache overload below.
	 */
	public Collection[] searchLists(String[] query_names, Bean filter, Boolean fillCache) {
		return simpleCad.searchLists(query_names, filter, fillCache);
	}
	
	/**
	 * Callback-based searches call simpleCadImpl directly; each row is handled by the DAOCallback
	 * and RowMapper instead of being collected into a returned list.
	 */
	protected <B extends Bean, R> void search(String queryName, Parameter[] parameters, DAOCallback<B> daoCallback, RowMapper<B,R> rowMapper) {
		simpleCadImpl.search(queryName, parameters, daoCallback, rowMapper);
	}
	
	protected <B extends Bean, R> void search(String queryName, Bean filter, DAOCallback<B> daoCallback, RowMapper<B,R> rowMapper) {
		simpleCadImpl.search(queryName, filter, daoCallback, rowMapper);
	}

	public List search(String command, Bean filter) {
		return simpleCad.search(command, filter);
	}

	public List search(String command, Bean filter, Boolean fillCache) {
		return simpleCad.search(command, filter, fillCache);
	}
	
	public List searchCached(String command, Bean filter, Boolean fillCache) {
		return simpleCad.searchCached(command, filter, fillCache);
	}

	public Object uniqueResult(String queryName, Bean filter) {
		return simpleCad.uniqueResult(queryName, filter);
	}

	public Object uniqueResult(String queryName, Bean filter, Boolean fillCache) {
		return simpleCad.uniqueResult(queryName, filter, fillCache);
	}

	public List[] searchAll(String queryName, Bean filter) {
		return simpleCad.searchAll(queryName, filter);
	}

	public List[] searchAll(String queryName, Bean filter, Boolean fillCache) {
		return simpleCad.searchAll(queryName, filter, fillCache);
	}

	public List searchUnion(String command, Bean filter) {
		return simpleCad.searchUnion(command, filter);
	}

	public List searchUnion(String command, Bean filter, Boolean fillCache) {
		return simpleCad.searchUnion(command, filter, fillCache);
	}

	public Collection[] searchUnionLists(String[] commands, Bean filter) {
		return simpleCad.searchUnionLists(commands, filter);
	}

	public Collection[] searchUnionLists(String[] commands, Bean filter, Boolean fillCache) {
		return simpleCad.searchUnionLists(commands, filter, fillCache);
	}

	public Set searchMerge(String queryName, Bean filter) {
		return simpleCad.searchMerge(queryName, filter);
	}

	public Set searchMerge(String queryName, Bean filter, Boolean fillCache) {
		return simpleCad.searchMerge(queryName, filter, fillCache);
	}

	public Collection[] searchMergeLists(String[] commands, Bean filter) {
		return simpleCad.searchMergeLists(commands, filter);
	}

	public Collection[] searchMergeLists(String[] commands, Bean filter, Boolean fillCache) {
		return simpleCad.searchMergeLists(commands, filter, fillCache);
	}

	/**
	 * @see br.com.syvania.framework.core.facade.hibernate.SimpleCad#getAvailableDBServices(java.lang.String[])
	 */
	public String[] getAvailableDBServices(String[] dbServices) {
		return simpleCad.getAvailableDBServices(dbServices);
	}
	
	/**
	 * @see br.com.syvania.framework.core.facade.hibernate.SimpleCad#merge(Bean)
	 */
	public Bean merge(Bean bean) {
		return simpleCad.merge(bean);
	}

	/**
	 * Responsável por construir instâncias de serviços e delegates para serem usadas dentro de
	 * um EJB.
	 * 
	 * @param serviceInterface - interface do serviço ou delegate.
	 * 
	 * @return instância do serviço ou delegate.
	 */
	protected <S extends Service> S getService(Class<S> serviceInterface) {
		// Defaults to a non-transactional service.
		return simpleCadImpl.getService(serviceInterface, Boolean.FALSE);
	}

	protected <S extends Service> S getService(Class<S> serviceInterface, boolean transational) {
		return simpleCadImpl.getService(serviceInterface, transational);
	}

	protected <S extends Service> S getService(Class<S> serviceInterface, UserInfo state, boolean useFilter, boolean transational) {
		return simpleCadImpl.getService(serviceInterface, state, useFilter, transational);
	}
	
	private UserInfo getUserInfoInstance() {
		
		// Uses the thread context class loader when one is set, otherwise the loader of the
		// concrete bean class.
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();

		UserInfo userInfo = (UserInfo) Proxy.newProxyInstance(classLoader != null ? classLoader : getClass().getClassLoader(), new Class[] { UserInfo.class }, new InvocationHandler() {

			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				try {
					// The reflected method is invoked on whatever session getUserSession() returns
					// at this moment; a null args array for no-argument methods is accepted by
					// Method.invoke.
					return method.invoke(getUserSession(),args);
				} catch(Exception e) {
					// Any Exception, including the InvocationTargetException that wraps a failure
					// inside the session method, is converted by BaseExceptionHandler, and the
					// result is thrown.
					throw BaseExceptionHandler.getInstance().handlerException(e);
				}
			}

		});
		
		return userInfo;
	}
	
	private DAOFactory getDAOFactoryInstance() {
		
		try {
			
			Enhancer enhancer = new Enhancer();
			enhancer.setSuperclass(DAOFactory.class);
			enhancer.setCallback(new MethodInterceptor() {
				public Object intercept(Object object, Method method, Object[] args, MethodProxy methodProxy) throws Throwable {
					// Returning null for finalize means finalizing the proxy never resolves a
					// session and never reaches a real factory.
					if(method.getName().equals("finalize")) {
						return null;
					}
					// The call is made on a freshly resolved factory, not on the proxy, so
					// methodProxy is not used and every DAOFactory method is forwarded.
					return method.invoke(getDAOFactory(getUserSession()), args);
				}
			});
			
			return (DAOFactory)enhancer.create();
		} catch(Throwable e) {
			throw e;
		}
		
	}
	
	protected Properties getPrincipalProperties() {
		Properties result = null;
		// getCallerPrincipal is outside the try block, so a failure there propagates; only the
		// reflective getProperties call is guarded.
		Principal principal =  context.getCallerPrincipal();
		try {
			// Any Exception, including a principal with no getProperties method or a value that is
			// not Properties, leaves the result null, whereas StateHolderContext.getProperty
			// returns an empty string in that case.
			result = (Properties) ReflectionUtil.invokeMethod("getProperties", new Class[0], new Object[0], principal, principal.getClass());
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	protected <S extends WebService> S getService_2(Class<? extends S> serviceClass) {
		// The web service is obtained for the caller principal of the current invocation.
		return (S) WebServiceFactory.getService(serviceClass, context.getCallerPrincipal());
	}
	
	protected <S extends WebService> S getService(Class<? extends S> serviceClass, String applicationContextXML) {
		return (S) WebServiceFactory.getService(serviceClass, context.getCallerPrincipal(), applicationContextXML);
	}

	protected <S extends WebService> S getService(Class<? extends S> serviceClass, String applicationContextXML, String webServicesCacheConfig) {
		// The factory receives the cache configuration before the principal, while the application
		// context XML still comes last.
		return (S) WebServiceFactory.getService(serviceClass, webServicesCacheConfig, context.getCallerPrincipal(), applicationContextXML);
	}

}
