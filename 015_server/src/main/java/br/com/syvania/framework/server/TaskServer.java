/*
 * Runs the task framework outside an application server. The constructor gathers the settings.
 * start then builds a MockEJB in-memory JNDI context and binds a Geronimo transaction manager, a
 * pooled H2 XA data source and the platform MBean server into it. It deploys the session beans
 * into a MockContainer through deploy, and starts Jetty with the web application only after every
 * binding and deployment is done. The context, data source and Jetty server are kept in fields so
 * stop can release them. main joins start and stop through a shutdown hook and blocks until Jetty
 * ends.
 */
package br.com.syvania.framework.server;

import br.com.syvania.framework.core.facade.FilterEJBImpl;
import br.com.syvania.framework.core.facade.InterceptEJBImpl;
import br.com.syvania.framework.core.facade.common.FilterEJB;
import br.com.syvania.framework.core.facade.common.FilterEJBHome;
import br.com.syvania.framework.core.facade.common.FilterEJBLocal;
import br.com.syvania.framework.core.facade.common.FilterEJBLocalHome;
import br.com.syvania.framework.core.facade.common.InterceptEJB;
import br.com.syvania.framework.core.facade.common.InterceptEJBHome;
import br.com.syvania.framework.core.facade.common.InterceptEJBLocal;
import br.com.syvania.framework.core.facade.common.InterceptEJBLocalHome;
import br.com.syvania.framework.core.facade.hibernate.SimpleCadEJBImpl;
import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJB;
import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJBHome;
import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJBLocal;
import br.com.syvania.framework.core.facade.hibernate.common.SimpleCadEJBLocalHome;
import br.com.syvania.framework.core.loader.LoaderEJB;
import br.com.syvania.framework.core.loader.LoaderEJBHome;
import br.com.syvania.framework.core.loader.LoaderEJBImpl;
import br.com.syvania.framework.core.loader.LoaderEJBLocal;
import br.com.syvania.framework.core.loader.LoaderEJBLocalHome;
import br.com.syvania.framework.file.reader.impl.FileMapperServiceEJB;
import br.com.syvania.framework.file.reader.impl.FileMapperServiceEJBHome;
import br.com.syvania.framework.file.reader.impl.FileMapperServiceEJBImpl;
import br.com.syvania.framework.file.reader.impl.FileMapperServiceEJBLocal;
import br.com.syvania.framework.file.reader.impl.FileMapperServiceEJBLocalHome;
import br.com.syvania.framework.task.service.impl.AgendaServiceEJBImpl;
import br.com.syvania.framework.task.service.impl.AutosysServiceEJBImpl;
import br.com.syvania.framework.task.service.impl.FilaServiceEJBImpl;
import br.com.syvania.framework.task.service.impl.GrupoTarefaServiceEJBImpl;
import br.com.syvania.framework.task.service.impl.HistoricoServiceEJBImpl;
import br.com.syvania.framework.task.service.impl.ScheduleServiceEJBImpl;
import br.com.syvania.framework.task.service.impl.SimpleCadTaskEJBImpl;
import br.com.syvania.framework.task.service.impl.TaskServiceEJBImpl;

import java.io.File;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.apache.commons.dbcp.managed.BasicManagedDataSource;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.geronimo.transaction.manager.GeronimoTransactionManager;
import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.h2.jdbcx.JdbcDataSource;
import org.mockejb.MockContainer;
import org.mockejb.SessionBeanDescriptor;
import org.mockejb.jndi.MockContextFactory;

/**
 * The task server: starts the hosts (JNDI and EJB container, JTA manager, database, MBean server),
 * deploys the framework's session beans and runs the web application. Settings come from
 * server.properties, each overridable by a system property of the same name.
 */
public final class TaskServer {

    private static final Log log = LogFactory.getLog(TaskServer.class);

    /**
     * Placeholder inside a home interface's JNDI_NAME that deploy replaces with the
     * netframework.application setting.
     */
    private static final String APPLICATION_PREFIX = "@APPLICATION";

    /**
     * Values from server.properties overlaid by every system property, filled once in the
     * constructor and only read afterwards.
     */
    private final Properties settings = new Properties();

    /**
     * MockEJB's in-memory initial context, created in start; deploy binds extra names into it.
     */
    private Context context;

    /**
     * Pool that enlists H2 XA connections in the Geronimo transactions; null until start reaches
     * it, closed by stop.
     */
    private BasicManagedDataSource dataSource;

    /**
     * Jetty server; null until start reaches it, which is why stop checks it and main reads it
     * only after start returns.
     */
    private Server server;

