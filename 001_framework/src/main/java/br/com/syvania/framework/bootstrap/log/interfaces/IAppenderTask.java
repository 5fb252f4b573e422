package br.com.syvania.framework.bootstrap.log.interfaces;

/**
 * Tarefa que recebe as mensagens do seu anexo.
 */
public interface IAppenderTask {

    void addMessage(IAppenderMessage message);
}
