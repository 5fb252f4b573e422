/*
 * Represents one attachment entry tied to a FilaBean, with a name and a description; identity,
 * hashing and getPrimaryKey come only from the primitive id.
 */
package br.com.syvania.framework.core.bean.task;

import java.io.Serializable;

public class AnexoBean extends AbstractDomainBean implements Serializable {

	private static final long serialVersionUID = -8203335544501133252L;

	private long id;

	private FilaBean fila;

	private String nomeAnexo;
	
	private String descricaoAnexo;
	

	/**
	 * Leaves id at 0 and every reference null, so beans built this way all compare equal to one
	 * another until an id is set.
	 */
	public AnexoBean() {
		
	}


	public AnexoBean(long id, FilaBean fila) {
		this.id = id;
		this.fila = fila;
	}

	public AnexoBean(long id, FilaBean fila, String nomeAnexo) {
		this.id = id;
		this.fila = fila;
		this.nomeAnexo = nomeAnexo;
	}

	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @return the descricaoAnexo
	 */
	public String getDescricaoAnexo() {
		return descricaoAnexo;
	}


	/**
	 * @param descricaoAnexo the descricaoAnexo to set
	 */
	public void setDescricaoAnexo(String descricaoAnexo) {
		this.descricaoAnexo = descricaoAnexo;
	}

	public FilaBean getFila() {
		return fila;
	}

	public void setFila(FilaBean fila) {
		this.fila = fila;
	}

	public String getNomeAnexo() {
		return nomeAnexo;
	}

	public void setNomeAnexo(String caminho) {
		this.nomeAnexo = caminho;
	}

	/**
	 * Autoboxes the primitive id into a Long, so it never returns null.
	 */
	public Serializable getPrimaryKey(){
		return getId();
	}

	
	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + (int) (this.id ^ (this.id >>> 32));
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
		final AnexoBean other = (AnexoBean) obj;
		// Only the id is compared; fila, nomeAnexo and descricaoAnexo play no part in equality.
		if (this.id != other.id)
			return false;
		return true;
	}

}
