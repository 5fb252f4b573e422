/*
 * Exercises CoreContext.getContext() and the contexts that keep users. setUp installs the mockejb
 * JNDI, binds an application identifier and empties the shared static contextMap; tearDown empties
 * it again and restores JNDI, so each test starts with no cached context. The first test gets an
 * ApplicationContextLocator while nothing is loaded and then sees a loaded PrincipalContext take
 * its place. The second keeps the user per EJB caller principal, and the third keeps it only while
 * a JTA transaction is open.
 */
package br.com.syvania.framework.core.context;

import static org.junit.Assert.*;

import br.com.syvania.framework.core.bean.ApplicationIdentifierAware;
import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.bean.UserInfoImpl;
import br.com.syvania.framework.core.facade.InterceptEJBImpl;
import br.com.syvania.framework.core.facade.hibernate.AbstractSimpleCadEJBImpl;
import br.com.syvania.framework.util.filter.FilterParams;
import br.com.syvania.framework.util.jaas.BasePrincipal;
import br.com.syvania.framework.util.loader.ApplicationResources;
import br.com.syvania.framework.util.loader.ServerConfig;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.Principal;

import javax.ejb.SessionContext;
import javax.naming.InitialContext;
import javax.transaction.TransactionManager;

import org.apache.geronimo.transaction.manager.TransactionManagerImpl;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockejb.jndi.MockContextFactory;

/**
 * The core contexts as the EJBs and SimpleCad reach them through CoreContext.getContext().
 */
public class CoreContextTest {

	@Before
	public void setUp() throws Exception {
		// After this, new InitialContext() uses the mockejb in-memory tree, so the rebinds need no
		// server.
		MockContextFactory.setAsInitial();
		new InitialContext().rebind("java:/comp/env/identifierApplication", "netframework");
		// contextMap is static; without clearing it, getContext() could return a context left by
		// an earlier test.
		CoreContext.contextMap.clear();
	}

	@After
	public void tearDown() {
		CoreContext.contextMap.clear();
		MockContextFactory.revertSetAsInitial();
	}

	@Test
	public void springLocatorGivesUsersFromPrincipalAndLaterCoreLayerContextReplacesIt() {
		// With nothing loaded, getContext falls back to an ApplicationContextLocator, whose lookup
		// finds beans by name: app1 for the resources key, null for an unknown name.
		CoreContext locator = CoreContext.getContext();
		assertTrue(locator instanceof ApplicationContextLocator);
		assertEquals("app1", ((ApplicationResources) locator.lookup(ApplicationResources.APPLICATION_RESOURCES_KEY)).getName());
		assertNull(locator.lookup("semBean"));

		BasePrincipal ana = new BasePrincipal("ana");
		// The list holds upper-case names while the current one is set in lower case; the user
		// still reports PROD, and later 'dev' reads back as DEV.
		ana.getProperties().put("selected.db.services", new String[] { "PROD", "DEV" });
		ana.getProperties().setProperty("current.db.service", "prod");
		ana.getProperties().setProperty("identifier.system.id", "SIS");
		UserInfo user = locator.getCurrentUser(ana);
		assertEquals("ana", user.getUserId());
		assertEquals("PROD", user.getCurrentDbService());
		assertEquals("SIS", user.getCurrentSystemIdentifier());
		user.setCurrentDbService("dev");
		// A second getCurrentUser for the same principal sees the change made through the first
		// user.
		assertEquals("DEV", locator.getCurrentUser(ana).getCurrentDbService());
		try {
			// The locator accepts no bindings: bind throws UnsupportedOperationException.
			locator.bind("x", "y");
			fail();
		} catch (UnsupportedOperationException expected) {
		}

		// The core layer loads after the locator was cached: its context must take the place.
		PrincipalContext context = new PrincipalContext();
		assertSame(context, context.load(null));
		context.bind(ApplicationResources.APPLICATION_RESOURCES_KEY, "resources");
		// Once a context is loaded and has bound the resources key, getContext returns it instead
		// of the locator obtained at the start.
		assertSame(context, CoreContext.getContext());
		// A second PrincipalContext loaded now returns the one already loaded, not itself.
		assertSame(context, new PrincipalContext().load(null));
		context.unbind(ApplicationResources.APPLICATION_RESOURCES_KEY);
		context.unload();
	}

