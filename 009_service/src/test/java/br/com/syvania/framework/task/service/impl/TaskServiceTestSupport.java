/*
 * Sets up, once per JVM, everything the task beans need outside an application server. It offers
 * two entry points: ejb obtains a bean the way a caller would, and tx runs setup or verification
 * work in its own committed transaction. start must run before either one, which is why each test
 * class calls it from @BeforeClass. After the first successful run, the synchronized flag makes
 * later calls return at once, so every test class shares the same JNDI tree, beans and database.
 */
package br.com.syvania.framework.task.service.impl;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.bean.UserInfoImpl;
import br.com.syvania.framework.core.context.BaseContext;
import br.com.syvania.framework.core.dao.DAOFactory;
import br.com.syvania.framework.core.dao.DBService;
import br.com.syvania.framework.core.dao.HibernateDAO;
import br.com.syvania.framework.util.loader.ApplicationResources;
import br.com.syvania.framework.util.loader.ResourceLoader;

import java.security.Principal;
import java.util.Collections;

import javax.management.MBeanServerFactory;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.transaction.UserTransaction;

import org.apache.geronimo.transaction.manager.GeronimoTransactionManager;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.mockejb.MockContainer;
import org.mockejb.SessionBeanDescriptor;
import org.mockejb.TransactionManager;
import org.mockejb.TransactionPolicy;
import org.mockejb.interceptor.AspectSystemFactory;
import org.mockejb.interceptor.ClassPointcut;
import org.mockejb.jndi.MockContextFactory;

/**
 * Hosts of the task service tests, started once per JVM: mockejb JNDI and container (beans
 * deployed under their local homes' JNDI names, each call in a REQUIRED transaction), a
 * Geronimo JTA manager at java:/TransactionManager and javax.transaction.UserTransaction, an
 * MBean server at java:comp/env/jmx/runtime, and the DAO factory with the TASK_BASE database
 * service whose session factory HibernateService builds from task-test.cfg.xml (H2 in memory,
 * MODE=Oracle). The core context is a test one that answers one task user.
 */
public abstract class TaskServiceTestSupport {

	/**
	 * This one name serves as the DBService name and as the test user's current and selected
	 * service, which is how the beans reach this database.
	 */
	protected static final String DB_SERVICE = "TASK_BASE";

	/**
	 * Hibernate publishes the session factory under this JNDI name, and tx looks it up under the
	 * same name.
	 */
	private static final String SESSION_FACTORY = "hibernate/TaskSessionFactory";

	protected static Context context;

	protected static UserTransaction userTransaction;

	/**
	 * The flag is set only after every deployment has succeeded, so a start that threw will run
	 * again in full on the next call.
	 */
	private static boolean started;

	protected static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		// This must run before new InitialContext(), so that the context created next is mockejb's
		// in-memory JNDI.
		MockContextFactory.setAsInitial();
		context = new InitialContext();
		GeronimoTransactionManager tm = new GeronimoTransactionManager();
		// One Geronimo instance serves as both transaction manager and user transaction. It is
		// bound under three names so that a lookup by any of those names finds it.
		userTransaction = tm;
		context.rebind("java:/TransactionManager", tm);
		context.rebind("javax.transaction.UserTransaction", tm);
		context.rebind("UserTransaction", tm);
		context.rebind("java:comp/env/jmx/runtime", MBeanServerFactory.newMBeanServer());
		// TestContext.install registers the test context under the same key, TASK_TEST.
		context.rebind("java:/comp/env/identifierApplication", "TASK_TEST");

		DBService dbService = new DBService(DB_SERVICE);
		dbService.setActive(true);
		dbService.getProperties().put("hibernate.configuration.file", new ResourceLoader("task-test.cfg.xml"));
		// The session factory is published under SESSION_FACTORY, which is the name tx later looks
		// up.
		dbService.getProperties().setProperty("hibernate.session_factory_name", SESSION_FACTORY);
		DAOFactory daoFactory = new DAOFactory();
		daoFactory.setDefaultDAO("hibernate");
		daoFactory.getDaoTypes().put("hibernate", HibernateDAO.class.getName());
		daoFactory.addDBServices("hibernate", Collections.singletonList(dbService));
		daoFactory.initialize();

		ApplicationResources resources = new ApplicationResources();
		resources.setDaoFactory(daoFactory);
		// The resources that hold the initialized DAO factory are bound in the test context under
		// APPLICATION_RESOURCES_KEY.
		TestContext.install().bind(ApplicationResources.APPLICATION_RESOURCES_KEY, resources);

