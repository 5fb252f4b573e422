/*
 * Result of running a task, pairing a completion flag with the StatusFila the queue entry should
 * take.
 */
package br.com.syvania.framework.core.bean.task.types;

import java.io.Serializable;

public enum TaskExecutionStatus implements Serializable {

    /**
     * COMPLETE_PARCIAL still counts as complete; for each constant, complete is true exactly when
     * its StatusFila is a success state under isSucesso.
     */
    COMPLETE(true, StatusFila.COMPLETO), COMPLETE_PARCIAL(true, StatusFila.COMPLETO_PARCIAL), INCOMPLETE(false,
            StatusFila.FALHOU);

    private boolean complete;

    private StatusFila statusFila;

    private TaskExecutionStatus(final boolean complete, final StatusFila statusFila) {
        this.complete = complete;
        this.statusFila = statusFila;
    }

    /**
     * @return the complete
     */
    public boolean isComplete() {
        return this.complete;
    }

    /**
     * @return the statusFila
     */
    public StatusFila getStatusFila() {
        return this.statusFila;
    }

}
