package br.com.syvania.framework.core.task;

/**
 * Implemented by tasks that need a named database service to run.
 */
public interface DataBaseServiceTask {
    /**
     * Nome do servico de banco de dados a ser utilizado nesta tarefa.
     * 
     * @return o nome do servico de banco de dados
     */
    public String getDataBaseServiceName();
}
