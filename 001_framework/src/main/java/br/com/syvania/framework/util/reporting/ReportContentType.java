package br.com.syvania.framework.util.reporting;

/**
 * Each constant holds a MIME type, a display label and a file suffix with its leading dot.
 */
public enum ReportContentType {

	CSV("text/x-csv", "Comman Seperated Values", ".csv"), EXCEL("application/x-vnd-msexcel", "Excel", ".xls"), HTML("text/html",
			"HTML",
			".html"), PDF(
			"application/pdf", "PDF", ".pdf"), XML("text/plain", "XML", ".xml");

	private String contentType;

	private String description;

	private String fileSufix;

	private ReportContentType(final String contentType, final String description,
			final String fileSufix) {
		this.contentType = contentType;
		this.description = description;
		this.fileSufix = fileSufix;
	}

	public String getContentType() {
		return contentType;
	}

	public String getDescription() {
		return description;
	}

	public String getFileSufix() {
		return fileSufix;
	}

}
