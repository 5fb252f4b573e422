/*
 * Records one movement within a FilaHistoricoBean: a description, a movement type name and a date,
 * each tied to its owning history record. Identity for equals, hashCode and getPrimaryKey is the
 * primitive long id alone, so the owner, text and date never affect equality.
 */
package br.com.syvania.framework.core.bean.task;

import java.io.Serializable;
import java.util.Date;

/**
 * Bean dos movimentos do histórico de filas.
 */
public class MovimentoFilaHistoricoBean extends AbstractDomainBean implements Serializable {

	//<editor-fold defaultstate="collapsed" desc="Fields">
	private static final long serialVersionUID = -8635877631915918409L;
	/**
	 * Defaults to 0, and all beans left at 0 are equal to each other.
	 */
	private long id;

	/**
	 * Back-reference to the owning record. equals and hashCode ignore it, so they never reach into
	 * the owner.
	 */
	private FilaHistoricoBean filaHistorico;

	private String descricao;

	private String nomeTipoMovimento;

	private Date dataMovimento;
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="Constructor">
	public MovimentoFilaHistoricoBean() {
	}

	/**
	 * Sets only the id and the owner; description, type name and date stay null.
	 */
	public MovimentoFilaHistoricoBean(final long id, final FilaHistoricoBean filaHistorico) {
		this.id = id;
		this.filaHistorico = filaHistorico;
	}

	public MovimentoFilaHistoricoBean(final long id, final FilaHistoricoBean filaHistorico, final String descricao, final String nomeTipoMovimento,
			final Date dataMovimento) {
		this.id = id;
		this.filaHistorico = filaHistorico;
		this.descricao = descricao;
		this.nomeTipoMovimento = nomeTipoMovimento;
		this.dataMovimento = dataMovimento;
	}
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="Getters and setters">
	public long getId() {
		return this.id;
	}

	public void setId(final long id) {
		this.id = id;
	}

	public FilaHistoricoBean getFilaHistorico() {
		return this.filaHistorico;
	}

	public void setFilaHistorico(final FilaHistoricoBean filaHistorico) {
		this.filaHistorico = filaHistorico;
	}

	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	public String getNomeTipoMovimento() {
		return this.nomeTipoMovimento;
	}

	public void setNomeTipoMovimento(final String nomeTipoMovimento) {
		this.nomeTipoMovimento = nomeTipoMovimento;
	}

	public Date getDataMovimento() {
		return this.dataMovimento;
	}

	public void setDataMovimento(final Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="Implementation">
	public Serializable getPrimaryKey() {
		// Autoboxes the id, so the key is never null.
		return this.getId();
	}

	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		// For example, id 12 gives 31 + 12 = 43, and id 0 gives 31.
		result = PRIME * result + (int) (this.id ^ (this.id >>> 32));
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final MovimentoFilaHistoricoBean other = (MovimentoFilaHistoricoBean) obj;
		if (this.id != other.id) {
			return false;
		}
		return true;
	}
	//</editor-fold>

}
