/*
 * Fills a compiled Jasper report from either a JDBC connection or a JRDataSource, then exports it
 * in the format named by the "contentType" parameter. The result is a Map whose "report" entry
 * holds the exported bytes. PDF, XML, CSV and Excel exports also carry "reportName", which is the
 * print's name plus an extension, while HTML carries an "images" map instead. Both public entry
 * points wrap every failure in BaseFailureException. A content type that matches none of the five
 * supported strings yields a null result.
 */
package br.com.syvania.framework.service.report;

import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.reporting.ReportContentType;
import br.com.syvania.framework.util.reporting.ReportExportParameter;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRCsvExporterParameter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporterParameter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;

import org.springframework.jdbc.support.JdbcUtils;

public class BaseReportService {
    
    
    public BaseReportService() {
        super();
    }
    
    /**
     * The connection is always closed in finally through Spring's JdbcUtils, whether filling and
     * export succeed or fail. The caller must not reuse it afterwards.
     */
    public static Map<String, Object> generateReport(final JasperReport jreport, final Map parameters, final Connection connection){
        
        try {
            JasperPrint print = JasperFillManager.fillReport(jreport,
                    parameters,
                    connection);
            
            return BaseReportService.generateReport(print, parameters);
        } catch (Exception e) {
            throw new BaseFailureException(e);
        } finally {
            JdbcUtils.closeConnection(connection);
        }
    }
    
    /**
     * report must be a JasperReport; any other object fails the cast and reaches the caller as a
     * BaseFailureException.
     */
    public static Map generateReport(final Object report, final Map parameters, final JRDataSource data) {
        try {
            JasperReport jreport =  (JasperReport) report;
            JasperPrint print = JasperFillManager.fillReport(jreport,
                    parameters,
                    data);
            
            return BaseReportService.generateReport(print, parameters);
        } catch (Exception e) {
            throw new BaseFailureException(e);
        }
    }
    
    private static Map generateReport(JasperPrint print, Map parameters) throws JRException {
        Map result = null;
        
        // "contentType" may be a ReportContentType or a plain String. A missing value or any other
        // class fails here, before any export is attempted.
        Object objContentType = parameters.get("contentType");
        String contentType = null;
        if(objContentType instanceof ReportContentType) {
            contentType = ((ReportContentType) objContentType).getContentType();
        } else if(objContentType instanceof String) {
            contentType = (String) objContentType;
        } else {
            throw new BaseFailureException("Content Type is null or is not a supported class. " + (objContentType == null ? "null" : objContentType.getClass().getName()));
        }
        
        if("application/pdf".equals(contentType)) {
            result = BaseReportService.exportReportToPDF(print);
        } else if("text/html".equals(contentType)) {
            result = BaseReportService.exportReportToHTML(print, parameters);
        } else if("text/plain".equals(contentType)) {
            result = BaseReportService.exportReportToXML(print);
        } else if("text/x-csv".equals(contentType)) {
            result = BaseReportService.exportReportToCSV(print);
        } else if("application/x-vnd-msexcel".equals(contentType)) {
            result = BaseReportService.exportReportToExcel(print, parameters);            
        }
        
        // Stays null when the content type is a supported class but names none of the five
        // formats.
        return result;
    }
    
    private static Map exportReportToPDF(JasperPrint print) throws JRException {
        Map result = new HashMap();
        
        byte[] export = JasperExportManager.exportReportToPdf(print);
        
        result.put("report", export);
        result.put("reportName", print.getName() + ".pdf");
        
        return result;
    }
    
    private static Map exportReportToHTML(JasperPrint print, Map parameters) throws JRException {
        Map result = new HashMap();
        
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        
        Map images = new HashMap();
        
        JRHtmlExporter exporter = new JRHtmlExporter();
        // Output is encoded as ISO-8859-1. The exporter fills the images map, which is returned so
        // the caller can serve the images the HTML refers to.
        exporter.setParameter(JRHtmlExporterParameter.CHARACTER_ENCODING, "ISO-8859-1");
        exporter.setParameter(JRHtmlExporterParameter.JASPER_PRINT, print);
        exporter.setParameter(JRHtmlExporterParameter.OUTPUT_STREAM, out);
        exporter.setParameter(JRHtmlExporterParameter.IMAGES_MAP, images);
        
        /* O parâmetro "imageURI" traz a URI usada na requisição das imagens
         * do relatório.
         */
        Object imagesURI = parameters.get("imageURI");
        // A missing "imageURI" parameter passes null to the exporter.
        exporter.setParameter(JRHtmlExporterParameter.IMAGES_URI, imagesURI);
        
        exporter.exportReport();
        
        // No "reportName" is set for HTML, unlike the other formats.
        result.put("report", out.toByteArray());
        result.put("images", images);
        
        return result;
    }
    
    private static Map exportReportToXML(JasperPrint print) throws JRException {
        Map result = new HashMap();
        
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        
        // Example: a print named "Sales" is returned as XML bytes under the name "Sales.xml".
        JasperExportManager.exportReportToXmlStream(print, out);
        
        result.put("report", out.toByteArray());
        result.put("reportName", print.getName() + ".xml");
        
        return result;
    }
    
    private static Map exportReportToCSV(JasperPrint print) throws JRException {
        Map result = new HashMap();
        
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        
        JRCsvExporter exporter = new JRCsvExporter();
        exporter.setParameter(JRCsvExporterParameter.JASPER_PRINT, print);
        exporter.setParameter(JRCsvExporterParameter.OUTPUT_STREAM, out);
        exporter.exportReport();
        
        result.put("report", out.toByteArray());
        result.put("reportName", print.getName() + ".csv");
        
        return result;
    }
    
    private static Map exportReportToExcel(JasperPrint print, Map parameters) throws JRException {
        Map result = new HashMap();
        
        JRXlsExporter exporter = new JRXlsExporter();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        
        exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
        exporter.setParameter(JRExporterParameter.OUTPUT_STREAM, out);
        // Setting IS_ONE_PAGE_PER_SHEET to false keeps all pages in one sheet unless a
        // ReportExportParameter below overrides it.
        exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.FALSE);
        
        Collection parameterValues = parameters.values();
        Iterator iteratorValues = parameterValues.iterator();
        
        while(iteratorValues.hasNext()) {
            Object parameterValue = iteratorValues.next();
            // Every parameter value that is a ReportExportParameter is applied to the exporter in
            // the map's iteration order, so a later value for the same exporter parameter
            // overwrites an earlier one. Other values are ignored here.
            if(parameterValue instanceof ReportExportParameter) {
                exporter.setParameter(((ReportExportParameter) parameterValue).getJrExporterParameter(), ((ReportExportParameter) parameterValue).getValor());
            }
        }
        
        exporter.exportReport();
        
        result.put("report", out.toByteArray());
        // Example: a print named "Sales" becomes "Sales.xls".
        result.put("reportName", print.getName() + ".xls");
        
        return result;
    }
}
