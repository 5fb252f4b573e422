/*
 * Tests get service proxies from ServiceFactory for a given layer, user and filter flag, then call
 * them. The calls check plain results, how one validation error reaches the caller on the SERVICE
 * and WEBSERVICE layers, and how an unknown service is reported. They also check routing through
 * service filters, the delegate's configuration maps, and EJBInterceptor running inside a
 * hand-built Spring context. Every test shares one CoreContext, which is started once before any
 * of them runs.
 */
package br.com.syvania.framework.service.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.context.CoreContext;
import br.com.syvania.framework.core.facade.hibernate.CoreTestEnvironment;
import br.com.syvania.framework.exception.business.ValidationException;
import br.com.syvania.framework.service.delegate.BaseDelegate;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.exception.BaseSOAPFaultException;

import br.com.syvania.framework.core.facade.InterceptEJBImpl;
import br.com.syvania.framework.core.facade.spring.EJBInterceptor;
import br.com.syvania.framework.service.delegate.spring.UserHolderContext;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

import javax.naming.InitialContext;
import javax.transaction.UserTransaction;
import javax.xml.soap.SOAPElement;

import org.aopalliance.intercept.MethodInvocation;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.StaticApplicationContext;

/**
 * ServiceFactory proxies -> BaseDelegate / ExtendedDelegate (services.xml) -> POJO and EJB
 * locators, with and without filters; errors through BaseExceptionHandler and, for the WEBSERVICE
 * layer, WebServicesExceptionHandler.
 */
public class ServiceFactoryTest {

    /**
     * Shared by all tests: service() passes it to the factory, and the interceptor test reads its
     * user list and current user.
     */
    private static CoreContext context;

    @BeforeClass
    public static void start() throws Exception {
        // Must run before any test, since service() and the interceptor test both use the context
        // it returns.
        context = CoreTestEnvironment.start();
    }

    /** Factories are cached by layer, user id and context, so each flag set gets its own user. */
    private static <S extends br.com.syvania.framework.core.facade.Service> S service(Class<S> type, SourceLayerEnum layer, String user, boolean useFilter) {
        // The user name is the only value that varies between calls, so the tests pick it to
        // choose which cached factory they reach.
        UserInfo userInfo = CoreTestEnvironment.user(user, "cad1");
        // The filter flag is passed through; the last argument is false in every test.
        return ServiceFactory.getService(type, layer, userInfo, context, useFilter, false);
    }

    @Test
    public void pojoServiceThroughProxy() {
        // One proxy serves both calls below, so it can be reused across invocations.
        Conversor conversor = service(Conversor.class, SourceLayerEnum.SERVICE, "pojo", true);
        assertEquals("ABC", conversor.maiusculas("abc"));
        assertEquals("XY", conversor.maiusculas("xy"));
    }

