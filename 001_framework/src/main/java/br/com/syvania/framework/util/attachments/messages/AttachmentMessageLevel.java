/*
 * Fixed set of message levels, each pairing a lowercase code, an uppercase label and an error
 * flag; ERROR and SEVERE are the only levels flagged as errors.
 */
package br.com.syvania.framework.util.attachments.messages;

import br.com.syvania.framework.bootstrap.log.interfaces.IMessageLevel;

import java.io.Serializable;

public enum AttachmentMessageLevel implements Serializable, IMessageLevel {

	INFO("info", "INFORMAÇÂO", Boolean.FALSE), 
	WARNING("warning", "AVISO", Boolean.FALSE), 
	ERROR("erro", "ERRO", Boolean.TRUE), 
	SEVERE("severe", "SEVERO", Boolean.TRUE), 
	STATISTIC("estatistica", "ESTATISTICA", Boolean.FALSE);

	private String level;
	private String descricao;
	private Boolean isError;

	AttachmentMessageLevel(String level, String descricao, Boolean isErro) {
		this.level = level;
		this.descricao = descricao;
		this.isError = isErro;
	}

	/**
	 * Returns a Boolean object, not a primitive.
	 */
	public Boolean isError() {
		return isError;
	}

	public String getLevel() {
		return level;
	}

	/**
	 * Enum constants are single shared instances, so this changes the code for every holder of the
	 * constant.
	 */
	public void setLevel(String level) {
		this.level = level;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Returns the label instead of the constant name, so WARNING prints "AVISO".
	 */
	public String toString() {
		return descricao;
	}

}
