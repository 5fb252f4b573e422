/*
 * Checks that DataSourceFactory finds descriptors by alias, by application identifier, by activity
 * and by information source. It also checks that ConfigDataBaseFilter writes the base named in the
 * j_identity_base request header into the user's principal, where DataSourceUtil later reads it.
 * The application identifier comes from a mock JNDI tree filled once before the test.
 */
package br.com.syvania.framework.util.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.filter.ConfigDataBaseFilter;
import br.com.syvania.framework.util.jaas.BasePrincipal;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.naming.InitialContext;
import javax.servlet.FilterChain;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.mockejb.jndi.MockContextFactory;

/** Datasource descriptors read from the application's Spring context (enviroment.datasources). */
public class DataSourceFactoryTest {

    @BeforeClass
    public static void iniciar() throws Exception {
        // From here on, every new InitialContext in this JVM uses mockejb's in-memory tree.
        MockContextFactory.setAsInitial();
        new InitialContext().rebind("java:/comp/env/identifierApplication", "C9_TESTE");
    }

    @Test
    public void descritoresDoContexto() throws Exception {
        // The lower-case alias still finds the descriptor that the active list below reports as
        // SP.
        assertEquals("jdbc/NETSMS_SP", DataSourceFactory.getDataSource("sp").getJndiName());
        assertEquals("jdbc/DW", DataSourceFactory.getDataSource("C9_TESTE", "DW").getJndiName());
        List<String> ativos = new ArrayList<String>();
        for (DataSource ds : DataSourceFactory.getActiveDataSourcesNETSMS("C9_TESTE")) {
            ativos.add(ds.getAlias());
        }
        // Only SP is active for this identifier, although RJ is resolved further down.
        assertEquals("[SP]", ativos.toString());
        Collection<DataSource> dw = DataSourceFactory.getActiveDataSources("C9_TESTE", InformationSource.DATAWARE_HOUSE);
        assertEquals(1, dw.size());

        // the user's base, kept in the principal by the filter from the request header
        BasePrincipal principal = new BasePrincipal("joao");
        // Nothing is stored in the principal before the filter runs.
        assertNull(DataSourceUtil.getCurrentDataSource(principal));
        final boolean[] seguiu = { false };
        // No response is passed, and the chain must still be called.
        new ConfigDataBaseFilter().doFilter(requisicao(principal, "RJ"), null, new FilterChain() {
            public void doFilter(ServletRequest request, ServletResponse response) {
                seguiu[0] = true;
            }
        });
        assertTrue(seguiu[0]);
        assertEquals("jdbc/NETSMS_RJ", DataSourceUtil.getCurrentDataSource(principal).getJndiName());
        // an empty header leaves the principal as it was
        new ConfigDataBaseFilter().doFilter(requisicao(principal, ""), null, (rq, rs) -> { });
        assertEquals("RJ", DataSourceUtil.getCurrentDataSource(principal, "C9_TESTE").getAlias());

        // an alias nobody configured
        try {
            // An unknown alias fails instead of giving null.
            DataSourceFactory.getDataSource("POA");
            fail();
        } catch (BaseFailureException expected) {
        }
    }

    /**
     * Request proxy that answers only the base header and the principal; other headers and all
     * other methods get null.
     */
    private static HttpServletRequest requisicao(final BasePrincipal principal, final String base) {
        return (HttpServletRequest) Proxy.newProxyInstance(DataSourceFactoryTest.class.getClassLoader(),
                new Class[] { HttpServletRequest.class }, (proxy, method, args) -> {
                    if (method.getName().equals("getHeader")) {
                        return "j_identity_base".equals(args[0]) ? base : null;
                    }
                    return method.getName().equals("getUserPrincipal") ? principal : null;
                });
    }
}
