/*
 * Loads the Spring context w13/applicationContext-w13.xml and checks what the web layer does when
 * it starts and stops. Carregador is a plain bean that the ApplicationResources delegate reaches
 * under the name LoaderEJB. It records load and unload calls in a static list, and recusar throws
 * a ValidationException. Starting the context leaves NetBeanUtils and WebLogicAuthentication as
 * the defaults, and closing it replaces the NetBeanUtils instance. The other tests call through
 * the delegate by name: a service named Nome answers toString with the application name, and
 * unknown methods, business errors and unknown authentications each fail in their own way.
 */
package br.com.syvania.framework.web.loader.spring;

import static org.junit.Assert.*;

import br.com.syvania.framework.core.bean.UserInfoImpl;
import br.com.syvania.framework.exception.business.ValidationException;
import br.com.syvania.framework.util.bean.NetBeanUtils;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.loader.ApplicationResources;
import br.com.syvania.framework.web.authentication.AuthenticationFactory;
import br.com.syvania.framework.web.authentication.WebLogicAuthentication;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.BeanUtilsBean;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The Spring-configured start and stop of a web application.
 */
public class SpringClientLoaderTest {

	/** Stands in for the LoaderEJB / LoaderEJBLocal services, as Spring beans. */
	public static class Carregador {
		/**
		 * Static so calls made on the instance Spring creates can be seen here. The test that
		 * reads the list clears it first, because other tests also load the context.
		 */
		static final List<String> chamadas = new ArrayList<String>();

		public void loadResources(ApplicationResources resources) {
			chamadas.add("load " + resources.getName());
		}

		public void unloadResources(ApplicationResources resources) {
			chamadas.add("unload " + resources.getName());
		}

		public String recusar(String valor) {
			throw new ValidationException("campo.obrigatorio", valor, null, null);
		}
	}

	@Test
	public void springXmlStartsAndStopsTheWebLayer() {
		Carregador.chamadas.clear();
		// Clears any default authentication left by earlier tests, so the WebLogicAuthentication
		// asserted below must come from this context start.
		AuthenticationFactory.getInstance().setDefaultAuthentication(null);
		ClassPathXmlApplicationContext spring = new ClassPathXmlApplicationContext("w13/applicationContext-w13.xml");
		ApplicationResources resources = (ApplicationResources) spring.getBean("applicationResources");
		assertEquals("w13", resources.getName());
		assertTrue(BeanUtilsBean.getInstance() instanceof NetBeanUtils);
		assertTrue(AuthenticationFactory.getInstance().getDefaultAuthentication() instanceof WebLogicAuthentication);
		// The delegate invokes loadResources on the bean behind LoaderEJB; a void method gives
		// null from execute.
		assertNull(resources.getDelegate().getDelegateMethod("LoaderEJB.loadResources", new Class[] { ApplicationResources.class },
				new Object[] { resources }, new UserInfoImpl(), false, false).execute());
		assertEquals("[load w13]", Carregador.chamadas.toString());

		// Closing the context runs the stop path, so this must come after the start checks.
		spring.close();
		assertFalse("unload resets the bean utils", BeanUtilsBean.getInstance() instanceof NetBeanUtils);
	}

	@Test
	public void serviceContextsAreChildrenOfTheMainContext() {
		ClassPathXmlApplicationContext spring = new ClassPathXmlApplicationContext("w13/applicationContext-w13.xml");
		try {
			ApplicationResources resources = (ApplicationResources) spring.getBean("applicationResources");
			// With null types and arguments, the delegate calls the no-argument toString of the
			// Nome service, which gives "w13".
			assertEquals("w13", resources.getDelegate().getDelegateMethod("Nome.toString", null, null, new UserInfoImpl(), false, false).execute());
		} finally {
			spring.close();
		}
	}

	@Test
	public void springDelegateRefusesUnknownMethodsAndRethrowsBusinessErrors() {
		ClassPathXmlApplicationContext spring = new ClassPathXmlApplicationContext("w13/applicationContext-w13.xml");
		try {
			ApplicationResources resources = (ApplicationResources) spring.getBean("applicationResources");
			UserInfoImpl user = new UserInfoImpl();
			try {
				// An unknown method name fails as a BaseFailureException whose message names the
				// method.
				resources.getDelegate().getDelegateMethod("LoaderEJB.semMetodo", null, new Object[] { "x" }, user, false, false).execute();
				fail();
			} catch (BaseFailureException expected) {
				assertTrue(expected.getMessage().contains("semMetodo"));
			}
			try {
				// A business exception thrown by the bean reaches the caller as the same
				// ValidationException type with its code kept.
				resources.getDelegate().getDelegateMethod("LoaderEJB.recusar", new Class[] { String.class }, new Object[] { "nome" }, user, false, false).execute();
				fail();
			} catch (ValidationException expected) {
				assertEquals("campo.obrigatorio", expected.getCode());
			}
			try {
				// Asking for an authentication name this context does not provide throws
				// BaseFailureException instead of returning null.
				AuthenticationFactory.getInstance().getAuthentication("ldap");
				fail();
			} catch (BaseFailureException expected) {
			}
		} finally {
			spring.close();
		}
	}
}
