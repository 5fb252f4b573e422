/*
 * Builds the whole core runtime once per JVM and hands every later caller the same CoreContext.
 * The static context field guards start, which sets up mockejb JNDI, binds a Geronimo transaction
 * manager, creates one in-memory H2 data source and one DBService for each name in BASES, and
 * deploys two session beans. It then describes a DAO factory and the core layer and loads them,
 * and only after that reads the context. The dataSources map filled by start is the one sql uses
 * later, so sql works only after start has run.
 */
package br.com.syvania.framework.core.facade.hibernate;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.bean.UserInfoImpl;
import br.com.syvania.framework.core.context.CoreContext;
import br.com.syvania.framework.core.context.JTAContext;
import br.com.syvania.framework.core.dao.DAOFactory;
import br.com.syvania.framework.core.dao.DBService;
import br.com.syvania.framework.core.dao.HibernateDAO;
import br.com.syvania.framework.core.facade.FilterEJBImpl;
import br.com.syvania.framework.core.facade.common.FilterEJB;
import br.com.syvania.framework.core.facade.common.FilterEJBHome;
import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJB;
import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJBHome;
import br.com.syvania.framework.core.loader.CoreLoader;
import br.com.syvania.framework.core.loader.LoaderEJBImpl;
import br.com.syvania.framework.core.loader.config.JBOSSServerConfig;
import br.com.syvania.framework.service.delegate.ExtendedDelegate;
import br.com.syvania.framework.util.loader.ApplicationLayer;
import br.com.syvania.framework.util.loader.ApplicationResources;
import br.com.syvania.framework.util.loader.ResourceLoader;

import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServerFactory;
import javax.naming.InitialContext;

import org.apache.geronimo.transaction.GeronimoUserTransaction;
import org.apache.geronimo.transaction.manager.GeronimoTransactionManager;
import org.h2.jdbcx.JdbcDataSource;
import org.mockejb.MockContainer;
import org.mockejb.SessionBeanDescriptor;
import org.mockejb.jndi.MockContextFactory;

/**
 * The hosts the core layer runs on, once per test JVM: mockejb JNDI and EJB container, a JTA
 * manager, two H2 databases (cad1, cad2) as DBServices, and the core layer loaded by
 * LoaderEJBImpl / CoreLoader.
 */
public final class CoreTestEnvironment {

    /**
     * Each name becomes an H2 database, a JNDI entry jdbc/<name> and a DBService key; a base name
     * outside this list has no DBService.
     */
    public static final String[] BASES = { "cad1", "cad2" };

    /**
     * Null until the first start completes; a non-null value makes later calls return at once.
     */
    private static CoreContext context;

    /**
     * Filled by start and read by sql; calling sql before start, or with a name outside BASES,
     * yields a null lookup and a NullPointerException.
     */
    private static final Map<String, JdbcDataSource> dataSources = new HashMap<String, JdbcDataSource>();

    private CoreTestEnvironment() {
    }

    /**
     * Synchronized so that test classes starting it concurrently cannot both run the setup; the
     * second caller sees the finished context.
     */
    public static synchronized CoreContext start() throws Exception {
        if (context != null) {
            return context;
        }
        // Must come before new InitialContext() so that the context created next is mockejb's
        // in-memory JNDI.
        MockContextFactory.setAsInitial();
        InitialContext jndi = new InitialContext();
        jndi.bind("java:/comp/env/identifierApplication", "netTeste");
        jndi.bind("java:comp/env/jmx/runtime", MBeanServerFactory.newMBeanServer());
        GeronimoTransactionManager transactionManager = new GeronimoTransactionManager();
        // Bound under the name JBOSSServerConfig reports, the same class the core layer is given
        // as its server config below, so the loader finds this manager.
        jndi.bind(new JBOSSServerConfig().getTransactionManagerJNDIName(), transactionManager);
        jndi.bind("javax.transaction.UserTransaction", new GeronimoUserTransaction(transactionManager));

        // Outer key is the DAO type "hibernate", the same name given to the factory and its
        // default DAO; inner key is the base name.
        HashMap<String, Map<String, DBService>> services = new HashMap<String, Map<String, DBService>>();
        services.put("hibernate", new HashMap<String, DBService>());
        for (String base : BASES) {
            JdbcDataSource dataSource = new JdbcDataSource();
            // DB_CLOSE_DELAY=-1 keeps each in-memory database alive after its last connection
            // closes, so rows written by sql and by Hibernate last for the JVM.
            dataSource.setURL("jdbc:h2:mem:" + base + ";MODE=Oracle;DB_CLOSE_DELAY=-1");
            jndi.bind("jdbc/" + base, dataSource);
            dataSources.put(base, dataSource);
            DBService dbService = new DBService(base);
            // The data source name matches the JNDI binding made above; every base shares
            // cad.cfg.xml but gets its own session factory name.
            dbService.getProperties().setProperty("hibernate.connection.datasource", "jdbc/" + base);
            dbService.getProperties().setProperty("hibernate.session_factory_name", "hibernate/" + base);
            dbService.getProperties().put("hibernate.configuration.file", new ResourceLoader("cad.cfg.xml"));
            services.get("hibernate").put(base, dbService);
        }

        // Deploys FilterEJB and SimpleCadEJB into the same JNDI tree the services are looked up
        // from.
        MockContainer container = new MockContainer(jndi);
        container.deploy(new SessionBeanDescriptor(FilterEJBHome.JNDI_NAME, FilterEJBHome.class, FilterEJB.class, FilterEJBImpl.class));
        container.deploy(new SessionBeanDescriptor(SimpleCadEJBHome.JNDI_NAME, SimpleCadEJBHome.class, SimpleCadEJB.class, SimpleCadEJBImpl.class));

        DAOFactory daoFactory = new DAOFactory();
        daoFactory.setName("hibernate");
        daoFactory.setDefaultDAO("hibernate");
        daoFactory.getDaoTypes().put("hibernate", HibernateDAO.class.getName());
        daoFactory.setDaoServices(services);

        ApplicationLayer core = new ApplicationLayer();
        core.setName(ApplicationLayer.CORE_LAYER);
        core.setLoader(CoreLoader.class.getName());
        core.setContext(JTAContext.class.getName());
        core.setServerConfig(JBOSSServerConfig.class.getName());

        ApplicationResources resources = new ApplicationResources();
        resources.setName("netTeste");
        resources.setDelegate(new ExtendedDelegate());
        resources.setDaoFactory(daoFactory);
        resources.getLayers().put(ApplicationLayer.CORE_LAYER, core);

        // The context is read only after loadResources, since it is available only once the core
        // layer is loaded.
        new LoaderEJBImpl().loadResources(resources);
        context = CoreContext.getContext();
        return context;
    }

    /**
     * The first base becomes the current DB service, so at least one base is required: an empty
     * array throws ArrayIndexOutOfBoundsException.
     */
    public static UserInfo user(String id, String... bases) {
        UserInfoImpl user = new UserInfoImpl(id, "127.0.0.1", "localhost");
        user.setUserId(id);
        user.setSelectedDbServices(bases);
        user.setCurrentDbService(bases[0]);
        return user;
    }

    /** Plain SQL on one base, outside Hibernate. */
    public static void sql(String base, String... commands) throws Exception {
        // Commands run in order on one connection; a failing command stops the rest, while earlier
        // ones stay committed under JDBC's default auto-commit.
        Connection connection = dataSources.get(base).getConnection();
        try {
            Statement statement = connection.createStatement();
            for (String command : commands) {
                statement.execute(command);
            }
        } finally {
            // Closing in finally returns the connection even when a command throws.
            connection.close();
        }
    }
}
