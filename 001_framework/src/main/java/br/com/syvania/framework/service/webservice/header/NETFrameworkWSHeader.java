package br.com.syvania.framework.service.webservice.header;

import java.io.Serializable;

/**
 * The Class NETFrameworkWSHeader.
 * <p>Generic header to NET Framework. The most of webservices 
 * need to inherit this bean,
 * so each header webservice used bellow the framework needs 
 * to extends this class.</p>
 */
public class NETFrameworkWSHeader implements Serializable {
	
	/**
	 * NETHeaderFactory fills these only through setters named "set" plus an enum identifier, such
	 * as setVersaoServico. If a setter is renamed, that field is skipped and the failure is logged
	 * only at debug.
	 */
	protected String aplicacao;
	protected String funcionalidade;
	protected String versaoServico;
	protected String token;
	/**
	 * Stays null when the user principal carries no Atendimento, because the factory then skips
	 * this setter.
	 */
	protected Atendimento atendimento;
	protected String username;
	
	/** The Constant serialVersionUID. */
	private static final long  serialVersionUID = 1365024181517616919L;

	public String getAplicacao() {
		return aplicacao;
	}
	public void setAplicacao(String value) {
		this.aplicacao = value;
	}
	public String getFuncionalidade() {
		return funcionalidade;
	}
	public void setFuncionalidade(String value) {
		this.funcionalidade = value;
	}
	public String getVersaoServico() {
		return versaoServico;
	}
	public void setVersaoServico(String value) {
		this.versaoServico = value;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String value) {
		this.token = value;
	}
	public Atendimento getAtendimento() {
		return atendimento;
	}
	public void setAtendimento(Atendimento value) {
		this.atendimento = value;
	}
	/**
	 * @return the username
	 */
	public String getUsername() {
		return username;
	}
	/**
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.username = username;
	}
}
