package br.com.syvania.framework.service.webservice.saudacao;

/** The header's application type, shaped as a generated enumeration (fromString). */
public class HeaderAplicacao {
	private final String value;

	private HeaderAplicacao(String value) {
		this.value = value;
	}

	public static HeaderAplicacao fromString(String value) {
		return new HeaderAplicacao(value);
	}

	public String getValue() {
		return value;
	}
}
