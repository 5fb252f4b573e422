/*
 * Configures a HibernatePoolService with a text mapping of pool names to JNDI session factory
 * names, then runs it through create, start and stop. While it runs, the test looks up the pool
 * factory it binds, borrows sessions and works on them through their DAOs. After stop, the pools
 * and the JNDI binding are gone, and a mapping without ":=" is rejected at create.
 */
package br.com.syvania.framework.service.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import br.com.syvania.framework.core.bean.UserInfoImpl;
import br.com.syvania.framework.core.bean.task.types.Status;
import br.com.syvania.framework.core.dao.DAO;
import br.com.syvania.framework.core.dao.DAOTestHosts;
import br.com.syvania.framework.core.dao.Pedido;
import br.com.syvania.framework.util.exception.BaseBusinessException;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.junit.Test;

/** Sessions lent by the pools that HibernatePoolService binds in JNDI. */
public class HibernatePoolServiceTest {

    @Test
    public void emprestaSessoesComDAO() throws Exception {
        // the "c3" session factory is built and bound by its DAO
        DAOTestHosts.inTransaction(DAOTestHosts.hibernateDAO(), () -> null);

        // The "c3" session factory must already be bound; the transaction above makes its DAO
        // build and bind it.
        HibernatePoolService service = new HibernatePoolService();
        // Entries take the form "name := jndiName" and are separated by ";". The newline and tab
        // before the second entry are tolerated, since the pool is later found by the bare name
        // "ausente". Nothing binds java:/c8/Ausente.
        service.setMapSessionFactories("c3 := " + DAOTestHosts.SESSION_FACTORY + ";\n\tausente := java:/c8/Ausente");
        // create parses the mapping and start binds the factory in JNDI; a malformed mapping
        // already fails at create.
        service.create();
        service.start();
        try {
            HibernatePoolFactory pools = (HibernatePoolFactory) new InitialContext().lookup(service.getJndiProperties());
            UserInfoImpl usuario = new UserInfoImpl("sessao-1", "127.0.0.1", "localhost");
            // Each borrow opens a new session, even for the same pool and the same user.
            PooledSession primeira = pools.getHibernatePool("c3").getPooledSession(usuario);
            PooledSession segunda = pools.getHibernatePool("c3").getPooledSession(usuario);
            assertNotSame(primeira.getSession(), segunda.getSession());
            assertSame(usuario, primeira.getUserInfo());

            // the DAO of a pooled session works on that session
            DAO dao = primeira.getDAO();
            // The insert goes through the first session's DAO, and flush writes it before the
            // second session reads the row.
            Pedido pedido = (Pedido) dao.insert(new Pedido("CARLA", 12.0, Status.ATIVO));
            dao.flush();
            assertSame(primeira.getSession(), dao.getSession());
            Pedido lido = (Pedido) segunda.getDAO().findByPrimaryKey(Pedido.class, pedido.getCodigo());
            assertEquals("CARLA", lido.getCliente());
            // The read row is a different instance because another Hibernate session loaded it.
            assertNotSame(pedido, lido);
            // The test closes both borrowed sessions itself.
            primeira.getSession().close();
            segunda.getSession().close();

            // a pool whose session factory is not bound
            try {
                // Starting succeeded with "ausente" mapped, so its session factory is looked up
                // only when a session is borrowed, and that lookup throws NamingException.
                pools.getHibernatePool("ausente").getPooledSession(usuario);
                fail();
            } catch (NamingException expected) {
            }
        } finally {
            // stop runs in finally, so the JNDI binding is removed even when an assertion fails.
            service.stop();
        }
        // After stop the pools are dropped and the JNDI name no longer resolves.
        assertNull(service.getProps().getHibernatePool("c3"));
        try {
            new InitialContext().lookup(service.getJndiProperties());
            fail();
        } catch (NamingException expected) {
        }

        // a mapping entry without ":="
        HibernatePoolService malMapeado = new HibernatePoolService();
        // "c3" has no ":=", so create throws a BaseBusinessException whose first error key is
        // EXCP_MAP_SESSION_FACTORIES_INVALIDO.
        malMapeado.setMapSessionFactories("c3");
        try {
            malMapeado.create();
            fail();
        } catch (BaseBusinessException expected) {
            assertEquals(HibernatePoolFactory.EXCP_MAP_SESSION_FACTORIES_INVALIDO, expected.getErrorKey(0));
        }
    }
}
