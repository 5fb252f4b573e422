/*
 * Phases a queue entry moves through, from START to PROCESSED, each with an int value and a
 * message key. It has no setters, so keys and values cannot change at runtime.
 */
package br.com.syvania.framework.core.bean.task.types;

import br.com.syvania.framework.core.bean.hibernate.NumberEnumValue;

import java.io.Serializable;

public enum PhaseFila implements Serializable, NumberEnumValue {

    /**
     * Values 0 to 5 follow declaration order, so getValue equals ordinal() for every phase.
     */
    START(0, "phase.fila.start"), 
    PRE_ACTION(1, "phase.fila.pre.action"), 
    ACTION(2, "phase.fila.action"), 
    POS_ACTION(3, "phase.fila.pos.action"), 
    REPORTS(4, "phase.fila.reports"), 
    PROCESSED(5, "phase.fila.processed");

    private String keyDescription;

    private int idPhase;

    private PhaseFila(int idPhase, String keyDescription) {
        this.idPhase = idPhase;
        this.keyDescription = keyDescription;
    }

    @Override
    public int getValue() {
        return this.idPhase;
    }

    @Override
    public String getDescriptionKey() {
        return this.keyDescription;
    }

}
