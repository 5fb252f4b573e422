package br.com.syvania.framework.bootstrap.log.interfaces;

import java.util.Date;

/**
 * Mensagem gravada no anexo de uma tarefa.
 */
public interface IAppenderMessage {

    String getMessage();

    Date getMessageDate();

    IMessageLevel getMessageLevel();
}
