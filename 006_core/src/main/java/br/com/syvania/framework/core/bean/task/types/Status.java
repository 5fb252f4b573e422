package br.com.syvania.framework.core.bean.task.types;

import br.com.syvania.framework.core.bean.hibernate.NumberEnumValue;

import java.io.Serializable;

/**
 * Active and inactive flags, each with an int value and a message key, plus a lookup from a stored
 * int back to its constant.
 */
public enum Status implements Serializable, NumberEnumValue {
    // do not change this.
    ATIVO(1, "status.ativo"), INATIVO(0, "status.inativo");

    private String descriptionKey;

    private int value;

    /**
     * getStatusByValue searches only this array, so any new constant must also be added here to be
     * found.
     */
    public static Status[] listStatus = new Status[] { Status.ATIVO, Status.INATIVO };

    /**
     * Busca o status pelo valor
     *
     * @param - value
     *            - the value.
     * @return status
     */
    public static Status getStatusByValue(final int value) {
        // Null is the result whenever no constant matches.
        Status result = null;
        // Linear scan with early exit: 1 returns ATIVO, 0 returns INATIVO, and any other value
        // such as 2 returns null.
        for (Status status : listStatus) {
            if (status.getValue() == value) {
                result = status;
                break;
            }
        }
        return result;
    }

    private Status(int value, String chaveDescricao) {
        this.value = value;
        this.descriptionKey = chaveDescricao;
    }

    public String getDescriptionKey() {
        return this.descriptionKey;
    }

    /**
     * @param chaveDescricao
     *            the descriptionKey to set
     */
    public void setDescriptionKey(String chaveDescricao) {
        // Enum constants are singletons, so this reassignment affects every user of the constant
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
