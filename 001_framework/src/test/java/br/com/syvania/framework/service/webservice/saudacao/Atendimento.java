package br.com.syvania.framework.service.webservice.saudacao;

/** The header's own service-call record, which NETHeaderFactory fills from the principal's. */
public class Atendimento {
	private String numeroProtocolo;
	private String numeroChamada;

	public String getNumeroProtocolo() { return numeroProtocolo; }
	public void setNumeroProtocolo(String numeroProtocolo) { this.numeroProtocolo = numeroProtocolo; }
	public String getNumeroChamada() { return numeroChamada; }
	public void setNumeroChamada(String numeroChamada) { this.numeroChamada = numeroChamada; }
}