    @Test
    public void errorsTranslatedByLayer() throws Exception {
        try {
            // A null text makes ConversorImpl throw; on the SERVICE layer the ValidationException
            // arrives with its own code and message codes.
            service(Conversor.class, SourceLayerEnum.SERVICE, "pojo", true).maiusculas(null);
            fail();
        } catch (ValidationException e) {
            assertEquals("CONV-001", e.getCode());
            assertEquals("CONV-002", e.getValidationMessages().iterator().next().getCode());
        }

        try {
            // On the WEBSERVICE layer the same error becomes a BaseSOAPFaultException: the fault
            // code's local part is the error code, and the detail holds a validationMessages
            // element.
            service(Conversor.class, SourceLayerEnum.WEBSERVICE, "ws", true).maiusculas(null);
            fail();
        } catch (BaseSOAPFaultException e) {
            assertEquals("CONV-001", e.getFaultCode().getLocalPart());
            Iterator<?> lista = e.getDetail().getChildElements();
            SOAPElement mensagens = (SOAPElement) lista.next();
            assertEquals("validationMessages", mensagens.getElementName().getLocalName());
            SOAPElement mensagem = (SOAPElement) mensagens.getChildElements().next();
            // Inside a message the child order is fixed: the code comes first, then the text.
            Iterator<?> campos = mensagem.getChildElements();
            assertEquals("CONV-002", ((SOAPElement) campos.next()).getValue());
            assertEquals("texto obrigatorio", ((SOAPElement) campos.next()).getValue());
        }

        // an unknown service name: no delegate entry, reported as a failure
        try {
            // Desconhecido has no delegate entry, so the call fails with a BaseFailureException
            // whose cause is an IllegalArgumentException.
            service(Desconhecido.class, SourceLayerEnum.SERVICE, "pojo", true).nada();
            fail();
        } catch (BaseFailureException e) {
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
    }

    /**
     * Each call below uses its own user, except the last two, which both use "direto" and differ
     * only in the filter flag.
     */
    @Test
    public void serviceComponentsAndServiceFilters() {
        // service-filter "filtroPojo" (FilterEJBImpl located as POJO) runs the component itself
        assertEquals("ABC", service(ConversorFiltrado.class, SourceLayerEnum.SERVICE, "filtrado", true).maiusculas("abc"));
        // service-filter "interceptador" (InterceptEJBImpl) only records the user: its null is the result
        assertNull(service(ConversorInterceptado.class, SourceLayerEnum.SERVICE, "interceptado", true).maiusculas("abc"));
        // without filter the component answers directly
        assertEquals("ABC", service(ConversorInterceptado.class, SourceLayerEnum.SERVICE, "direto", false).maiusculas("abc"));
        // the same user asking again with the filter gets it
        assertNull(service(ConversorInterceptado.class, SourceLayerEnum.SERVICE, "direto", true).maiusculas("abc"));
    }

    @Test
    public void classlessEjbEntriesAreKept() {
        // A new BaseDelegate exposes its filter and service maps, keyed by entry name.
        BaseDelegate delegate = new BaseDelegate();
        Map<?, ?> filtro = delegate.getFilters().get("FilterEJB");
        Map<?, ?> insert = delegate.getServices().get("SimpleCadEJB.insert");
        // Entries that declare no class are still present, with a null "class" value, and the EJB
        // name is kept exactly as written.
        assertNull(filtro.get("class"));
        assertEquals("@APPLICATION/netframework/ejb/hibernate/SimpleCadEJB", insert.get("name"));
        assertSame(null, insert.get("class"));
    }

    /**
     * Checks that EJBInterceptor returns the invocation's result, and that it records the user
     * only when a user holder bean is registered.
     */
    @Test
    public void ejbInterceptorRecordsTheUserAndProceeds() throws Throwable {
        // The interceptor EJB is initialised by hand and registered as a Spring singleton under
        // the name the interceptor is later told to look up.
        InterceptEJBImpl intercept = new InterceptEJBImpl();
        intercept.ejbCreate();
        StaticApplicationContext spring = new StaticApplicationContext();
        spring.getBeanFactory().registerSingleton("interceptEJB", intercept);
        EJBInterceptor interceptor = new EJBInterceptor();
        // The name must match the singleton registered above, or no filter bean is found.
        interceptor.setFilterName("interceptEJB");
        interceptor.setApplicationContext(spring);
        // A stub invocation whose proceed returns "feito", so the test can see the interceptor
        // hand back the invocation's result; its other methods return nothing useful.
        MethodInvocation chamada = new MethodInvocation() {
            public Object proceed() { return "feito"; }
            public Method getMethod() { return null; }
            public Object[] getArguments() { return new Object[0]; }
            public Object getThis() { return null; }
            public AccessibleObject getStaticPart() { return null; }
        };

        UserInfo user = CoreTestEnvironment.user("spring", "cad1");
        // A JTA transaction from JNDI wraps both calls and is rolled back in finally, so no
        // recorded state outlives the test.
        UserTransaction transaction = (UserTransaction) new InitialContext().lookup("javax.transaction.UserTransaction");
        transaction.begin();
        try {
            // without a userThreadLocalContext bean the filter is skipped
            int usuarios = context.getUsers().size();
            // With no holder bean registered, the call still proceeds and the context's user count
            // stays the same.
            assertEquals("feito", interceptor.invoke(chamada));
            assertEquals(usuarios, context.getUsers().size());

            UserHolderContext holder = new UserHolderContext();
            holder.setUserInfo(user);
            // Registering the holder under USER_THREAD_LOCAL_CONTEXT_KEY makes the filter run, and
            // the context's current user then becomes that same UserInfo instance.
            spring.getBeanFactory().registerSingleton(UserHolderContext.USER_THREAD_LOCAL_CONTEXT_KEY, holder);
            assertEquals("feito", interceptor.invoke(chamada));
            assertSame(user, context.getCurrentUser(null));
        } finally {
            transaction.rollback();
        }
    }
}
