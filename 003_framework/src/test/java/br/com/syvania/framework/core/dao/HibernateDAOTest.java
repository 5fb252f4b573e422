/*
 * Runs HibernateDAO against the c3 service from DAOTestHosts, whose session factory the DAO builds
 * on the H2 database. iniciar inserts three Pedido rows (ANA 10 ATIVO, ANA 20 INATIVO, BIA 30
 * ATIVO) in one committed transaction and registers TOTAL_CLIENTE as an H2 alias. The first test
 * goes through named queries, enum parameters, criteria, HQL with a row callback, the procedure
 * call, a named update, counts and key generation. The second checks that failures arrive as
 * BaseDAOException and that the caller's JTA transaction survives a select.
 */
package br.com.syvania.framework.core.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.syvania.framework.core.bean.task.types.Status;
import br.com.syvania.framework.service.hibernate.NetSequenceGenerator;
import br.com.syvania.framework.util.hibernate.HibernateHelper;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import org.hibernate.Hibernate;
import org.hibernate.MappingException;
import org.hibernate.criterion.Criterion;
import org.hibernate.dialect.Oracle10gDialect;
import org.junit.BeforeClass;
import org.junit.Test;

/** HibernateDAO over an H2 database (MODE=Oracle) whose session factory the DAO builds. */
public class HibernateDAOTest {

    /**
     * Shared by both tests; the three rows inserted in iniciar stay for the whole class, and the
     * expected counts assume them.
     */
    private static HibernateDAO dao;

    @BeforeClass
    public static void iniciar() throws Exception {
        dao = DAOTestHosts.hibernateDAO();
        // Inserted through inTransaction so they are committed; the values 10, 20 and 30 let each
        // result be told apart by valor.
        DAOTestHosts.inTransaction(dao, () -> {
            dao.insert(new Pedido("ANA", 10.0, Status.ATIVO));
            dao.insert(new Pedido("ANA", 20.0, Status.INATIVO));
            dao.insert(new Pedido("BIA", 30.0, Status.ATIVO));
            return null;
        });
        // H2 has no stored procedures: CREATE ALIAS binds the name to a static Java method, which
        // the callable statement below calls.
        DAOTestHosts.sql("CREATE ALIAS IF NOT EXISTS TOTAL_CLIENTE FOR \"br.com.syvania.framework.core.dao.Procedimentos.totalCliente\"");
    }

    private static Pedido filtro(String cliente) {
        Pedido filtro = new Pedido();
        filtro.setCliente(cliente);
        return filtro;
    }

    @Test
    public void consultasAtualizacoesEProcedimentos() throws Exception {
        // named query with the parameter taken from the bean; keys from NetSequenceGenerator
        List<?> daAna = DAOTestHosts.inTransaction(dao, () -> dao.select("pedido.porCliente", filtro("ANA"), false));
        // Both ANA rows come back, the 20.0 one second, in the order the named query gives.
        assertEquals(2, daAna.size());
        Pedido primeiro = (Pedido) daAna.get(0);
        // No key was set before insert; the generated one is 8 digits.
        assertTrue(primeiro.getCodigo().matches("\\d{8}"));
        assertEquals(Double.valueOf(20.0), ((Pedido) daAna.get(1)).getValor());

        // enum user type: as query parameter and read back
        Pedido inativos = new Pedido();
        inativos.setStatus(Status.INATIVO);
        // Status goes through an enum user type: INATIVO is bound as a query parameter, and the
        // row read back holds the same enum constant.
        List<?> r = DAOTestHosts.inTransaction(dao, () -> dao.select("pedido.porStatus", inativos, false));
        assertEquals(1, r.size());
        assertSame(Status.INATIVO, ((Pedido) r.get(0)).getStatus());

        // criteria from a bean
        Pedido exemplo = filtro("BIA");
        exemplo.setStatus(Status.ATIVO);
        exemplo.setPage(3);
        // getExpressionEqual builds equality criteria from the bean's set fields; with page set to
        // 3, BIA's ATIVO row is still the single match.
        final Criterion[] criterios = (Criterion[]) HibernateHelper.getExpressionEqual(exemplo, false).toArray(new Criterion[0]);
        List<?> porCriterio = DAOTestHosts.inTransaction(dao, () -> dao.select(Pedido.class, criterios));
        assertEquals(1, porCriterio.size());
        assertEquals(Double.valueOf(30.0), ((Pedido) porCriterio.get(0)).getValor());

        // HQL with positional parameters, rows handed to a callback
        final List<Pedido> vistos = new ArrayList<Pedido>();
        // Runs without inTransaction; each row is mapped by DefaultHibernateRowMapper and handed
        // to the callback. ANA's values 10 and 20 are both above 5, so two rows.
        dao.select("from Pedido p where p.cliente = ? and p.valor > ? order by p.valor",
                new Parameter[] { new Parameter("ANA", Types.VARCHAR), new Parameter(Double.valueOf(5.0), Types.DOUBLE) },
                (DAOCallback<Pedido>) (bean, row) -> vistos.add(bean), new DefaultHibernateRowMapper<Pedido>());
        assertEquals(2, vistos.size());
        // Each bean read back carries the name of its service, c3.
        assertEquals("c3", vistos.get(0).getPersistentDB());

        // stored procedure through the session's connection
        List<?> saida = DAOTestHosts.inTransaction(dao, () -> dao.executeBatch("{? = call TOTAL_CLIENTE(?)}",
                new BatchParameter[] { new BatchParameter(Types.NUMERIC, true), new BatchParameter("ANA", Types.VARCHAR) }));
        // The function result is at index 0 and the input's index holds null; ANA's total is 10 +
        // 20 = 30.
        assertEquals(0, new BigDecimal("30").compareTo((BigDecimal) saida.get(0)));
        assertNull(saida.get(1));

        // named update and count
        Pedido novoValor = filtro("BIA");
        novoValor.setValor(35.0);
        // BIA's valor becomes 35, and the update reports one row.
        assertEquals(Integer.valueOf(1), DAOTestHosts.inTransaction(dao, () -> dao.update("pedido.atualizaValor", novoValor)));
        assertEquals(Long.valueOf(2), DAOTestHosts.inTransaction(dao, () -> dao.countRecords("pedido.porCliente", filtro("ANA"))));
        Pedido clientes = new Pedido();
        clientes.setClientes(new String[] { "ANA", "BIA" });
        // An array property filters by several clients at once: ANA's two rows plus BIA's make
        // three.
        assertEquals(Long.valueOf(3), DAOTestHosts.inTransaction(dao, () -> dao.countRecords("pedido.porClientes", clientes)));

        // primary key from the sequence named in the bean's metadata, padded to 10
        Pedido semChave = new Pedido();
        // The sequence name goes into the bean's metadata, not into a mapped field.
        semChave.addBeanProperty("sequenceName", "SQ_PEDIDO");
        String chave = (String) DAOTestHosts.inTransaction(dao, () -> dao.generatePrimaryKey(semChave, "sequence"));
        // The sequence key must be 10 digits long and exceed the first row's key by more than 2.
        assertTrue(chave, chave.matches("\\d{10}") && Long.parseLong(chave) > Long.parseLong(primeiro.getCodigo()) + 2);
    }

