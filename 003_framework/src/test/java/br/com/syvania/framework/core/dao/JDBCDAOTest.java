/*
 * Runs JDBCDAO against the H2 DataSource from DAOTestHosts. iniciar creates CONTA, registers
 * SALDO_TITULAR as an H2 alias and loads three accounts through a batch update built from
 * SQLUpdateBatchBuilder. The first test reads them back as DynamicBeans and through a row
 * callback, raises ANA's balances, calls the procedure and walks a plain result set with
 * ResultSetBeanCollection. The second checks the failure paths and that
 * executeBatchTransactionSuspended leaves the caller's JTA transaction current.
 */
package br.com.syvania.framework.core.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.syvania.framework.core.bean.DynamicBean;
import br.com.syvania.framework.core.bean.ResultSetBeanCollection;
import br.com.syvania.framework.core.dao.util.SQLUpdateBatchBuilder;
import br.com.syvania.framework.util.exception.BaseFailureException;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.naming.InitialContext;
import javax.sql.DataSource;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.object.BatchSqlUpdate;

/** JDBCDAO over the H2 DataSource named by the service's connection.datasource. */
public class JDBCDAOTest {

    /**
     * Shared by both tests over one CONTA table; the second test reads only BIA's balance, which
     * the update of ANA leaves at 7 whichever test runs first.
     */
    private static JDBCDAO dao;

    @BeforeClass
    public static void iniciar() throws Exception {
        dao = new JDBCDAO();
        dao.setDBService(DAOTestHosts.dbService());
        // CREATE ALIAS binds SALDO_TITULAR to a static Java method, which H2 calls in place of a
        // stored procedure.
        DAOTestHosts.sql("create table CONTA (ID number(10) primary key, TITULAR varchar2(40), SALDO number(12,2))",
                "CREATE ALIAS SALDO_TITULAR FOR \"br.com.syvania.framework.core.dao.Procedimentos.saldoTitular\"");
        // SQLUpdateBatchBuilder / NETFrameworkBatchSQLUpdate: rows sent two at a time, the rest on flush
        BatchSqlUpdate batch = dao.createBatchSqlUpdate(new SQLUpdateBatchBuilder() {
            public String getSQL() {
                return "insert into CONTA (ID, TITULAR, SALDO) values (?, ?, ?)";
            }
            public int[] getSqlTypes() {
                return new int[] { Types.NUMERIC, Types.VARCHAR, Types.NUMERIC };
            }
            public int getBatchSize() {
                return 2;
            }
        });
        // Values follow getSqlTypes: NUMERIC, VARCHAR, NUMERIC; the balances are 10.50, 4.50 and
        // 7.
        batch.update(new Object[] { 1, "ANA", new BigDecimal("10.50") });
        batch.update(new Object[] { 2, "ANA", new BigDecimal("4.50") });
        batch.update(new Object[] { 3, "BIA", new BigDecimal("7") });
        // Three rows with a batch size of 2 leave one row queued; without flush that row never
        // reaches the table.
        assertEquals(1, batch.getQueueCount());
        batch.flush();
    }

