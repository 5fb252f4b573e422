/*
 * Schedule periodicities, each with a fixed int value and a message key. A static array lists all
 * six constants, and getPeriodicidadeByValue scans it to turn a stored int back into a constant.
 */
package br.com.syvania.framework.core.bean.task.types;

import br.com.syvania.framework.core.bean.hibernate.NumberEnumValue;

import java.io.Serializable;

public enum Periodicidade implements Serializable, NumberEnumValue {

    // do not change this.
    UNICA(0, "periodicidade.agenda.unica"), MENSAL(1, "periodicidade.agenda.mensal"), SEMANAL(2,
            "periodicidade.agenda.semanal"), DIARIA(3, "periodicidade.agenda.diaria"), HORA(4,
                    "periodicidade.agenda.hora"), MINUTO(5, "periodicidade.agenda.minuto");

    private String descriptionKey;

    private int value;

    /**
     * The lookup below searches only this array, so a constant added to the enum but not listed
     * here can never be found by value.
     */
    public static Periodicidade[] listPeriodicidade = new Periodicidade[] { Periodicidade.UNICA,
            Periodicidade.MENSAL, Periodicidade.SEMANAL, Periodicidade.DIARIA, Periodicidade.HORA,
            Periodicidade.MINUTO };

    /**
     * Busca a periodicidade pelo valor
     *
     * @param value - the value.
     * @return periodicidade
     */
    public static Periodicidade getPeriodicidadeByValue(final int value) {
        // Stays null unless a match is found, so an unknown value is returned as null rather than
        // raising an error.
        Periodicidade result = null;
        // Linear scan that stops at the first equal value: 3 returns DIARIA after four checks, and
        // 6 or -1 match nothing and return null.
        for (Periodicidade per : listPeriodicidade) {
            if (per.getValue() == value) {
                result = per;
                break;
            }
        }
        return result;
    }

    private Periodicidade(int value, String chaveDescricao) {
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
        // Enum constants are singletons, so this changes the key seen by every holder of the
        // constant in the JVM.
        this.descriptionKey = chaveDescricao;
    }

    /**
     * @return the value
     */
    public int getValue() {
        return value;
    }
}
