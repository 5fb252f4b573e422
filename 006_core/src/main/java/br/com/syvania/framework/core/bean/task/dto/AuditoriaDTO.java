/*
 * Carries one queue entry (FilaBean) together with its schedule (AgendaBean), plus display-ready
 * strings for operating system, average run, queue status and schedule periodicity, and a set of
 * queue parameter values. Every field is set and read through plain accessors with no checks or
 * conversions, so null is allowed everywhere.
 */
package br.com.syvania.framework.core.bean.task.dto;

import br.com.syvania.framework.core.bean.BaseTransferObject;
import br.com.syvania.framework.core.bean.task.AgendaBean;
import br.com.syvania.framework.core.bean.task.FilaBean;
import br.com.syvania.framework.core.bean.task.ParametroFilaValoresBean;

import java.util.Set;

public class AuditoriaDTO implements BaseTransferObject {

    private static final long serialVersionUID = 1L;

    private FilaBean fila;

    private AgendaBean agenda;

    private String os;

    /**
     * Kept as text, not as a number or duration, so any formatting is done by whoever fills this
     * object.
     */
    private String averageRun;

    private String statusFila;

    /**
     * A String rather than the Periodicidade enum, so it holds whatever text the caller supplies,
     * such as a resolved label.
     */
    private String periodicidadeAgenda;

    private Set<ParametroFilaValoresBean> conditions;

    public String getOs() {
        return os;
    }

    public void setOs(final String os) {
        this.os = os;
    }

    public String getAverageRun() {
        return averageRun;
    }

    public void setAverageRun(final String averageRun) {
        this.averageRun = averageRun;
    }

    public String getStatusFila() {
        return statusFila;
    }

    public void setStatusFila(final String statusFila) {
        this.statusFila = statusFila;
    }

    public Set<ParametroFilaValoresBean> getConditions() {
        return conditions;
    }

    public void setConditions(final Set<ParametroFilaValoresBean> conditions) {
        // Stores the caller's set reference itself, so later changes to that set show up through
        // getConditions.
        this.conditions = conditions;
    }

    public AgendaBean getAgenda() {
        return agenda;
    }

    public void setAgenda(final AgendaBean agenda) {
        this.agenda = agenda;
    }

    public FilaBean getFila() {
        return fila;
    }

    public void setFila(final FilaBean fila) {
        this.fila = fila;
    }

    public String getPeriodicidadeAgenda() {
        return periodicidadeAgenda;
    }

    public void setPeriodicidadeAgenda(final String periodicidadeAgenda) {
        this.periodicidadeAgenda = periodicidadeAgenda;
    }
}
