/*
 * Test-side copy of a generated SOAP header bean: plain properties for the application, user,
 * service version, functionality, token and service-call record, plus a helper that flattens them
 * for the stubs.
 */
package br.com.syvania.framework.service.webservice.saudacao;

/** The SOAP header of the service, as a client generated from its WSDL has it. */
public class Cabecalho {
	private HeaderAplicacao aplicacao;
	private String username;
	private String versaoServico;
	private String funcionalidade;
	private String token;
	private Atendimento atendimento;

	public HeaderAplicacao getAplicacao() { return aplicacao; }
	public void setAplicacao(HeaderAplicacao aplicacao) { this.aplicacao = aplicacao; }
	public String getUsername() { return username; }
	public void setUsername(String username) { this.username = username; }
	public String getVersaoServico() { return versaoServico; }
	public void setVersaoServico(String versaoServico) { this.versaoServico = versaoServico; }
	public String getFuncionalidade() { return funcionalidade; }
	public void setFuncionalidade(String funcionalidade) { this.funcionalidade = funcionalidade; }
	public String getToken() { return token; }
	public void setToken(String token) { this.token = token; }
	public Atendimento getAtendimento() { return atendimento; }
	public void setAtendimento(Atendimento atendimento) { this.atendimento = atendimento; }

	/** name, value pairs in the order they are sent */
	String[] campos() {
		// Alternates name and value, so the stubs read it two entries at a time; from Atendimento
		// only numeroProtocolo is sent. aplicacao and atendimento must be non-null because both
		// are dereferenced here, while null strings such as token go into the array as null
		// values.
		return new String[] { "aplicacao", aplicacao.getValue(), "username", username, "versaoServico", versaoServico,
				"funcionalidade", funcionalidade, "token", token, "numeroProtocolo", atendimento.getNumeroProtocolo() };
	}
}
