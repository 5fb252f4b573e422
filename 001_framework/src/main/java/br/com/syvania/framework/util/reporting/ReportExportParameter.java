/*
 * Pairs a JasperReports exporter parameter with its value. ReportUtil's XLS and CSV generators
 * apply each pair after their own settings, so a pair can override a default.
 */
package br.com.syvania.framework.util.reporting;

import net.sf.jasperreports.engine.JRExporterParameter;

/**
 * Faz o empacotamento dos parametros para impressao do relatorio
 */
public class ReportExportParameter {
	private JRExporterParameter jrExporterParameter;

	private Object valor;

	public ReportExportParameter(final JRExporterParameter jrExporterParameter, final Object valor) {
		this.jrExporterParameter = jrExporterParameter;
		this.valor = valor;
	}

	public JRExporterParameter getJrExporterParameter() {
		return jrExporterParameter;
	}

	public Object getValor() {
		return valor;
	}

}
