/*
 * Service contract to insert, update and delete ClasseBean records and to insert and update
 * HorarioExecucaoBean records. Both inserts return a bean, and no delete exists for execution
 * times.
 */
package br.com.syvania.framework.task.service;

import br.com.syvania.framework.core.bean.task.ClasseBean;
import br.com.syvania.framework.core.bean.task.HorarioExecucaoBean;
import br.com.syvania.framework.core.facade.Service;

public interface ClasseExecucaoService extends Service {

    HorarioExecucaoBean inserirHorarioExecucao(HorarioExecucaoBean bean);

    ClasseBean inserirClasse(ClasseBean bean);

    void atualizarHorarioExecucao(HorarioExecucaoBean bean);

    void atualizarClasse(ClasseBean bean);

    void excluirClasse(ClasseBean bean);

}
