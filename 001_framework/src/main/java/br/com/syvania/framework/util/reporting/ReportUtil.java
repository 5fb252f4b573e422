package br.com.syvania.framework.util.reporting;

import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.loader.ResourceLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.JasperRunManager;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRXlsExporter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Classe util que prove funcionalidades de geracao de arquivos para impressao.
 */
public class ReportUtil {

	/**
	 * Gera arquivo pdf para dado jrDataSource.
	 * 
	 * @param templatePath
	 *            caminho do ficheiro a imprimir
	 * @param parameters
	 *            Map that contains parameter values
	 * @param outputFile
	 *            Arquivo saida
	 */
	public static void generatePDFtoFile(final String templatePath, final Map<String, Object> parameters,
			final File outputFile) {
		// The full overload replaces the null data source with JREmptyDataSource.
		generatePDFtoFile(templatePath, parameters, null, outputFile);
	}

	/**
	 * Gera arquivo pdf para dado jrDataSource.
	 * 
	 * @param templatePath
	 *            caminho do ficheiro a imprimir
	 * @param parameters
	 *            Map that contains parameter values
	 * @param jrDataSource
	 *            JRDataSource implementation to feed the report with data
	 * @param outputFile
	 *            Arquivo saida
	 */
	public static void generatePDFtoFile(final String templatePath, final Map<String, Object> parameters,
			final JRDataSource jrDataSource, final File outputFile) {
		JRDataSource source = jrDataSource;
		try {
			// Missing parent directories are created before anything is filled.
			outputFile.getAbsoluteFile().getParentFile().mkdirs();
			String fileName = outputFile.getName();
			// The suffix check is case-sensitive: "out" becomes "out.pdf", and "out.PDF" becomes
			// "out.PDF.pdf".
			if (!fileName.endsWith(".pdf")) {
				fileName = fileName.concat(".pdf");
			}
			// JREmptyDataSource supplies a single empty record, so the report is filled once from
			// parameters alone.
			if (source == null) {
				source = new JREmptyDataSource();
			}
			final JasperReport jasperReport = getJasperReport(templatePath);
			final JasperPrint filledReport = JasperFillManager.fillReport(jasperReport, parameters, source);
			// The path is rebuilt from the parent directory and the adjusted name, so the file
			// written can differ from outputFile.getName().
			JasperExportManager.exportReportToPdfFile(filledReport, outputFile.getAbsoluteFile().getParentFile()
					+ File.separator + fileName);
		} catch (final JRException e) {
			// Every export failure reaches callers under the one message key
			// "error.report.export", with the JRException as cause.
			throw new BaseFailureException("error.report.export", e);
		}
	}

	/**
	 * Metodo responsavel por montar um relatorio em PDF.
	 * 
	 * @param templatePath
	 *            caminho do ficheiro a imprimir
	 * @param parameters
	 *            Map that contains parameter values
	 * 
	 * @return relatorio em bytes
	 */
	public static byte[] generatePDF(final String templatePath, final Map<String, Object> parameters) {
		return generatePDF(templatePath, parameters, new JREmptyDataSource());
	}

	/**
	 * Metodo responsavel por montar um relatorio em PDF.
	 * 
	 * @param templatePath
	 *            caminho do ficheiro a imprimir
	 * @param parameters
	 *            Map that contains parameter values
	 * @param jrDataSource
	 *            JRDataSource implementation to feed the report with data
	 * 
	 * @return relatorio em bytes
	 */
	public static byte[] generatePDF(final String templatePath, final Map<String, Object> parameters,
			final JRDataSource jrDataSource) {
		try {
			final JasperReport jasperReport = getJasperReport(templatePath);
			// Unlike the other methods, a null data source is passed to JasperRunManager as is,
			// not replaced by an empty one.
			return JasperRunManager.runReportToPdf(jasperReport, parameters, jrDataSource);
		} catch (final JRException e) {
			throw new BaseFailureException("error.report.export", e);
		}
	}