	@Test
	public void principalContextKeepsUserOfTheEjbCaller() throws Exception {
		PrincipalContext context = (PrincipalContext) new PrincipalContext().load(null);
		final Principal[] caller = { new BasePrincipal("ana") };
		// A dynamic proxy implements SessionContext: getCallerPrincipal returns whatever caller[0]
		// holds and every other method returns null, so the test can switch callers between calls.
		SessionContext sessionContext = (SessionContext) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { SessionContext.class }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				return "getCallerPrincipal".equals(method.getName()) ? caller[0] : null;
			}
		});
		InterceptEJBImpl ejb = new InterceptEJBImpl();
		ejb.setSessionContext(sessionContext);
		ejb.ejbCreate();
		UserInfo ana = new UserInfoImpl();
		FilterParams params = new FilterParams();
		params.setUserInfo(ana);
		// execute receives FilterParams carrying a UserInfo; afterwards the loaded
		// PrincipalContext returns that user for the caller.
		ejb.execute(params);

		// The very same instance comes back for caller ana.
		assertSame(ana, context.getCurrentUser(null));

		// a SimpleCad bean that sets another session for its caller works with it from then on
		class Cad extends AbstractSimpleCadEJBImpl {
			String troca(UserInfo nova) {
				// setUserSession replaces the caller's stored user, and getCurrentDBService then
				// reads DEV from the new one.
				setUserSession(nova);
				return getCurrentDBService();
			}
		}
		Cad cad = new Cad();
		cad.setSessionContext(sessionContext);
		cad.ejbCreate();
		UserInfoImpl outra = new UserInfoImpl();
		outra.setCurrentDbService("DEV");
		outra.setCurrentSystemIdentifier("SIS");
		outra.setCurrentApplicationIdentifier("APP");
		assertEquals("DEV", cad.troca(outra));
		// The stored user carries the application identifier set on outra, read through
		// ApplicationIdentifierAware.
		assertEquals("APP", ((ApplicationIdentifierAware) context.getCurrentUser(null)).getApplicationIdentifier());
		caller[0] = new BasePrincipal("bia");
		// With caller bia nothing is found, which shows the user is kept per principal.
		assertNull(context.getCurrentUser(null));
		caller[0] = new BasePrincipal("ana");
		// Back to ana, so removeCurrentUser drops her entry and the map ends up empty.
		context.removeCurrentUser();
		assertTrue(context.getUsers().isEmpty());
		context.unload();
	}

	@Test
	public void jtaContextKeepsUserForTheTransactionOnly() throws Exception {
		TransactionManager tm = new TransactionManagerImpl();
		new InitialContext().rebind("java:/TransactionManager", tm);
		JTAContext context = new JTAContext();
		// The context finds the transaction manager under the JNDI name this ServerConfig returns;
		// no UserTransaction name is given.
		context.setServerConfig(new ServerConfig() {
			public String getTransactionManagerJNDIName() {
				return "java:/TransactionManager";
			}
			public String getUserTransactionJNDIName() {
				return null;
			}
		});
		UserInfo ana = new UserInfoImpl();
		context.addCurrentUser(ana);
		assertTrue("no transaction, nothing kept", context.getUsers().isEmpty());

		tm.begin();
		context.addCurrentUser(ana);
		assertSame(ana, context.getCurrentUser(null));
		tm.commit();
		// Commit ends the transaction and the user goes with it; the next transaction starts with
		// no user.
		assertTrue(context.getUsers().isEmpty());
		tm.begin();
		assertNull(context.getCurrentUser(null));
		tm.rollback();
	}
}