    @Test
    public void selectsUpdateEProcedimento() throws Exception {
        // select into DynamicBeans
        List<DynamicBean> contas = dao.select("select ID, TITULAR, SALDO from CONTA order by ID");
        // Ordered by ID, the third bean is BIA's account 3.
        assertEquals(3, contas.size());
        assertEquals("BIA", contas.get(2).get("TITULAR"));

        // select with parameters, a RowMapper and a row callback
        final List<String> linhas = new ArrayList<String>();
        // The callback gets each mapped bean and its row number, counted from 1 here: ANA's
        // accounts give 1:1 and 2:2.
        dao.select("select ID, SALDO from CONTA where TITULAR = ? order by ID", new Parameter[] { new Parameter("ANA", Types.VARCHAR) },
                (DAOCallback<DynamicBean>) (bean, row) -> linhas.add(row + ":" + bean.get("ID")), new DefaultDynamicBeanRowMapper<DynamicBean>());
        assertEquals("[1:1, 2:2]", linhas.toString());

        // parameterized update
        assertEquals(2, dao.update("update CONTA set SALDO = SALDO + ? where TITULAR = ?",
                new Parameter[] { new Parameter(new BigDecimal("1"), Types.NUMERIC), new Parameter("ANA", Types.VARCHAR) }));

        // callable batch: output by position, input after it
        List<?> saida = dao.executeBatch("{? = call SALDO_TITULAR(?)}",
                new BatchParameter[] { new BatchParameter(Types.NUMERIC, true), new BatchParameter("ANA", Types.VARCHAR) });
        // ANA's balances 10.50 and 4.50 were each raised by 1 above, so 11.50 + 5.50 = 17; the
        // output sits at index 0 and the input's index holds null.
        assertEquals(0, new BigDecimal("17").compareTo((BigDecimal) saida.get(0)));
        assertNull(saida.get(1));

        // ResultSetBeanCollection over a plain result set
        Connection c = ((DataSource) new InitialContext().lookup(DAOTestHosts.DATASOURCE)).getConnection();
        try {
            // next returns one bean per row and null after the last: three rows, the second
            // skipped, then null.
            ResultSetBeanCollection beans = new ResultSetBeanCollection(c.createStatement().executeQuery("select TITULAR from CONTA order by ID"));
            assertEquals("ANA", beans.next().get("TITULAR"));
            beans.next();
            assertEquals("BIA", beans.next().get("TITULAR"));
            assertNull(beans.next());
        } finally {
            c.close();
        }
    }

    @Test
    public void errosESuspensaoDaTransacao() throws Exception {
        // an argument missing from the call
        try {
            // The call has two placeholders but only the output parameter, so the DAO fails with
            // BaseDAOException.
            dao.executeBatch("{? = call SALDO_TITULAR(?)}", new BatchParameter[] { new BatchParameter(Types.NUMERIC, true) });
            fail();
        } catch (BaseDAOException expected) {
        }
        // a cursor given as input
        try {
            dao.executeBatch("{call SALDO_TITULAR(?)}", new BatchParameter[] { new BatchParameter(null, BatchParameter.ORACLE_CURSOR) });
            fail();
        } catch (BaseDAOException expected) {
            // The cause is the IllegalArgumentException raised for the cursor given as input.
            assertTrue(expected.getCause() instanceof IllegalArgumentException);
        }
        // a select the database refuses
        try {
            // NADA is not a column of CONTA; the failure reaches the caller as
            // BaseFailureException.
            dao.select("select NADA from CONTA");
            fail();
        } catch (BaseFailureException expected) {
        }
        // the same through the row callback of AbstractSecurityJDBCDAO
        AbstractSecurityJDBCDAO seguro = new AbstractSecurityJDBCDAO() {
        };
        // The anonymous subclass only needs the DB service; the row handler must never run, since
        // the statement fails first.
        seguro.setDBService(DAOTestHosts.dbService());
        try {
            seguro.query("select NADA from CONTA", null, rs -> fail());
            fail();
        } catch (BaseDAOException expected) {
        }
        // the caller's transaction is suspended for the call and given back
        TransactionManager tm = DAOTestHosts.transactionManager();
        tm.begin();
        try {
            Transaction transacao = tm.getTransaction();
            // BIA's balance is still 7, as only ANA's accounts were updated; afterwards tm reports
            // the very Transaction begun above.
            List<?> saida = dao.executeBatchTransactionSuspended("{? = call SALDO_TITULAR(?)}",
                    new BatchParameter[] { new BatchParameter(Types.NUMERIC, true), new BatchParameter("BIA", Types.VARCHAR) });
            assertEquals(0, new BigDecimal("7").compareTo((BigDecimal) saida.get(0)));
            assertSame(transacao, tm.getTransaction());
        } finally {
            // Rolling back in finally ends the transaction even if an assertion fails, so no open
            // transaction stays on this thread.
            tm.rollback();
        }
    }
}
