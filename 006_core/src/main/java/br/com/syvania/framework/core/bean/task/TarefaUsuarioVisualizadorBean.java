package br.com.syvania.framework.core.bean.task;

import java.io.Serializable;

/**
 * Usuario que pode visualizar uma tarefa. Toda a informacao esta na chave composta (login do
 * usuario e id da tarefa); equals e hashCode usam apenas o id.
 */
public class TarefaUsuarioVisualizadorBean extends AbstractDomainBean implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -4611819417042637002L;

	/** The id (login do usuario e id da tarefa). */
	private TarefaUsuarioVisualizadorBeanId id;

	/**
	 * Instantiates a new tarefa usuario visualizador bean.
	 */
	public TarefaUsuarioVisualizadorBean() {
	}

	/**
	 * Instantiates a new tarefa usuario visualizador bean.
	 *
	 * @param id the id
	 */
	public TarefaUsuarioVisualizadorBean(TarefaUsuarioVisualizadorBeanId id) {
		this.id = id;
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public TarefaUsuarioVisualizadorBeanId getId() {
		return this.id;
	}

	/**
	 * Sets the id.
	 *
	 * @param id the new id
	 */
	public void setId(TarefaUsuarioVisualizadorBeanId id) {
		this.id = id;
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
		final TarefaUsuarioVisualizadorBean other = (TarefaUsuarioVisualizadorBean) obj;
		if (this.id == null ? other.id != null : !this.id.equals(other.id))
			return false;
		return true;
	}

}
