/*
 * Registers framework MBeans through MBeanDeployer and then drives them only through a standard
 * MBeanServer: attributes, operations and unregistration. serverOf finds the server holding a
 * given name without assuming which one MBeanDeployer picked. The second test checks that a
 * malformed object name and a DBService with an unbound data source are both refused with
 * BaseFailureException.
 */
package br.com.syvania.framework.core.jmx;

import static org.junit.Assert.*;

import br.com.syvania.framework.core.dao.DBService;
import br.com.syvania.framework.core.jmx.mbean.ApplicationService;
import br.com.syvania.framework.core.jmx.mbean.HibernateService;
import br.com.syvania.framework.core.jmx.mbean.NETContextService;
import br.com.syvania.framework.core.context.PrincipalContext;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.loader.ApplicationResources;
import br.com.syvania.framework.util.loader.ResourceLoader;

import java.lang.management.ManagementFactory;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.junit.Test;

/**
 * The framework MBeans registered by MBeanDeployer answer through the MBean server, here with
 * only the JDK platform server present (no "jboss" domain, no JNDI jmx/runtime).
 */
public class MBeanDeployerTest {

	/**
	 * findMBeanServer(null) lists every server created through MBeanServerFactory; fail throws, so
	 * the return after it is never reached.
	 */
	private static MBeanServer serverOf(ObjectName name) {
		for (MBeanServer server : MBeanServerFactory.findMBeanServer(null)) {
			if (server.isRegistered(name)) {
				return server;
			}
		}
		fail("not registered: " + name);
		return null;
	}

	@Test
	public void servicesAnswerThroughTheMBeanServer() throws Exception {
		// Forces the platform server to exist, so that findMBeanServer has a server to return.
		ManagementFactory.getPlatformMBeanServer();

		ApplicationResources resources = new ApplicationResources();
		resources.setName("jmxApp");
		MBeanDeployer.registerMBean(new ApplicationService(resources), ApplicationService.MBEAN_PREFIX_NAME + "jmxApp");
		ObjectName app = new ObjectName(ApplicationService.MBEAN_PREFIX_NAME + "jmxApp");
		MBeanServer server = serverOf(app);
		assertEquals("jmxApp", server.getAttribute(app, "ApplicationName"));
		// Setting the attribute through the server writes straight into the ApplicationResources
		// instance.
		server.setAttribute(app, new Attribute("ApplicationDescription", "descricao"));
		assertEquals("descricao", resources.getDescription());

		DBService dbService = new DBService("jmxdb");
		dbService.getProperties().put("hibernate.configuration.file", new ResourceLoader("jmx-hibernate.cfg.xml"));
		MBeanDeployer.registerMBean(new HibernateService(dbService), HibernateService.MBEAN_PREFIX_NAME + "jmxdb");
		ObjectName hibernate = new ObjectName(HibernateService.MBEAN_PREFIX_NAME + "jmxdb");
		assertEquals("ACTIVE", server.getAttribute(hibernate, "Status"));
		assertEquals("org.hibernate.dialect.Oracle10gDialect", server.getAttribute(hibernate, "Dialect"));
		// null parameters and signature invoke an operation that takes no arguments.
		server.invoke(hibernate, "stopDBService", null, null);
		assertFalse(dbService.getActive());
		server.invoke(hibernate, "startDBService", null, null);
		assertTrue(dbService.getActive());
		// The statistics MBean checked next is expected under its own name, derived from the
		// DBService name.
		server.setAttribute(hibernate, new Attribute("StatisticsEnabled", Boolean.TRUE));

		ObjectName statistics = new ObjectName("net:service=HIBERNATE_STATISTICS,name=jmxdb");
		assertEquals(Boolean.TRUE, server.getAttribute(statistics, "StatisticsEnabled"));
		// Zero queries have run on this session factory.
		assertEquals(0L, server.getAttribute(statistics, "QueryExecutionCount"));

		MBeanDeployer.unregisterMBean(hibernate);
		assertFalse(server.isRegistered(hibernate));
		// Unregistering the Hibernate MBean is expected to remove its statistics MBean too.
		assertFalse("destroy unregisters the statistics", server.isRegistered(statistics));
		MBeanDeployer.unregisterMBean(app);
		assertFalse(server.isRegistered(app));
	}

	@Test
	public void contextServiceCountsUsersAndBadNamesAreRefused() throws Exception {
		PrincipalContext context = new PrincipalContext();
		MBeanDeployer.registerMBean(new NETContextService(context), NETContextService.MBEAN_NAME + "jmxTest");
		ObjectName name = new ObjectName(NETContextService.MBEAN_NAME + "jmxTest");
		// One entry in the users map gives a count of 1.
		context.getUsers().put("ana", new br.com.syvania.framework.core.bean.UserInfoImpl());
		assertEquals(1L, serverOf(name).getAttribute(name, "TransactionCount"));
		MBeanDeployer.unregisterMBean(name);

		try {
			// "sem dominio" has no domain part, so it is not a valid ObjectName.
			MBeanDeployer.registerMBean(new NETContextService(context), "sem dominio");
			fail();
		} catch (BaseFailureException expected) {
		}
		DBService broken = new DBService("jmxbroken");
		broken.getProperties().put("hibernate.configuration.file", new ResourceLoader("jmx-hibernate.cfg.xml"));
		// Nothing is bound under this JNDI name, so registering this service has to fail.
		broken.getProperties().setProperty("hibernate.connection.datasource", "java:/semDataSource");
		try {
			MBeanDeployer.registerMBean(new HibernateService(broken), HibernateService.MBEAN_PREFIX_NAME + "jmxbroken");
			fail();
		} catch (BaseFailureException expected) {
		}
	}
}
