package br.com.syvania.framework.core.bean.task;

import java.io.Serializable;

/**
 * Valor de um parametro de uma agenda. A chave e composta (id da agenda e nome do parametro);
 * equals e hashCode usam apenas o id.
 */
public class ParametroAgendaBean extends AbstractDomainBean implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -1955686077267986621L;

	/** The id (id da agenda e nome do parametro). */
	private ParametroAgendaBeanId id;

	/** The valor. */
	private String valor;

	/**
	 * Instantiates a new parametro agenda bean.
	 */
	public ParametroAgendaBean() {
	}

	/**
	 * Instantiates a new parametro agenda bean.
	 *
	 * @param id the id
	 */
	public ParametroAgendaBean(ParametroAgendaBeanId id) {
		this.id = id;
	}

	/**
	 * Instantiates a new parametro agenda bean.
	 *
	 * @param id the id
	 * @param valor the valor
	 */
	public ParametroAgendaBean(ParametroAgendaBeanId id, String valor) {
		this.id = id;
		this.valor = valor;
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public ParametroAgendaBeanId getId() {
		return this.id;
	}

	/**
	 * Sets the id.
	 *
	 * @param id the new id
	 */
	public void setId(ParametroAgendaBeanId id) {
		this.id = id;
	}

	/**
	 * Gets the valor.
	 *
	 * @return the valor
	 */
	public String getValor() {
		return this.valor;
	}

	/**
	 * Sets the valor.
	 *
	 * @param valor the new valor
	 */
	public void setValor(String valor) {
		this.valor = valor;
	}

	/**
	 * @return Primary key do objeto.
	 */
	public Serializable getPrimaryKey() {
		return getId();
	}

	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		// A null id adds 0; otherwise the hash of the composite key is used.
		result = PRIME * result + (this.id == null ? 0 : this.id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final ParametroAgendaBean other = (ParametroAgendaBean) obj;
		// Identity is the composite id alone; valor is ignored.
		if (this.id == null ? other.id != null : !this.id.equals(other.id))
			return false;
		return true;
	}

}
