/*
 * Inserts 120 Pedido rows, registers a jrxml layout, and generates a CSV report through a
 * SimpleCadImpl whose DAO is replaced by the test DAO. It then checks the title line, the row
 * count and sample rows. A report source built on the same named query is read past the last row.
 */
package br.com.syvania.framework.service.report.hibernate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.syvania.framework.core.bean.DynamicBean;
import br.com.syvania.framework.core.bean.task.types.Status;
import br.com.syvania.framework.core.dao.DAO;
import br.com.syvania.framework.core.dao.DAOTestHosts;
import br.com.syvania.framework.core.dao.HibernateDAO;
import br.com.syvania.framework.core.dao.Pedido;
import br.com.syvania.framework.core.facade.hibernate.SimpleCadImpl;
import br.com.syvania.framework.service.report.BaseReportManager;
import br.com.syvania.framework.util.reporting.ReportContentType;

import java.util.Map;

import org.junit.Test;

/** A report fed page by page from a named query, as SimpleCadImpl.generateReport does it. */
public class HibernateReportSourceTest {

    @Test
    public void relatorioPaginadoPeloSimpleCad() throws Exception {
        // 120 rows are committed in their own transaction, each with cliente RELAT and a valor
        // from 1.0 to 120.0.
        final HibernateDAO dao = DAOTestHosts.hibernateDAO();
        DAOTestHosts.inTransaction(dao, () -> {
            for (int i = 1; i <= 120; i++) {
                dao.insert(new Pedido("RELAT", Double.valueOf(i), Status.ATIVO));
            }
            return null;
        });
        BaseReportManager manager = new BaseReportManager();
        // The layout is read from the classpath; the report is later fetched by the name "pedidos"
        // through BaseReportManager.getInstance().
        manager.registerLayout(getClass().getClassLoader().getResourceAsStream("c10/pedidos.jrxml"));

        // the DAO of the user's current service, as SimpleCad resolves it
        SimpleCadImpl simpleCad = new SimpleCadImpl(null) {
            private static final long serialVersionUID = 1L;
            // The override makes generateReport use the test DAO instead of the user's current
            // service.
            @Override
            protected DAO getCurrentDAO() {
                return dao;
            }
        };
        // The same parameter map feeds the report and, later, the standalone source; the CSV
        // content type names the output pedidos.csv.
        final DynamicBean parametros = new DynamicBean();
        parametros.put("cliente", "RELAT");
        parametros.put("titulo", "Pedidos");
        parametros.put("contentType", ReportContentType.CSV);
        // The report is generated inside a transaction from the named query "pedido.relatorio",
        // with the columns codigo, cliente and valor.
        Map<?, ?> resultado = DAOTestHosts.inTransaction(dao, () -> simpleCad.generateReport(
                BaseReportManager.getInstance().getReport("pedidos"), parametros, "pedido.relatorio", new String[] { "codigo", "cliente", "valor" }));

        assertEquals("pedidos.csv", resultado.get("reportName"));
        String csv = new String((byte[]) resultado.get("report"), "UTF-8");
        // The split accepts both CRLF and LF line ends.
        String[] linhas = csv.trim().split("\r?\n");
        assertTrue(linhas[0].startsWith("Pedidos"));
        assertEquals(121, linhas.length);
        assertTrue(linhas[51], linhas[51].endsWith(",RELAT,51.0"));
        assertTrue(linhas[120], linhas[120].endsWith(",RELAT,120.0"));

        // past the last row the source answers null, which ends the data source
        HibernateReportSourceImpl fonte = new HibernateReportSourceImpl("pedido.relatorio", parametros, dao);
        // Index 121 lies beyond the 120 rows, so the source returns null.
        assertNull(DAOTestHosts.inTransaction(dao, () -> fonte.getObject(121)));
    }
}
