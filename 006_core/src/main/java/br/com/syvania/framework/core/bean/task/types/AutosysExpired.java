/*
 * Two states for an expired job, each pairing a fixed int value exposed through NumberEnumValue
 * with a message key for display.
 */
package br.com.syvania.framework.core.bean.task.types;

import br.com.syvania.framework.core.bean.hibernate.NumberEnumValue;

import java.io.Serializable;

public enum AutosysExpired implements Serializable, NumberEnumValue {

    /**
     * Values 0 and 1 follow declaration order, so here getValue matches ordinal().
     */
    A_PROCESSAR(0, "autosys.expired.processar"), PROCESSAMENTO_EXPIRED(1, "autosys.expired.processamento");

    private String descriptionKey;

    private int value;

    private AutosysExpired(int value, String chaveDescricao) {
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
        // Enum constants are singletons, so this reassignment changes the key seen by every user
        // of the constant in the JVM.
        this.descriptionKey = chaveDescricao;
    }

    /**
     * @return the value
     */
    public int getValue() {
        return value;
    }
}
