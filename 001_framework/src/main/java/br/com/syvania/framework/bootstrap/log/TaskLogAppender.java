package br.com.syvania.framework.bootstrap.log;

import br.com.syvania.framework.bootstrap.log.interfaces.IAppenderMessage;

import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedList;

import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Appender dos logs de uma tarefa: grava o evento no log tecnico que a tarefa publicou no MDC
 * (MDC_THREADLOCAL_OUTPUT_STREAM) e acrescenta as mensagens de anexo (IAppenderMessage) a lista
 * do anexo de negocio (ABSTRACTATTACHMENTTASK_THREADLOCAL_FOR_LOG). Fora de uma tarefa nao grava
 * nada.
 */
public class TaskLogAppender extends AppenderSkeleton {

    public static final String MDC_OUTPUT_STREAM = "MDC_THREADLOCAL_OUTPUT_STREAM";

    public static final String MDC_ATTACHMENT_MESSAGES = "ABSTRACTATTACHMENTTASK_THREADLOCAL_FOR_LOG";

    @SuppressWarnings("unchecked")
    protected void append(LoggingEvent event) {
        Object mensagens = event.getMDC(MDC_ATTACHMENT_MESSAGES);
        if (mensagens instanceof LinkedList && event.getMessage() instanceof IAppenderMessage) {
            synchronized (mensagens) {
                ((LinkedList<IAppenderMessage>) mensagens).addLast((IAppenderMessage) event.getMessage());
            }
        }
        Object stream = event.getMDC(MDC_OUTPUT_STREAM);
        if (stream instanceof OutputStream) {
            StringBuilder texto = new StringBuilder(layout.format(event));
            String[] throwable = layout.ignoresThrowable() ? event.getThrowableStrRep() : null;
            for (int i = 0; throwable != null && i < throwable.length; i++) {
                texto.append(throwable[i]).append("\r\n");
            }
            try {
                synchronized (stream) {
                    ((OutputStream) stream).write(texto.toString().getBytes());
                    ((OutputStream) stream).flush();
                }
            } catch (IOException e) {
                errorHandler.error("Erro ao gravar o log tecnico da tarefa", e, 0, event);
            }
        }
    }

    public boolean requiresLayout() {
        return true;
    }

    public void close() {
        closed = true;
    }
}