	/**
	 * Metodo responsavel por montar um relatorio em PDF.
	 * 
	 * @param templatePath
	 *            caminho do ficheiro a imprimir
	 * @param parameters
	 *            Map that contains parameter values
	 * @param outputStream
	 *            Stream onde o relatorio foi gerado
	 */
	public static void generatePDFtoOutputStream(final String templatePath, final Map<String, Object> parameters,
			final OutputStream outputStream) {
		generatePDFtoOutputStream(templatePath, parameters, null, outputStream);
	}

	/**
	 * Metodo responsavel por montar um relatorio em PDF.
	 * 
	 * @param templatePath
	 *            caminho do ficheiro a imprimir
	 * @param parameters
	 *            Map that contains parameter values
	 * @param jrDataSource
	 *            JRDataSource implementation to feed the report with data
	 * @param outputStream
	 *            Stream onde o relatorio foi gerado
	 */
	public static void generatePDFtoOutputStream(final String templatePath, final Map<String, Object> parameters,
			final JRDataSource jrDataSource, final OutputStream outputStream) {
		JRDataSource source = jrDataSource;
		try {
			// The template is loaded before the data source is chosen, so a missing template fails
			// first.
			final JasperReport jasperReport = getJasperReport(templatePath);
			if (source == null) {
				source = new JREmptyDataSource();
			}
			final JasperPrint filledReport = JasperFillManager.fillReport(jasperReport, parameters, source);
			// The caller owns outputStream; it is not closed here.
			JasperExportManager.exportReportToPdfStream(filledReport, outputStream);
		} catch (final JRException e) {
			throw new BaseFailureException("error.report.export", e);
		}
	}

	/**
	 * Metodo responsavel por montar um relatorio em HTML
	 * 
	 * @param templatePath
	 *            caminho do ficheiro a imprimir
	 * @param parameters
	 *            Map that contains parameter values
	 * @param outputFile
	 *            caminho do arquivo a ser gerado
	 */
	public static void generateHTMLtoFile(final String templatePath, final Map<String, Object> parameters,
			final File outputFile) {
		generateHTMLtoFile(templatePath, parameters, null, outputFile);
	}

	/**
	 * Metodo responsavel por montar um relatorio em HTML
	 * 
	 * @param templatePath
	 *            caminho do ficheiro a imprimir
	 * @param parameters
	 *            Map that contains parameter values
	 * @param jrDataSource
	 *            JRDataSource implementation to feed the report with data
	 * @param outputFile
	 *            caminho do arquivo a ser gerado
	 */
	public static void generateHTMLtoFile(final String templatePath, final Map<String, Object> parameters,
			final JRDataSource jrDataSource, final File outputFile) {
		JRDataSource source = jrDataSource;
		try {
			final JasperReport jasperReport = getJasperReport(templatePath);
			if (source == null) {
				source = new JREmptyDataSource();
			}
			final JasperPrint filledReport = JasperFillManager.fillReport(jasperReport, parameters, source);
			// Same flow as the PDF file export, but the path is used as given: no suffix is added
			// and no parent directories are created.
			JasperExportManager.exportReportToHtmlFile(filledReport, outputFile.getAbsolutePath());
		} catch (final JRException e) {
			throw new BaseFailureException("error.report.export", e);
		}
	}

	/**
	 * Metodo responsavel por montar um relatorio em XML
	 * 
	 * @param templatePath
	 *            caminho do ficheiro a imprimir
	 * @param parameters
	 *            Map that contains parameter values
	 * @param outputFile
	 *            caminho do arquivo a ser gerado
	 */
	public static void generateXMLtoFile(final String templatePath, final Map<String, Object> parameters,
			final File outputFile) {
		generateXMLtoFile(templatePath, parameters, null, outputFile);
	}