    @Test
    public void errosERegrasDeTransacao() throws Exception {
        // unknown query name
        try {
            // An unknown query name is reported as BaseDAOException.
            DAOTestHosts.inTransaction(dao, () -> dao.select("pedido.inexistente", filtro("ANA"), false));
            fail();
        } catch (BaseDAOException expected) {
        }
        // a positional parameter missing
        try {
            // Two placeholders with only one Parameter also fails as BaseDAOException.
            dao.select("from Pedido p where p.cliente = ? and p.valor > ?", new Parameter[] { new Parameter("ANA", Types.VARCHAR) },
                    (DAOCallback<Pedido>) (bean, row) -> { }, new DefaultHibernateRowMapper<Pedido>());
            fail();
        } catch (BaseDAOException expected) {
        }
        // a cursor given as input is refused before the call runs
        try {
            DAOTestHosts.inTransaction(dao, () -> dao.executeBatch("{call TOTAL_CLIENTE(?)}",
                    new BatchParameter[] { new BatchParameter(null, BatchParameter.ORACLE_CURSOR) }));
            fail();
        } catch (BaseDAOException expected) {
            // The cause is the IllegalArgumentException raised for the input cursor.
            assertTrue(expected.getCause() instanceof IllegalArgumentException);
        }
        // the caller's JTA transaction is suspended for the HQL select and given back afterwards
        TransactionManager tm = DAOTestHosts.transactionManager();
        tm.begin();
        Transaction transacao = tm.getTransaction();
        final List<Pedido> vistos = new ArrayList<Pedido>();
        // inTransaction starts a Hibernate transaction while the JTA one is open; afterwards the
        // same JTA Transaction is current and still active.
        DAOTestHosts.inTransaction(dao, () -> {
            dao.select("from Pedido p where p.cliente = ?", new Parameter[] { new Parameter("BIA", Types.VARCHAR) },
                    (DAOCallback<Pedido>) (bean, row) -> vistos.add(bean), new DefaultHibernateRowMapper<Pedido>());
            return null;
        });
        assertEquals(1, vistos.size());
        assertSame(transacao, tm.getTransaction());
        assertEquals(javax.transaction.Status.STATUS_ACTIVE, tm.getStatus());
        // Rolled back so nothing from this transaction remains.
        tm.rollback();

        // a number the enum does not know
        DAOTestHosts.sql("insert into PEDIDO (CODIGO, CLIENTE, VALOR, STATUS) values ('X1', 'ZECA', 1, 7)");
        // STATUS 7 was written by plain SQL; reading it back fails in the enum type and arrives as
        // BaseDAOException.
        try {
            DAOTestHosts.inTransaction(dao, () -> dao.select("pedido.porCliente", filtro("ZECA"), false));
            fail();
        } catch (BaseDAOException expected) {
        }
        // NetSequenceGenerator demands the size of the key
        Properties semTamanho = new Properties();
        semTamanho.setProperty("sequence", "SQ_PEDIDO");
        try {
            // Only the sequence name is set, so configure throws MappingException before any key
            // is produced.
            new NetSequenceGenerator().configure(Hibernate.STRING, semTamanho, new Oracle10gDialect());
            fail();
        } catch (MappingException expected) {
        }
    }
}