    public TaskServer() throws Exception {
        InputStream in = TaskServer.class.getResourceAsStream("/server.properties");
        try {
            settings.load(in);
        } finally {
            in.close();
        }
        // Copied after the file, so a system property replaces the file's value of the same name;
        // the test's server.port=0, set before construction, replaces the configured port this
        // way. Properties set after construction are never seen.
        settings.putAll(System.getProperties());
    }

    /**
     * Returns null for a name absent from both the file and the system properties.
     */
    public String setting(String name) {
        return settings.getProperty(name);
    }

    public static void main(String[] args) throws Exception {
        final TaskServer taskServer = new TaskServer();
        taskServer.start();
        // start turns off Jetty's own shutdown hook, so this hook is what stops Jetty, closes the
        // pool and reverts the JNDI factory when the JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread("NETFRAMEWORK_SHUTDOWN") {
            @Override
            public void run() {
                taskServer.stop();
            }
        });
        // Keeps the main thread alive until the Jetty server stops.
        taskServer.server.join();
    }

    public void start() throws Exception {
        // System.setProperty rejects a null value, so netframework.task.server.name must be in the
        // settings or start fails here.
        System.setProperty("netframework.task.server.name", setting("netframework.task.server.name"));
        // A JAAS configuration given on the command line is kept; only when none is set does
        // jaas.config from the classpath become the login configuration.
        if (System.getProperty("java.security.auth.login.config") == null) {
            System.setProperty("java.security.auth.login.config", TaskServer.class.getResource("/jaas.config").toExternalForm());
        }
        // Must precede new InitialContext(): it makes MockEJB's factory the default, so this
        // context and any new InitialContext() created later in the JVM, such as the test's, see
        // the same bindings.
        MockContextFactory.setAsInitial();
        context = new InitialContext();

        // One Geronimo instance serves as both TransactionManager and UserTransaction, bound under
        // the three names lookups may use.
        GeronimoTransactionManager transactionManager = new GeronimoTransactionManager();
        context.rebind("java:/TransactionManager", transactionManager);
        context.rebind("UserTransaction", transactionManager);
        context.rebind("javax.transaction.UserTransaction", transactionManager);

        // H2 supplies XA connections; BasicManagedDataSource pools them, enlists them in the
        // Geronimo transactions and is bound under the name in db.jndi.
        JdbcDataSource h2 = new JdbcDataSource();
        h2.setURL(setting("db.url"));
        h2.setUser(setting("db.user"));
        h2.setPassword(setting("db.password"));
        dataSource = new BasicManagedDataSource();
        dataSource.setTransactionManager(transactionManager);
        dataSource.setXaDataSourceInstance(h2);
        context.rebind(setting("db.jndi"), dataSource);

        // The same application identifier is bound here for the beans and used again by deploy to
        // resolve JNDI names.
        String application = setting("netframework.application");
        context.rebind("java:/comp/env/identifierApplication", application);
        context.rebind("java:comp/env/jmx/runtime", ManagementFactory.getPlatformMBeanServer());

        MockContainer container = new MockContainer(context);
        // One loader instance backs both the remote and the local view; every other bean gets a
        // separate instance per view.
        LoaderEJBImpl loader = new LoaderEJBImpl();
        deploy(container, LoaderEJBHome.class, LoaderEJB.class, loader);
        deploy(container, LoaderEJBLocalHome.class, LoaderEJBLocal.class, loader);
        deploy(container, SimpleCadEJBHome.class, SimpleCadEJB.class, new SimpleCadEJBImpl());
        deploy(container, SimpleCadEJBLocalHome.class, SimpleCadEJBLocal.class, new SimpleCadEJBImpl());
        deploy(container, FilterEJBHome.class, FilterEJB.class, new FilterEJBImpl());
        deploy(container, FilterEJBLocalHome.class, FilterEJBLocal.class, new FilterEJBImpl());
        deploy(container, InterceptEJBHome.class, InterceptEJB.class, new InterceptEJBImpl());
        deploy(container, InterceptEJBLocalHome.class, InterceptEJBLocal.class, new InterceptEJBImpl());
        deploy(container, FileMapperServiceEJBHome.class, FileMapperServiceEJB.class, new FileMapperServiceEJBImpl());
        deploy(container, FileMapperServiceEJBLocalHome.class, FileMapperServiceEJBLocal.class, new FileMapperServiceEJBImpl());
        // Task services are deployed through their local interfaces only.
        deployTaskService(container, "FilaService", new FilaServiceEJBImpl());
        deployTaskService(container, "AutosysService", new AutosysServiceEJBImpl());
        deployTaskService(container, "GrupoTarefaService", new GrupoTarefaServiceEJBImpl());
        deployTaskService(container, "TaskService", new TaskServiceEJBImpl());
        deployTaskService(container, "ScheduleService", new ScheduleServiceEJBImpl());
        deployTaskService(container, "AgendaService", new AgendaServiceEJBImpl());
        deployTaskService(container, "HistoricoService", new HistoricoServiceEJBImpl());
        deployTaskService(container, "SimpleCadTask", new SimpleCadTaskEJBImpl());

        // server.port must parse as an integer, or parseInt throws; 0 binds a free port chosen
        // when Jetty starts.
        server = new Server(new InetSocketAddress(setting("server.host"), Integer.parseInt(setting("server.port"))));
        WebAppContext webapp = new WebAppContext(new File(setting("server.webapp")).getAbsolutePath(), setting("server.contextPath"));
        // Parent-first loading makes the web application use the server classpath's classes, the
        // same ones as the objects bound in JNDI, so casts of looked-up objects do not fail over a
        // second copy of a class.
        webapp.setParentLoaderPriority(true);
        // Container jars whose file name contains taglibs, jstl, struts or 013_web are scanned;
        // e.g. .../lib/struts-core.jar matches, .../lib/h2.jar does not.
        webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/[^/]*(taglibs|jstl|struts|013_web)[^/]*\\.jar$");
        // Puts annotation scanning into the server's configuration list ahead of jetty-web.xml
        // processing, so annotated servlets and listeners of the web application are registered.
        Configuration.ClassList.setServerDefault(server).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
                AnnotationConfiguration.class.getName());
        server.setHandler(webapp);
        // Jetty registers no shutdown hook of its own; stop, called from main's hook, shuts it
        // down along with the pool.
        server.setStopAtShutdown(false);
        server.start();
        // server.start does not throw when the web application fails to deploy; the failure is
        // only recorded on the context, so it is checked and rethrown here.
        if (webapp.getUnavailableException() != null) {
            throw new IllegalStateException("Web application failed to start", webapp.getUnavailableException());
        }
        log.info("Task server started at http://" + setting("server.host") + ":" + setting("server.port") + setting("server.contextPath"));
    }

    public void stop() {
        try {
            // Each resource is checked for null so stop also works after a start that failed part
            // way; an exception in one step is logged and skips the steps after it.
            if (server != null) {
                server.stop();
            }
            if (dataSource != null) {
                dataSource.close();
            }
            // Restores the initial context factory that setAsInitial replaced.
            MockContextFactory.revertSetAsInitial();
            log.info("Task server stopped");
        } catch (Exception e) {
            log.error("Error stopping the task server", e);
        }
    }

    /**
     * Deploys a session bean under the JNDI name its home interface declares, with the
     * application prefix resolved, and binds the home under its component name too.
     */
    private void deploy(MockContainer container, Class<?> home, Class<?> component, Object bean) throws Exception {
        // COMP_NAME is required: without it getField throws NoSuchFieldException out of deploy.
        // Both fields are read as static constants, hence get(null).
        String compName = (String) home.getField("COMP_NAME").get(null);
        String jndiName = compName;
        try {
            // E.g. with JNDI_NAME "@APPLICATION/Loader" and netframework.application "NET" the
            // bean is deployed as "NET/Loader"; without JNDI_NAME it stays under COMP_NAME.
            jndiName = ((String) home.getField("JNDI_NAME").get(null)).replace(APPLICATION_PREFIX, setting("netframework.application"));
        } catch (NoSuchFieldException e) {
            log.debug(home.getName() + " declares no JNDI_NAME: deployed under " + compName);
        }
        container.deploy(new SessionBeanDescriptor(jndiName, home, component, bean));
        // When the names differ, the home found under the JNDI name is bound again under
        // COMP_NAME, so both names resolve to the same object.
        if (!jndiName.equals(compName)) {
            context.rebind(compName, context.lookup(jndiName));
        }
    }

    /** Deploys a task service bean of 009 by its interface family name, e.g. "FilaService". */
    private void deployTaskService(MockContainer container, String name, Object bean) throws Exception {
        // "FilaService" gives br.com.syvania.framework.task.service.FilaServiceEJBLocalHome and
        // ...FilaServiceEJBLocal; a missing class throws ClassNotFoundException.
        String prefix = "br.com.syvania.framework.task.service." + name;
        deploy(container, Class.forName(prefix + "EJBLocalHome"), Class.forName(prefix + "EJBLocal"), bean);
    }
}
