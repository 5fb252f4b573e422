package br.com.syvania.framework.service.webservice.header;

import java.io.Serializable;

/**
 * The Class Atendimento.
 * <p>Generic Header for Atentimento.
 * Declare all args Atendimento Header.</p> 
 */
public class Atendimento implements Serializable {

	/** The Constant ATENDIMENTO. */
	public static final String ATENDIMENTO = "atendimento";
	
	/** The Constant PROTOCOLO. */
	public static final String PROTOCOLO   = "numeroProtocolo";
	
	/** The Constant CHAMADO. */
	public static final String CHAMADO     = "numeroChamada";
	
	/** The Constant serialVersionUID. */
	private static final long  serialVersionUID = 1365024181517616919L;


	/**
	 * Instantiates a new atendimento.
	 */
	public Atendimento(){
		// Leaves both numbers null until the setters are called.
		super();
	}

	/**
	 * Instantiates a new atendimento.
	 *
	 * @param numeroProtocolo the numero protocolo
	 * @param numeroChamada the numero chamada
	 */
	public Atendimento(String numeroProtocolo, String numeroChamada){
		// Values are stored as given, null or blank included. Blank numbers become "" only when
		// NETHeaderFactory copies them into a generated header.
		this.numeroProtocolo = numeroProtocolo;
		this.numeroChamada   = numeroChamada;
	}

	/** The numero protocolo. */
	protected String numeroProtocolo;

	/** The numero chamada. */
	protected String numeroChamada;


	/**
	 * Gets the numero protocolo.
	 *
	 * @return the numero protocolo
	 */
	public String getNumeroProtocolo() {
		return numeroProtocolo;
	}

	/**
	 * Gets the numero chamada.
	 *
	 * @return the numero chamada
	 */
	public String getNumeroChamada() {
		return numeroChamada;
	}

	/**
	 * Sets the numero protocolo.
	 *
	 * @param numeroProtocolo the new numero protocolo
	 */
	public void setNumeroProtocolo(String numeroProtocolo) {
		this.numeroProtocolo = numeroProtocolo;
	}

	/**
	 * Sets the numero chamada.
	 *
	 * @param numeroChamada the new numero chamada
	 */
	public void setNumeroChamada(String numeroChamada) {
		this.numeroChamada = numeroChamada;
	}
}
