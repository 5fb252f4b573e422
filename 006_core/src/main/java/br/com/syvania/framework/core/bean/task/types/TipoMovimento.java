package br.com.syvania.framework.core.bean.task.types;

import br.com.syvania.framework.core.bean.hibernate.NumberEnumValue;

import java.io.Serializable;

public enum TipoMovimento implements Serializable, NumberEnumValue {

	// O VALOR NAO PODE SER MODIFICADO POIS CASO SEJA BANCO SERAO ALTERADOS!!!
	NENHUM(0, "tipo.movimento.nenhum"), TROCA_STATUS(1, "tipo.movimento.trocastatus"), TROCA_FASE(2,
			"tipo.movimento.trocafase"), VISUALIZACAO(3, "tipo.movimento.visualizacao"), CANCELADO(4,
					"tipo.movimento.cancelado");

	private String descriptionKey;

	private int value;

	/**
	 * Search order for getTipoMovimentoByValue; TROCA_FASE comes before TROCA_STATUS, but values
	 * are unique, so order does not affect the result.
	 */
	public static TipoMovimento[] listTipoMovimento = new TipoMovimento[] { NENHUM, TROCA_FASE, TROCA_STATUS,
			VISUALIZACAO, CANCELADO };

	private TipoMovimento(int value, String chaveDescricao) {
		this.value = value;
		this.descriptionKey = chaveDescricao;
	}

	/**
	 * Busca o tipo de movimento pelo valor
	 *
	 * @param - value - the value.
	 * @return tipo de movimento
	 */
	public static TipoMovimento getTipoMovimentoByValue(final int value) {
		// Stays null for any value outside 0 to 4.
		TipoMovimento result = null;
		for (TipoMovimento tipoMovimento : listTipoMovimento) {
			if (tipoMovimento.getValue() == value) {
				result = tipoMovimento;
				break;
			}
		}
		return result;
	}

	public String getDescriptionKey() {
		return this.descriptionKey;
	}

	public int getValue() {
		return value;
	}
}
