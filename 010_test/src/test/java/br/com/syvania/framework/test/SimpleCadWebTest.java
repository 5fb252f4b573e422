/*
 * Boots the web layer through a servlet listener that reads /t2/application.xml, swaps in a mock
 * SimpleCadEJB, and posts a search request to /produto. The mock records what reached it in a
 * static field, so the test can check the query name and the filter bean that the action built
 * from the request parameters.
 */
package br.com.syvania.framework.test;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.bean.UserInfoImpl;
import br.com.syvania.framework.service.delegate.BaseDelegate;
import br.com.syvania.framework.test.mock.MockSimpleCadEJB;
import br.com.syvania.framework.util.jaas.BasePrincipal;
import br.com.syvania.framework.web.BaseHttpSessionListener;
import br.com.syvania.framework.web.BaseServletListener;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletContextEvent;

/**
 * T2: SimpleCadAction's search run by strutstestcase (WEB-INF/struts-config.xml) through the
 * delegate and MockFilterEJB to a mock SimpleCadEJB.
 */
public class SimpleCadWebTest extends NETWebTestCase {

    /** The mock a test writer deploys in place of MockSimpleCadEJB: it answers the cached search. */
    public static class ProdutoMock extends MockSimpleCadEJB {
        /**
         * Static, so the test reads the last call without holding a reference to the deployed
         * instance; each call overwrites it.
         */
        static Object[] chamada;

        /**
         * The answer ignores the arguments: it always returns the same two products.
         */
        public List searchCached(String query, Bean domainObject, Boolean readOnly) {
            chamada = new Object[] { query, domainObject, readOnly };
            return Arrays.asList(new Produto(1L, "lapis"), new Produto(2L, "lapiseira"));
        }
    }

    protected UserInfo getUserInfo() {
        UserInfoImpl user = new UserInfoImpl("sessao-t2", "127.0.0.1", "localhost");
        user.setUserId("t2");
        return user;
    }

    /**
     * T2 is later expected as the session user's current database service.
     */
    protected String getDbServices() {
        return "T2";
    }

    protected BaseHttpSessionListener getHttpSessionListener() {
        return new BaseHttpSessionListener();
    }

    protected BaseServletListener getServletListener() {
        return new BaseServletListener() {
            public InputStream getApplicationLoaderFile() {
                return getClass().getResourceAsStream("/t2/application.xml");
            }

            public ClassLoader getWebClassLoader() {
                return getClass().getClassLoader();
            }

            // With null services, reports and properties and an empty init, only the application
            // file and the class loader configure the application.
            public InputStream loadServices() {
                return null;
            }

            public InputStream[] loadReports() {
                return null;
            }

            public Properties getApplicationProperties() {
                return null;
            }

            public void init(BaseDelegate delegate, ServletContextEvent context) {
            }
        };
    }

    public void testSearchReachesTheMockSimpleCadEJB() {
        // The mock must be deployed before actionPerform so that the search reaches it.
        redeploySimpleCadEJB(new ProdutoMock());
        getMockRequest().setUserPrincipal(new BasePrincipal("t2"));
        setRequestPathInfo("/produto");
        addRequestParameter("acao", "search");
        addRequestParameter("nome", "lapis%");
        actionPerform();

        verifyForward("success_search");
        // The action stores the two results in a request attribute named after the query.
        assertEquals(2, ((List<?>) getRequest().getAttribute("produto.porNome")).size());
        assertEquals("produto.porNome", ProdutoMock.chamada[0]);
        assertEquals("lapis%", ((Produto) ProdutoMock.chamada[1]).getNome());
        assertEquals("T2", getUserInfo(getSession()).getCurrentDbService());
    }

    /**
     * Reads the UserInfo that the framework keeps in the HTTP session under net.session.userInfo.
     */
    private static UserInfo getUserInfo(javax.servlet.http.HttpSession session) {
        return (UserInfo) session.getAttribute("net.session.userInfo");
    }
}
