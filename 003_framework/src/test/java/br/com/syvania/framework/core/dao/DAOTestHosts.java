package br.com.syvania.framework.core.dao;

import br.com.syvania.framework.core.context.JTAContext;
import br.com.syvania.framework.util.loader.ResourceLoader;
import br.com.syvania.framework.util.loader.ServerConfig;

import javax.management.MBeanServerFactory;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.transaction.TransactionManager;

import org.apache.geronimo.transaction.manager.TransactionManagerImpl;
import org.h2.jdbcx.JdbcDataSource;
import org.hibernate.Session;
import org.mockejb.jndi.MockContextFactory;

/**
 * The hosts the DAO tests need, started once per JVM: mockejb JNDI, an H2 in-memory database
 * (MODE=Oracle) bound as a DataSource, an MBean server, a Geronimo transaction manager and the
 * core context that names it.
 */
public final class DAOTestHosts {

    public static final String DATASOURCE = "java:/c3/DataSource";
    public static final String SESSION_FACTORY = "c3/SessionFactory";
    public static final String TRANSACTION_MANAGER = "java:/c3/TransactionManager";

    private static DBService dbService;
    private static TransactionManager transactionManager;

    private DAOTestHosts() {
    }

    /** The Hibernate database service "c3": the session factory is built on first use. */
    public static synchronized DBService dbService() throws Exception {
        if (dbService == null) {
            MockContextFactory.setAsInitial();
            Context context = new InitialContext();
            JdbcDataSource dataSource = new JdbcDataSource();
            dataSource.setURL("jdbc:h2:mem:c3;MODE=Oracle;DB_CLOSE_DELAY=-1");
            context.rebind(DATASOURCE, dataSource);
            context.rebind("java:comp/env/jmx/runtime", MBeanServerFactory.newMBeanServer());
            context.rebind("java:/comp/env/identifierApplication", "C3_TESTE");
            transactionManager = new TransactionManagerImpl();
            context.rebind(TRANSACTION_MANAGER, transactionManager);
            new JTAContext().load(new ServerConfig() {
                private static final long serialVersionUID = 1L;
                public String getTransactionManagerJNDIName() {
                    return TRANSACTION_MANAGER;
                }
                public String getUserTransactionJNDIName() {
                    return null;
                }
            });
            DBService service = new DBService("c3");
            service.getProperties().setProperty("hibernate.session_factory_name", SESSION_FACTORY);
            service.getProperties().setProperty("hibernate.connection.datasource", DATASOURCE);
            service.getProperties().setProperty("connection.datasource", DATASOURCE);
            service.getProperties().put("hibernate.configuration.file", new ResourceLoader("c3/hibernate.cfg.xml"));
            dbService = service;
        }
        return dbService;
    }

    public static TransactionManager transactionManager() throws Exception {
        dbService();
        return transactionManager;
    }

    /** A HibernateDAO over the "c3" service, as DAOFactory hands it out. */
    public static HibernateDAO hibernateDAO() throws Exception {
        HibernateDAO dao = new HibernateDAO();
        dao.setDBService(dbService());
        return dao;
    }

    /** Runs work inside a transaction of the thread's current session, committed at the end. */
    public static <T> T inTransaction(HibernateDAO dao, java.util.concurrent.Callable<T> work) throws Exception {
        Session session = (Session) dao.getSession();
        session.beginTransaction();
        try {
            T result = work.call();
            session.getTransaction().commit();
            return result;
        } catch (Exception e) {
            if (session.getTransaction().isActive()) {
                session.getTransaction().rollback();
            }
            throw e;
        }
    }

    /** Runs SQL straight on the database. */
    public static void sql(String... statements) throws Exception {
        dbService();
        javax.sql.DataSource ds = (javax.sql.DataSource) new InitialContext().lookup(DATASOURCE);
        java.sql.Connection c = ds.getConnection();
        try {
            for (String s : statements) {
                c.createStatement().execute(s);
            }
        } finally {
            c.close();
        }
    }
}
