/*
 * Tests report generation end to end over one design, c10/pedidos.jrxml, fed two in-memory order
 * rows. One test registers the design with BaseReportManager, exports it through BaseReportService
 * in each content type, then exports the precompiled .jasper through ReportUtil to byte arrays and
 * files. The other checks that a design with an undeclared field, a missing content type and an
 * absent template are all refused.
 */
package br.com.syvania.framework.service.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.syvania.framework.util.exception.BaseBusinessException;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.reporting.ReportContentType;
import br.com.syvania.framework.util.reporting.ReportUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;

import org.junit.BeforeClass;
import org.junit.Test;

/** A .jrxml compiled by BaseReportManager and exported by BaseReportService and ReportUtil. */
public class BaseReportServiceTest {

    private static File jrxml;

    @BeforeClass
    public static void compilar() throws Exception {
        // Resolving the resource to a File requires the test resources to sit on disk rather than
        // inside a jar; the compiled report and the output files below are written into that same
        // directory.
        jrxml = new File(BaseReportServiceTest.class.getClassLoader().getResource("c10/pedidos.jrxml").toURI());
        // ReportUtil reads a compiled .jasper from the classpath: compiled here beside the design
        JasperCompileManager.compileReportToFile(jrxml.getPath(), new File(jrxml.getParentFile(), "pedidos.jasper").getPath());
    }

    /**
     * Both rows carry the fields codigo, cliente and valor, with valor parsed to a Double, so 10.5
     * and 7.0 are numbers when exported.
     */
    private static JRDataSource pedidos() {
        List<Map<String, ?>> linhas = new ArrayList<Map<String, ?>>();
        String[][] dados = { { "001", "ANA", "10.5" }, { "002", "BIA", "7.0" } };
        for (String[] d : dados) {
            Map<String, Object> linha = new HashMap<String, Object>();
            linha.put("codigo", d[0]);
            linha.put("cliente", d[1]);
            linha.put("valor", Double.valueOf(d[2]));
            linhas.add(linha);
        }
        return new JRMapCollectionDataSource(linhas);
    }

    /**
     * The contentType parameter selects the export format; the returned map holds the file name
     * under reportName and the bytes under report.
     */
    private static Map<String, Object> gerar(Object contentType) {
        Map<String, Object> parametros = new HashMap<String, Object>();
        parametros.put("titulo", "Pedidos");
        parametros.put("contentType", contentType);
        return BaseReportService.generateReport(BaseReportManager.getInstance().getReport("pedidos"), parametros, pedidos());
    }

    @Test
    public void exportaEmCadaFormato() throws Exception {
        // Registering the design is what lets getReport("pedidos") inside gerar find it.
        new BaseReportManager().registerLayout(Files.newInputStream(jrxml.toPath()));

        Map<String, Object> pdf = gerar(ReportContentType.PDF);
        assertEquals("pedidos.pdf", pdf.get("reportName"));
        assertTrue(new String((byte[]) pdf.get("report"), "ISO-8859-1").startsWith("%PDF"));
        String html = new String((byte[]) gerar(ReportContentType.HTML).get("report"), "ISO-8859-1");
        assertTrue(html.contains("BIA"));
        Map<String, Object> xml = gerar(ReportContentType.XML);
        assertEquals("pedidos.xml", xml.get("reportName"));
        assertTrue(new String((byte[]) xml.get("report"), "UTF-8").contains("<jasperPrint"));
        // CSV is requested by its MIME string rather than a ReportContentType constant, and each
        // row must come out as comma-separated codigo, cliente and valor.
        String csv = new String((byte[]) gerar("text/x-csv").get("report"), "UTF-8");
        assertTrue(csv, csv.contains("001,ANA,10.5") && csv.contains("002,BIA,7.0"));
        Map<String, Object> xls = gerar(ReportContentType.EXCEL);
        assertEquals("pedidos.xls", xls.get("reportName"));
        byte[] planilha = (byte[]) xls.get("report");
        assertEquals((byte) 0xD0, planilha[0]);
        assertEquals((byte) 0xCF, planilha[1]);

        // ReportUtil over the compiled .jasper on the classpath
        Map<String, Object> parametros = new HashMap<String, Object>();
        parametros.put("titulo", "Pedidos");
        // ReportUtil takes the classpath path without extension and reads the pedidos.jasper
        // compiled in compilar.
        assertTrue(new String(ReportUtil.generatePDF("c10/pedidos", parametros, pedidos()), "ISO-8859-1").startsWith("%PDF"));
        File saida = new File(jrxml.getParentFile(), "pedidos-saida.csv");
        ReportUtil.generateCSVtoFile("c10/pedidos", parametros, pedidos(), saida);
        assertTrue(new String(Files.readAllBytes(saida.toPath()), "UTF-8").contains("002,BIA,7.0"));
        File xlsSaida = new File(jrxml.getParentFile(), "pedidos-saida.xls");
        ReportUtil.generateXLStoFile("c10/pedidos", parametros, pedidos(), xlsSaida);
        assertEquals((byte) 0xD0, Files.readAllBytes(xlsSaida.toPath())[0]);
    }

    @Test
    public void recusaDesenhoTipoETemplateInvalidos() throws Exception {
        new BaseReportManager().registerLayout(Files.newInputStream(jrxml.toPath()));
        // a design whose expression names a field it does not declare
        String ruim = new String(Files.readAllBytes(jrxml.toPath()), "UTF-8").replace("$F{cliente}", "$F{nome}");
        try {
            new BaseReportManager().registerLayout(new ByteArrayInputStream(ruim.getBytes("UTF-8")));
            fail();
        } catch (BaseBusinessException expected) {
            assertEquals("error.report.design", expected.getErrorKey(0));
        }
        // no content type
        try {
            // A null contentType must fail with BaseFailureException instead of producing any
            // report.
            gerar(null);
            fail();
        } catch (BaseFailureException expected) {
        }
        // a template that is not on the classpath
        try {
            // ReportUtil must signal a template absent from the classpath with
            // BaseFailureException.
            ReportUtil.getJasperReport("c10/inexistente");
            fail();
        } catch (BaseFailureException expected) {
        }
    }
}
