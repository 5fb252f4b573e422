package br.com.syvania.framework.core.bean.task;

import java.io.Serializable;

/**
 * Grupo de tarefas. Equality and hash depend only on id; two beans whose id is null are equal.
 */
public class GrupoTarefaBean extends AbstractDomainBean implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 4380339994742765307L;

	/** The id. */
	private Long id;

	/** The nome. */
	private String nome;

	/**
	 * Instantiates a new grupo tarefa bean.
	 */
	public GrupoTarefaBean() {
	}

	/**
	 * Instantiates a new grupo tarefa bean.
	 *
	 * @param id the id
	 */
	public GrupoTarefaBean(Long id) {
		this.id = id;
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public Long getId() {
		return this.id;
	}

	/**
	 * Sets the id.
	 *
	 * @param id the new id
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Gets the nome.
	 *
	 * @return the nome
	 */
	public String getNome() {
		return this.nome;
	}

	/**
	 * Sets the nome.
	 *
	 * @param nome the new nome
	 */
	public void setNome(String nome) {
		this.nome = nome;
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
		// A null id hashes to 31. Otherwise the 64-bit id is folded into an int, e.g. id 5 gives
		// 31 + 5 = 36.
		result = PRIME * result + (this.id == null ? 0 : (int) (this.id ^ (this.id >>> 32)));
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
		final GrupoTarefaBean other = (GrupoTarefaBean) obj;
		if (this.id == null ? other.id != null : !this.id.equals(other.id))
			return false;
		return true;
	}

}
