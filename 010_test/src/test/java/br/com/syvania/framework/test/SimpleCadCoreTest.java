/*
 * Puts a Geronimo transaction manager into a mock JNDI context, builds by hand the DAO factory and
 * core layer that the framework loader reads, then drives SimpleCadEJB through the delegate as a
 * client would. The JNDI bindings must exist before the base setUp runs. Loading the resources
 * comes last, after every piece it reads has been set.
 */
package br.com.syvania.framework.test;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.bean.UserInfoImpl;
import br.com.syvania.framework.core.context.JTAContext;
import br.com.syvania.framework.core.dao.DAOFactory;
import br.com.syvania.framework.core.dao.DBService;
import br.com.syvania.framework.core.dao.HibernateDAO;
import br.com.syvania.framework.core.loader.CoreLoader;
import br.com.syvania.framework.core.loader.LoaderEJBImpl;
import br.com.syvania.framework.core.loader.config.JBOSSServerConfig;
import br.com.syvania.framework.test.core.NETFrameworkCoreTestCase;
import br.com.syvania.framework.util.loader.ApplicationLayer;
import br.com.syvania.framework.util.loader.ApplicationResources;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;

import org.apache.geronimo.transaction.GeronimoUserTransaction;
import org.apache.geronimo.transaction.manager.GeronimoTransactionManager;
import org.mockejb.jndi.MockContextFactory;

/**
 * T1: the framework's FilterEJB and SimpleCadEJB deployed by NETCoreTestCase, called through its
 * delegate on an H2 database (t1/t1.cfg.xml) with the application's core layer loaded.
 */
public class SimpleCadCoreTest extends NETFrameworkCoreTestCase {

    protected void setUp() throws Exception {
        // A real JTA manager, bound before the adapter's setUp so that it takes this UserTransaction.
        MockContextFactory.setAsInitial();
        // The same manager backs the UserTransaction bound below, so both JNDI names reach one
        // transaction state.
        GeronimoTransactionManager transactionManager = new GeronimoTransactionManager();
        InitialContext jndi = new InitialContext();
        // Bound under the name JBOSSServerConfig gives, which is the server config the core layer
        // names below, so lookups through it find this manager.
        jndi.bind(new JBOSSServerConfig().getTransactionManagerJNDIName(), transactionManager);
        jndi.bind("javax.transaction.UserTransaction", new GeronimoUserTransaction(transactionManager));
        super.setUp();

        // Wraps the first configured database name; Hibernate's session_factory_name property
        // makes it bind its SessionFactory in JNDI as hibernate/T1.
        DBService base = new DBService(dbServices[0]);
        base.getProperties().setProperty("hibernate.session_factory_name", "hibernate/T1");
        base.setLazy(true);
        base.setRegistred(true);
        // Services are keyed first by DAO type, hibernate, then by base name, to match the default
        // DAO and the type registered on the factory.
        Map<String, DBService> bases = new HashMap<String, DBService>();
        bases.put(base.getName(), base);
        HashMap<String, Map<String, DBService>> services = new HashMap<String, Map<String, DBService>>();
        services.put("hibernate", bases);
        DAOFactory daoFactory = new DAOFactory();
        daoFactory.setDefaultDAO("hibernate");
        daoFactory.getDaoTypes().put("hibernate", HibernateDAO.class.getName());
        daoFactory.setDaoServices(services);

        ApplicationLayer core = new ApplicationLayer();
        core.setName(ApplicationLayer.CORE_LAYER);
        core.setLoader(CoreLoader.class.getName());
        core.setContext(JTAContext.class.getName());
        core.setServerConfig(JBOSSServerConfig.class.getName());
        ApplicationResources resources = new ApplicationResources();
        resources.setName("netTeste010");
        // The delegate comes from the base setUp, so this code can run only after super.setUp().
        resources.setDelegate(delegate);
        resources.setDaoFactory(daoFactory);
        resources.getLayers().put(ApplicationLayer.CORE_LAYER, core);
        new LoaderEJBImpl().loadResources(resources);
    }

    /**
     * The path is relative to the working directory, so the test expects t1.cfg.xml to be already
     * copied under target/test-classes.
     */
    public File[] getHibernateXMLConfigurations() {
        return new File[] { new File("target/test-classes/t1/t1.cfg.xml") };
    }

    public UserInfo getUserInfo() {
        UserInfoImpl user = new UserInfoImpl("sessao-t1", "127.0.0.1", "localhost");
        user.setUserId("t1");
        // Every configured base is selectable and the first is current, which is the same one
        // wrapped in setUp.
        user.setSelectedDbServices(dbServices);
        user.setCurrentDbService(dbServices[0]);
        return user;
    }

    public void testInsertAndSearchThroughTheDeployedBeans() {
        delegate.delegate("SimpleCadEJB.insert", new Object[] { new Produto(1L, "lapis") }, getUserInfo());
        delegate.delegate("SimpleCadEJB.insert", new Object[] { new Produto(2L, "lapiseira") }, getUserInfo());
        delegate.delegate("SimpleCadEJB.insert", new Object[] { new Produto(3L, "caneta") }, getUserInfo());

        Produto filtro = new Produto();
        filtro.setNome("lapis%");
        List<?> produtos = (List<?>) delegate.delegate("SimpleCadEJB.search", new Object[] { "produto.porNome", filtro },
                getUserInfo());
        // lapis% matches lapis and lapiseira but not caneta, hence 2; the second check also
        // depends on the order in which the named query returns rows.
        assertEquals(2, produtos.size());
        assertEquals("lapiseira", ((Produto) produtos.get(1)).getNome());
    }
}
