package br.com.syvania.framework.service.webservice.header;

import java.io.Serializable;

/**
 * The Enum NETHeaderAtributtesEnum.
 * Define all args and method to NET Header. 
 */
public enum NETHeaderAtributtesEnum implements Serializable {

	
	/** The application. */
	APLICACAO("Aplicacao",	"Contem a descricao do atributo aplicacao"),
	
	/** The classe aplicacao. */
	CLASSE_APLICACAO("HeaderAplicacao",	"Contem o nome da classe de aplicacao"),
	
	/** The versao servico. */
	VERSAO_SERVICO("VersaoServico",			"Contem a descricao do atributo versao do servico"),
	
	/** The funcionalidade. */
	FUNCIONALIDADE("Funcionalidade",		"Contem a descricao do atributo funcionalidade"),
	
	/** The token. */
	TOKEN("Token",				"Contem a descricao do atributo token"),
	
	/** The atendimento. */
	ATENDIMENTO("Atendimento",			"Contem a descricao do atributo atendimento"),
	
	/** The numero protocolo. */
	NUMERO_PROTOCOLO("NumeroProtocolo",		"Contem a descricao do atributo Numero do Protocolo"),
	
	/** The numero chamada. */
	NUMERO_CHAMADA("NumeroChamada",		"Contem a descricao do atributo Numero do Chamado"),
	/** The username. */
	USERNAME("Username",		"Contem a descricao do atributo username");
	
	/**
	 * Identifier is the setter suffix. For CLASSE_APLICACAO and ATENDIMENTO it is also a simple
	 * class name looked up in the header's package, so renaming it breaks those reflective
	 * lookups.
	 */
	public String identifier;
	public String description;
	
	private static final String PREFIX_SET = "set";

	/**
	 * Instantiates a new nET header atributtes enum.
	 *
	 * @param identifier the identifier
	 * @param description the description
	 */
	private NETHeaderAtributtesEnum(String identifier, String description){
		this.identifier = identifier;
		this.description = description;
	}

	/**
	 * Gets the method to setter.
	 *
	 * @return the method to setter
	 */
	public String getMethodToSetter(){
		// NUMERO_PROTOCOLO gives "setNumeroProtocolo". Case must match the setter's name exactly.
		return PREFIX_SET + identifier;
	}
	
	/**
	 * Returns the identifier, not the constant name, so concatenation yields "NumeroChamada".
	 */
	@Override
	public String toString() {
		return identifier;
	}
}