		MockContainer container = new MockContainer(context);
		// Every call on a local EJB object passes through a REQUIRED transaction interceptor. The
		// call joins a transaction the caller has already begun, or else starts and ends its own.
		AspectSystemFactory.getAspectSystem().add(new ClassPointcut(javax.ejb.EJBLocalObject.class, true),
				new TransactionManager(TransactionPolicy.REQUIRED));
		// Tests pass these JNDI names to ejb.
		deploy(container, "netframework/filas/ejb/local/FilaServiceEJB", "FilaService", FilaServiceEJBImpl.class);
		deploy(container, "netframework/filas/ejb/local/AutosysServiceEJB", "AutosysService", AutosysServiceEJBImpl.class);
		deploy(container, "netframework/filas/ejb/local/GrupoTarefaServiceEJB", "GrupoTarefaService", GrupoTarefaServiceEJBImpl.class);
		deploy(container, "netframework/filas/ejb/local/TaskServiceEJB", "TaskService", TaskServiceEJBImpl.class);
		deploy(container, "netframework/filas/ejb/local/ScheduleServiceEJB", "ScheduleService", ScheduleServiceEJBImpl.class);
		deploy(container, "netframework/filas/ejb/local/AgendaServiceEJB", "AgendaService", AgendaServiceEJBImpl.class);
		deploy(container, "netframework/filas/ejb/local/HistoricoServiceEJB", "HistoricoService", HistoricoServiceEJBImpl.class);
		// The JNDI name ends in SimpleCadEJB, while the interfaces come from the name
		// SimpleCadTask.
		deploy(container, "netframework/filas/ejb/local/SimpleCadEJB", "SimpleCadTask", SimpleCadTaskEJBImpl.class);
		started = true;
	}

	private static void deploy(MockContainer container, String jndi, String name, Class<?> bean) throws Exception {
		String pkg = "br.com.syvania.framework.task.service.";
		// The interfaces are derived from the name. For example, FilaService gives
		// br.com.syvania.framework.task.service.FilaServiceEJBLocalHome and FilaServiceEJBLocal.
		container.deploy(new SessionBeanDescriptor(jndi, Class.forName(pkg + name + "EJBLocalHome"), Class.forName(pkg + name + "EJBLocal"), bean));
	}

	/**
	 * The local EJB object, created through its home as a caller (EJBLocator) does.
	 */
	@SuppressWarnings("unchecked")
	protected static <T> T ejb(String jndi) throws Exception {
		Object home = context.lookup(jndi);
		// create is called by reflection because each home has its own type. The cast is
		// unchecked, so a wrong T only fails where the caller uses the result.
		return (T) home.getClass().getMethod("create").invoke(home);
	}

	/**
	 * Runs work with the task database's current session inside a committed transaction.
	 */
	protected static <T> T tx(SessionWork<T> work) throws Exception {
		userTransaction.begin();
		try {
			// The current session is bound to the transaction begun just above, so the work and
			// the commit use the same session.
			T result = work.run(((SessionFactory) context.lookup(SESSION_FACTORY)).getCurrentSession());
			userTransaction.commit();
			return result;
		} catch (Exception e) {
			// The method rolls back and then rethrows, so failed work leaves no partial rows and
			// the test sees the original exception.
			userTransaction.rollback();
			throw e;
		}
	}

	protected interface SessionWork<T> {
		T run(Session session) throws Exception;
	}

	/**
	 * Core context of the tests: every caller is the task user on TASK_BASE.
	 */
	static class TestContext extends BaseContext {

		private static final long serialVersionUID = 1L;

		/**
		 * Every caller gets this single user.
		 */
		private final UserInfo user = new UserInfoImpl();

		static TestContext install() {
			TestContext testContext = new TestContext();
			testContext.user.setUserId("task");
			testContext.user.setUserSessionId("task");
			testContext.user.setCurrentDbService(DB_SERVICE);
			testContext.user.setSelectedDbServices(new String[] { DB_SERVICE });
			// The context is registered under TASK_TEST, the identifierApplication value bound in
			// JNDI by start.
			contextMap.put("TASK_TEST", testContext);
			return testContext;
		}

		/**
		 * Adding and removing users do nothing, so the current user can never change.
		 */
		public void addCurrentUser(UserInfo userInfo) {
		}

		public void removeCurrentUser() {
		}

		/**
		 * The principal is ignored.
		 */
		public UserInfo getCurrentUser(Principal principal) {
			return user;
		}

		public String getSerialVersionUID() {
			return String.valueOf(serialVersionUID);
		}
	}
}
