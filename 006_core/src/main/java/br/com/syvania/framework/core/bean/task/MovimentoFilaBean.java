/*
 * Holds one movement of a queue: its id, the queue bean, a description, the movement type and its
 * date, as plain fields behind getters and setters. Identity rests on the primitive id alone, so
 * two beans whose id was never set both hold 0 and are equal.
 */
package br.com.syvania.framework.core.bean.task;

import br.com.syvania.framework.core.bean.task.types.TipoMovimento;

import java.io.Serializable;
import java.util.Date;

/**
 * Bean dos movimentos de uma fila (troca de status, troca de fase, visualizacao, cancelamento).
 */
public class MovimentoFilaBean extends AbstractDomainBean implements Serializable {

	//<editor-fold defaultstate="collapsed" desc="Fields">
	private static final long serialVersionUID = 6194861840306651910L;

	/**
	 * Primitive, so an unset id is 0 rather than null.
	 */
	private long id;

	private FilaBean fila;

	private String descricao;

	private TipoMovimento tipoMovimento;

	private Date dataMovimento;
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="Constructor">
	public MovimentoFilaBean() {
	}

	/**
	 * descricao, tipoMovimento and dataMovimento stay null with this constructor.
	 */
	public MovimentoFilaBean(final long id, final FilaBean fila) {
		this.id = id;
		this.fila = fila;
	}

	public MovimentoFilaBean(final long id, final FilaBean fila, final String descricao, final TipoMovimento tipoMovimento,
			final Date dataMovimento) {
		this.id = id;
		this.fila = fila;
		this.descricao = descricao;
		this.tipoMovimento = tipoMovimento;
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

	public FilaBean getFila() {
		return this.fila;
	}

	public void setFila(final FilaBean fila) {
		this.fila = fila;
	}

	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(final String descricao) {
		this.descricao = descricao;
	}

	public TipoMovimento getTipoMovimento() {
		return this.tipoMovimento;
	}

	public void setTipoMovimento(final TipoMovimento tipoMovimento) {
		this.tipoMovimento = tipoMovimento;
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
		// The id is boxed into a Long here, so the key is never null; it is 0 when no id was set.
		return this.getId();
	}

	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		// Folds the 64-bit id into an int by xoring its high and low halves; for id 5 the result
		// is 31 * 1 + 5 = 36.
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
		// Exact class match, so a subclass instance is never equal to this one, even with the same
		// id.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final MovimentoFilaBean other = (MovimentoFilaBean) obj;
		// Only the id is compared; fila, descricao, tipoMovimento and dataMovimento are ignored,
		// which keeps equals in step with hashCode.
		if (this.id != other.id) {
			return false;
		}
		return true;
	}
	//</editor-fold>

}
