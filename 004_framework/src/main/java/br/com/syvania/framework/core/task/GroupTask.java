package br.com.syvania.framework.core.task;

import br.com.syvania.framework.core.task.execption.BaseTaskException;

/**
 * Interface utilizada para ser avisada que o grupo donde uma fila esta sendo criada foi um sucesso ou uma falha.
 */
public interface GroupTask {

    /**
     * Executado no final de um grupo bem sucedido.
     * 
     * @throws BaseTaskException
     *             exception padrao para o controle de erros das tarefas
     */
    public void onGroupSucsess() throws BaseTaskException;
    /**
     * Executado no final de um grupo que gerou um erro.
     * 
     * @throws BaseTaskException
     *             exception padrao para o controle de erros das tarefas
     */
    public void onGroupError() throws BaseTaskException;

}