	/**
	 * Metodo responsavel por montar um relatorio em XML
	 * 
	 * @param templatePath
	 *            caminho do ficheiro a imprimir
	 * @param parameters
	 *            Map that contains parameter values
	 * @param jrDataSource
	 *            JRDataSource implementation to feed the report with data
	 * @param outputFile
	 *            caminho do arquivo a ser gerado
	 */
	public static void generateXMLtoFile(final String templatePath, final Map<String, Object> parameters,
			final JRDataSource jrDataSource, final File outputFile) {
		JRDataSource source = jrDataSource;
		try {
			final JasperReport jasperReport = getJasperReport(templatePath);
			if (source == null) {
				source = new JREmptyDataSource();
			}
			// The flag is read from the same map passed to the fill, and only a Boolean value
			// counts. A String "true" or a null leaves images not embedded.
			Boolean isEmbeddingImages = Boolean.FALSE;
			if (parameters.containsKey("isEmbeddingImages")) {
				final Object bIsEmbeddingImages = parameters.get("isEmbeddingImages");
				if (bIsEmbeddingImages != null && bIsEmbeddingImages instanceof Boolean) {
					isEmbeddingImages = (Boolean) bIsEmbeddingImages;
				}
			}
			final JasperPrint filledReport = JasperFillManager.fillReport(jasperReport, parameters, source);
			JasperExportManager.exportReportToXmlFile(filledReport, outputFile.getAbsolutePath(), isEmbeddingImages);
		} catch (final JRException e) {
			throw new BaseFailureException("error.report.export", e);
		}
	}

	/**
	 * Metodo responsavel por montar um relatorio em XLS
	 * 
	 * @param templatePath
	 *            caminho do ficheiro a imprimir
	 * @param parameters
	 *            Map that contains parameter values
	 * @param outputFile
	 *            caminho do arquivo a ser gerado
	 */
	public static void generateXLStoFile(final String templatePath, final Map<String, Object> parameters,
			final File outputFile) {
		generateXLStoFile(templatePath, parameters, null, outputFile);
	}

	/**
	 * Metodo responsavel por montar um relatorio em XLS
	 * 
	 * @param templatePath
	 *            caminho do ficheiro a imprimir
	 * @param parameters
	 *            Map that contains parameter values
	 * @param jrDataSource
	 *            JRDataSource implementation to feed the report with data
	 * @param outputFile
	 *            caminho do arquivo a ser gerado
	 */
	public static void generateXLStoFile(final String templatePath, final Map<String, Object> parameters,
			final JRDataSource jrDataSource, final File outputFile) {
		// No extra exporter parameters, so only the defaults set in the full overload apply.
		generateXLStoFile(templatePath, parameters, jrDataSource, null, outputFile);
	}

