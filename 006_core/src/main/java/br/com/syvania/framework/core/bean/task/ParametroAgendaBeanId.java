/*
 * Composite key made of an agenda id and a parameter name, compared field by field in equals and
 * combined in hashCode.
 */
package br.com.syvania.framework.core.bean.task;

import java.io.Serializable;

/**
 * Identificador dos parâmetros da Agenda
 * 
 */
public class ParametroAgendaBeanId extends AbstractDomainBean implements Serializable {

	private static final long serialVersionUID = 9069917736449969562L;
	/**
	 * Starts at 0 rather than null, so hashCode works on a key built with the no-arg constructor.
	 * Setting it to null makes hashCode throw NullPointerException at longValue.
	 */
	private Long idAgenda = new Long(0L);
	private String nomeParametro;

	public ParametroAgendaBeanId() {
	}

	public ParametroAgendaBeanId(final Long idAgenda, final String nomeParametro) {
		this.idAgenda = idAgenda;
		this.nomeParametro = nomeParametro;
	}

	public Long getIdAgenda() {
		return idAgenda;
	}

	public void setIdAgenda(final Long idAgenda) {
		this.idAgenda = idAgenda;
	}

	public String getNomeParametro() {
		return nomeParametro;
	}

	public void setNomeParametro(final String nomeParametro) {
		this.nomeParametro = nomeParametro;
	}

	@Override
	public boolean equals(final Object other) {
		if ((this == other)) {
			return true;
		}
		if ((other == null)) {
			return false;
		}
		// Uses instanceof rather than getClass, so a subclass instance can equal this key.
		if (!(other instanceof ParametroAgendaBeanId)) {
			return false;
		}
		final ParametroAgendaBeanId castOther = (ParametroAgendaBeanId) other;

		// Each part matches when both sides are the same reference or equal by equals. A null part
		// matches only another null part.
		return (this.getIdAgenda() == castOther.getIdAgenda() || this.getIdAgenda() != null && this.getIdAgenda().equals(castOther.getIdAgenda())) && ((this.getNomeParametro() == castOther.getNomeParametro()) || (this.getNomeParametro() != null && castOther.getNomeParametro() != null && this.getNomeParametro().equals(
				castOther.getNomeParametro())));
	}

	@Override
	public int hashCode() {
		int result = 17;
		// The cast keeps only the low 32 bits of the id. For example, id 0 with a null name gives
		// 37 * (37 * 17 + 0) + 0 = 23273.
		result = 37 * result + (int) this.getIdAgenda().longValue();
		result = 37 * result + (getNomeParametro() == null ? 0 : this.getNomeParametro().hashCode());
		return result;
	}

}
