/*
 * Tests that ThreadLocalContext keeps one context per thread, which unload empties and detaches.
 * It also checks that SimpleContext answers a name from its Spring application context before its
 * own bindings, and that user info and the anonymous factory accept missing values. Each test
 * unloads every context it touched, so later tests on the same thread start from a new one.
 */
package br.com.syvania.framework.util.context;

import static org.junit.Assert.*;

import br.com.syvania.framework.core.bean.AnonymousUserInfoFactory;
import br.com.syvania.framework.core.bean.UserInfoImpl;

import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;

/**
 * The 001 contexts and user types as a web or task layer uses them.
 */
public class ThreadLocalContextTest {

	@Test
	public void threadContextKeepsBoundValuesUntilUnload() {
		ThreadLocalContext context = ThreadLocalContext.getContext();
		context.bind("chave", "valor");
		assertFalse(context.isEmpty());
		assertEquals("valor", ThreadLocalContext.getContext().lookup("chave"));

		context.unload();
		assertNull(context.lookup("chave"));
		assertTrue(context.isEmpty());
		// After unload the thread gets a fresh instance, which must be unloaded as well.
		assertNotSame(context, ThreadLocalContext.getContext());
		ThreadLocalContext.getContext().unload();
	}

	@Test
	public void eachThreadHasItsOwnContext() throws Exception {
		ThreadLocalContext principal = ThreadLocalContext.getContext();
		principal.bind("chave", "valor");
		final Object[] daOutra = new Object[2];
		Thread outra = new Thread() {
			public void run() {
				daOutra[0] = ThreadLocalContext.getContext();
				daOutra[1] = ThreadLocalContext.getContext().lookup("chave");
				ThreadLocalContext.getContext().unload();
			}
		};
		outra.start();
		// join makes the other thread's writes to daOutra visible here before they are read.
		outra.join();
		assertNotNull(daOutra[0]);
		assertNotSame(principal, daOutra[0]);
		assertNull(daOutra[1]);
		assertSame(principal, ThreadLocalContext.getContext());
		principal.unload();
	}

	@Test
	public void springBeanHidesAttributeAndUsersTolerateMissingValues() {
		SimpleContext context = new SimpleContext();
		StaticApplicationContext spring = new StaticApplicationContext();
		spring.registerSingleton("servico", StringBuilder.class);
		context.setApplicationContext(spring);
		context.bind("servico", "local");
		context.bind("outro", "local");
		// servico is a registered singleton, so the Spring bean wins over the local binding; outro
		// has no bean and falls back to the binding.
		assertTrue(context.lookup("servico") instanceof StringBuilder);
		assertEquals("local", context.lookup("outro"));

		UserInfoImpl user = new UserInfoImpl();
		user.setSelectedDbServices(new String[] { "PROD" });
		user.setCurrentDbService("PROD");
		user.setSelectedDbServices(null);
		user.setCurrentDbService(null);
		assertNull(user.getProperties().get("selected.db.services"));
		assertNull(user.getProperties().get("current.db.service"));
		assertNull(new AnonymousUserInfoFactory().getUserInfo());
	}
}
