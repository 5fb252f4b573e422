/*
 * Mirrors AnexoBean for history records: an attachment name and description linked to a
 * FilaHistoricoBean instead of a FilaBean. Identity, hashing and getPrimaryKey depend on the
 * primitive id alone, so two beans with the same id are equal whatever their other fields hold.
 */
package br.com.syvania.framework.core.bean.task;

import java.io.Serializable;

public class AnexoHistoricoBean extends AbstractDomainBean implements Serializable {

	private static final long serialVersionUID = 6324253916812404744L;

	private long id;

	private FilaHistoricoBean filaHistorico;

	private String nomeAnexo;
	
	private String descricaoAnexo;
	

	public AnexoHistoricoBean() {
		
	}

	public AnexoHistoricoBean(long id, FilaHistoricoBean filaHistorico) {
		this.id = id;
		this.filaHistorico = filaHistorico;
	}

	/**
	 * No constructor takes descricaoAnexo; it can only be filled through its setter.
	 */
	public AnexoHistoricoBean(long id, FilaHistoricoBean filaHistorico, String nomeAnexo) {
		this.id = id;
		this.filaHistorico = filaHistorico;
		this.nomeAnexo = nomeAnexo;
	}

	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public FilaHistoricoBean getFilaHistorico() {
		return filaHistorico;
	}

	public void setFilaHistorico(FilaHistoricoBean filaHistorico) {
		this.filaHistorico = filaHistorico;
	}

	public String getNomeAnexo() {
		return nomeAnexo;
	}

	/**
	 * @param nomeAnexo the nomeAnexo to set
	 */
	public void setNomeAnexo(String nomeAnexo) {
		this.nomeAnexo = nomeAnexo;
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

	
	public Serializable getPrimaryKey(){
		return getId();
	}

	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		// Id 7 gives 31 + 7 = 38; ids wider than 32 bits fold their high half into the low half
		// first.
		result = PRIME * result + (int) (this.id ^ (this.id >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Rejects subclasses as well as other types, so equality holds only within this exact
		// class.
		if (getClass() != obj.getClass())
			return false;
		final AnexoHistoricoBean other = (AnexoHistoricoBean) obj;
		if (this.id != other.id)
			return false;
		return true;
	}

}
