/*
 * Processing states of a job, from new through processing and pending reprocessing to finished
 * with success or error. Each has an int value for storage and a message key. No lookup by value
 * is defined here.
 */
package br.com.syvania.framework.core.bean.task.types;

import br.com.syvania.framework.core.bean.hibernate.NumberEnumValue;

import java.io.Serializable;

public enum StatusAutosys implements Serializable, NumberEnumValue {

    /**
     * Values 0 to 5 follow declaration order, so getValue equals ordinal() for each of the six
     * constants.
     */
    NOVO(0, "status.autosys.novo"), PROCESSANDO(1, "status.autosys.processando"), PENDENDTE_REPROCESSAMENTO(2,
            "status.autosys.pendente.reprocessando"), FINALIZOU_SUCESSO(3,
                    "status.autosys.finalizou.sucesso"), FINALIZOU_ERRO(4, "status.autosys.finalizou.erro"),
    /**
     * Holds 5, the last value, even though its name sits beside value 2 in meaning.
     */
    PENDENTE_PROCESSAMENTO(5, "status.autosys.pendente.processamento");

    private String descriptionKey;

    private int value;

    private StatusAutosys(int value, String chaveDescricao) {
        this.value = value;
        this.descriptionKey = chaveDescricao;
    }

    public String getDescriptionKey() {
        return this.descriptionKey;
    }

    /**
     * @param chaveDescricao the descriptionKey to set
     */
    public void setDescriptionKey(String chaveDescricao) {
        // Enum constants are singletons, so this changes the key for every holder of the constant
        // in the JVM.
        this.descriptionKey = chaveDescricao;
    }

    /**
     * @return the value
     */
    public int getValue() {
        return value;
    }
}
