/*
 * Lifecycle states of a queue entry, each with an int value and a message key. getStatusByValue
 * turns a stored int back into a constant. Three predicates split the nine states into groups: in
 * progress (isProcessando), success (isSucesso) and error (isError). Checked case by case, each
 * constant falls into exactly one group, and a newly added constant would fall into none until it
 * is listed in one switch. toString returns the message key instead of the constant name.
 */
package br.com.syvania.framework.core.bean.task.types;

import br.com.syvania.framework.core.bean.hibernate.NumberEnumValue;

import java.io.Serializable;

/**
 * Enum que define o status de uma fila.
 * 
 */
public enum StatusFila implements Serializable, NumberEnumValue {

    // do not change this.
    NOVA(0, "status.fila.nova"), ESPERA_INICIO(1, "status.fila.espera.inicio"), PROCESSANDO(2,
            "status.fila.processando"), COMPLETO(3, "status.fila.completo"), CANCELADO(4,
                    "status.fila.cancelado"), FALHOU(5, "status.fila.falhou"), REDISPARO(6,
                            "status.fila.redisparo"), CANCELANDO(7, "status.fila.cancelando"), COMPLETO_PARCIAL(8,
                                    "status.fila.completo.parcial");

    private String descriptionKey;

    private int value;

    /**
     * The order differs from declaration (CANCELANDO comes before FALHOU), but the lookup matches
     * by value, so order only changes how far the scan goes.
     */
    public static StatusFila[] listStatusFila = new StatusFila[] { StatusFila.NOVA, StatusFila.ESPERA_INICIO,
            StatusFila.PROCESSANDO, StatusFila.COMPLETO, StatusFila.CANCELADO, StatusFila.CANCELANDO,
            StatusFila.FALHOU, StatusFila.REDISPARO, StatusFila.COMPLETO_PARCIAL };

    private StatusFila(int value, String chaveDescricao) {
        this.value = value;
        this.descriptionKey = chaveDescricao;
    }

    public String getDescriptionKey() {
        return this.descriptionKey;
    }

    public void setDescriptionKey(String chaveDescricao) {
        // Enum constants are singletons, so this also changes what toString returns for every user
        // of the constant.
        this.descriptionKey = chaveDescricao;
    }

    public int getValue() {
        return value;
    }

    /**
     * Busca o status pelo valor
     *
     * @param - value - the value.
     * @return status
     */
    public static StatusFila getStatusByValue(final int value) {
        // Returns at the first equal value: 7 gives CANCELANDO and 8 gives COMPLETO_PARCIAL, while
        // 9 or -1 fall through to null.
        for (StatusFila status : listStatusFila) {
            if (status.getValue() == value) {
                return status;
            }
        }
        return null;
    }

    /**
     * True for states not yet ended: NOVA and ESPERA_INICIO count even though work has not
     * started, and CANCELANDO counts because the cancel is still under way.
     */
    public boolean isProcessando() {
        switch (this) {
            case NOVA:
            case ESPERA_INICIO:
            case PROCESSANDO:
            case CANCELANDO:
                return true;
            default:
                return false;
        }
    }

    /**
     * REDISPARO counts as success alongside both completion states.
     */
    public boolean isSucesso() {
        switch (this) {
            case COMPLETO:
            case COMPLETO_PARCIAL:
            case REDISPARO:
                return true;
            default:
                return false;
        }
    }

    /**
     * CANCELADO and FALHOU are the only error states; CANCELANDO is excluded because it is still
     * in progress.
     */
    public boolean isError() {
        switch (this) {
            case CANCELADO:
            case FALHOU:
                return true;
            default:
                return false;
        }
    }

    @Override
    public String toString() {
        // Returns the message key rather than name(), so string concatenation or logging shows the
        // key, and valueOf(toString()) would not work.
        return getDescriptionKey();
    }

}