	/**
	 * Metodo responsavel por montar um relatorio em XLS
	 * 
	 * @param templatePath
	 *            caminho do ficheiro a imprimir
	 * @param parameters
	 *            Map that contains parameter values
	 * @param jrDataSource
	 *            JRDataSource implementation to feed the report with data
	 * @param exportParameters
	 *            JRExporterParameter parameters
	 * @param outputFile
	 *            caminho do arquivo a ser gerado
	 */
	public static void generateXLStoFile(final String templatePath, final Map<String, Object> parameters,
			final JRDataSource jrDataSource, final ReportExportParameter[] exportParameters, final File outputFile) {
		JRDataSource source = jrDataSource;
		try {
			final JasperReport jasperReport = getJasperReport(templatePath);
			if (source == null) {
				source = new JREmptyDataSource();
			}
			final JasperPrint filledPrint = JasperFillManager.fillReport(jasperReport, parameters, source);
			final JRXlsExporter exporter = new JRXlsExporter();
			exporter.setParameter(JRExporterParameter.JASPER_PRINT, filledPrint);
			// toString() gives the path as the File was built, possibly relative, whereas the HTML
			// and XML exports pass the absolute path.
			exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outputFile.toString());
			// Default is all pages on one sheet. It is set before the caller's parameters, so an
			// IS_ONE_PAGE_PER_SHEET entry in exportParameters replaces it.
			exporter.setParameter(JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, Boolean.FALSE);
			if (exportParameters != null) {
				// Entries are applied in array order; a later entry for the same key replaces an
				// earlier one.
				for (int i = 0; i < exportParameters.length; i++) {
					exporter.setParameter(exportParameters[i].getJrExporterParameter(), exportParameters[i].getValor());
				}
			}
			exporter.exportReport();
		} catch (final JRException e) {
			throw new BaseFailureException("error.report.export", e);
		}
	}

	/**
	 * Metodo responsavel por montar um relatorio em CSV
	 * 
	 * @param templatePath
	 *            caminho do ficheiro a imprimir
	 * @param parameters
	 *            Map that contains parameter values
	 * @param outputFile
	 *            caminho do arquivo a ser gerado
	 */
	public static void generateCSVtoFile(final String templatePath, final Map<String, Object> parameters,
			final File outputFile) {
		generateCSVtoFile(templatePath, parameters, null, outputFile);
	}

	/**
	 * Metodo responsavel por montar um relatorio em CSV
	 * 
	 * @param templatePath
	 *            caminho do ficheiro a imprimir
	 * @param parameters
	 *            Map that contains parameter values
	 * @param jrDataSource
	 *            JRDataSource implementation to feed the report with data
	 * @param outputFile
	 *            caminho do arquivo a ser gerado
	 */
	public static void generateCSVtoFile(final String templatePath, final Map<String, Object> parameters,
			final JRDataSource jrDataSource, final File outputFile) {
		generateCSVtoFile(templatePath, parameters, jrDataSource, null, outputFile);
	}

	/**
	 * Metodo responsavel por montar um relatorio em CSV
	 * 
	 * @param templatePath
	 *            caminho do ficheiro a imprimir
	 * @param parameters
	 *            Map that contains parameter values
	 * @param jrDataSource
	 *            JRDataSource implementation to feed the report with data
	 * @param exportParameters
	 *            JRExporterParameter parameters
	 * @param outputFile
	 *            caminho do arquivo a ser gerado
	 */
	public static void generateCSVtoFile(final String templatePath, final Map<String, Object> parameters,
			final JRDataSource jrDataSource, final ReportExportParameter[] exportParameters, final File outputFile) {
		JRDataSource source = jrDataSource;
		try {
			final JasperReport jasperReport = getJasperReport(templatePath);
			if (source == null) {
				source = new JREmptyDataSource();
			}
			final JasperPrint filledPrint = JasperFillManager.fillReport(jasperReport, parameters, source);
			// No format defaults are set here; beyond the exporter's own, format settings come
			// only from exportParameters.
			final JRCsvExporter exporter = new JRCsvExporter();
			exporter.setParameter(JRExporterParameter.JASPER_PRINT, filledPrint);
			exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, outputFile.toString());
			if (exportParameters != null) {
				for (int i = 0; i < exportParameters.length; i++) {
					exporter.setParameter(exportParameters[i].getJrExporterParameter(), exportParameters[i].getValor());
				}
			}
			exporter.exportReport();
		} catch (final JRException e) {
			throw new BaseFailureException("error.report.export", e);
		}
	}

	/**
	 * Obtem o objeto jasperReport baseado no ficheiro .jasper.
	 * 
	 * @param reportFullPath
	 *            Caminho para localizar o .jasper
	 */
	public static JasperReport getJasperReport(final String reportFullPath) {
		InputStream reportIS = null;
		JasperReport jr = null;
		try {
			reportIS = getJasperReportFile(reportFullPath);
			// A resource holding some other serialized object fails here with ClassCastException
			// rather than BaseFailureException.
			jr = (JasperReport) JRLoader.loadObject(reportIS);
		} catch (final JRException e) {
			throw new BaseFailureException("error.report.teamplateStream", e);
		} finally {
			try {
				if (reportIS != null) {
					reportIS.close();
					reportIS = null;
				}
			} catch (final IOException ignoreException) {
				// closing failures are ignored
			} finally {
				reportIS = null;
			}
		}

		return jr;
	}

	private static InputStream getJasperReportFile(String reportName) {
		// Appends ".jasper" when absent, case-sensitively, so "reports/invoice" is looked up as
		// "reports/invoice.jasper".
		if (!reportName.endsWith(".jasper"))
			reportName = reportName + ".jasper";
		final ResourceLoader resourceLoader = new ResourceLoader(reportName);
		final InputStream reportInputStream = resourceLoader.getStream();
		// A missing resource fails here, before JRLoader is reached.
		if (reportInputStream == null) {
			throw new BaseFailureException("error.report.teamplateStream");
		}
		return reportInputStream;
	}

}
