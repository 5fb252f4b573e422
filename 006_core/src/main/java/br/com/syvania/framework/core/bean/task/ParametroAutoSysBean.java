package br.com.syvania.framework.core.bean.task;

import java.io.Serializable;

/**
 * Valor de um parametro de um controle AutoSys. A chave e composta (id do controle AutoSys e
 * nome do parametro); equals e hashCode usam apenas o id.
 */
public class ParametroAutoSysBean extends AbstractDomainBean implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -2886295344840893013L;

	/** The id (id do controle AutoSys e nome do parametro). */
	private ParametroAutoSysBeanId id;

	/** The valor. */
	private String valor;

	/**
	 * Instantiates a new parametro auto sys bean.
	 */
	public ParametroAutoSysBean() {
	}

	/**
	 * Instantiates a new parametro auto sys bean.
	 *
	 * @param id the id
	 */
	public ParametroAutoSysBean(ParametroAutoSysBeanId id) {
		this.id = id;
	}

	/**
	 * Instantiates a new parametro auto sys bean.
	 *
	 * @param id the id
	 * @param valor the valor
	 */
	public ParametroAutoSysBean(ParametroAutoSysBeanId id, String valor) {
		this.id = id;
		this.valor = valor;
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public ParametroAutoSysBeanId getId() {
		return this.id;
	}

	/**
	 * Sets the id.
	 *
	 * @param id the new id
	 */
	public void setId(ParametroAutoSysBeanId id) {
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
		final ParametroAutoSysBean other = (ParametroAutoSysBean) obj;
		// Identity is the composite id alone; valor is ignored.
		if (this.id == null ? other.id != null : !this.id.equals(other.id))
			return false;
		return true;
	}

}
