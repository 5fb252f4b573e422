package br.com.syvania.framework.core.bean.task;

import java.io.Serializable;

/**
 * Valor de um parametro de uma fila. A chave e composta (id da fila e nome do parametro); equals e
 * hashCode usam apenas o id, de modo que um bean criado so com a chave encontra o parametro numa
 * lista (indexOf).
 */
public class ParametroFilaValoresBean extends AbstractDomainBean implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 8782138083462829071L;

	/** The id (id da fila e nome do parametro). */
	private ParametroFilaValoresBeanId id;

	/** The valor. */
	private String valor;

	/**
	 * Instantiates a new parametro fila valores bean.
	 */
	public ParametroFilaValoresBean() {
	}

	/**
	 * Instantiates a new parametro fila valores bean.
	 *
	 * @param id the id
	 */
	public ParametroFilaValoresBean(ParametroFilaValoresBeanId id) {
		this.id = id;
	}

	/**
	 * Instantiates a new parametro fila valores bean.
	 *
	 * @param nome the nome do parametro
	 * @param valor the valor
	 * @param idFila the id fila
	 */
	public ParametroFilaValoresBean(String nome, String valor, Long idFila) {
		// idFila is unboxed into the key, so it must not be null.
		this.id = new ParametroFilaValoresBeanId(idFila, nome);
		this.valor = valor;
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public ParametroFilaValoresBeanId getId() {
		return this.id;
	}

	/**
	 * Sets the id.
	 *
	 * @param id the new id
	 */
	public void setId(ParametroFilaValoresBeanId id) {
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
		final ParametroFilaValoresBean other = (ParametroFilaValoresBean) obj;
		// Identity is the composite id alone; valor is ignored.
		if (this.id == null ? other.id != null : !this.id.equals(other.id))
			return false;
		return true;
	}

}
