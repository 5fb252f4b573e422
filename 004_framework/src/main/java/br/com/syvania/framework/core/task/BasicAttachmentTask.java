/*
 * Wraps the task lifecycle hooks (pre-action, execution, post-action, abort, failure, report) so
 * each writes an opening and a closing line into the business attachment around the parent's work;
 * the texts come from keys resolved by getMessageValue. The attachment template is built from the
 * queue's task description, server name, image URL, queue id and creating user. An exception in a
 * hook first goes to processExeption, which converts it through TaskExceptionHandler and records
 * an ERROR line. It is then rethrown: BaseTaskException and RuntimeException unchanged, any other
 * exception wrapped in BaseTaskException. Every message reaches the template through the parent's
 * addMessage, which only logs at debug level when no template exists.
 */
package br.com.syvania.framework.core.task;

import br.com.syvania.framework.bootstrap.log.interfaces.IMessageLevel;
import br.com.syvania.framework.core.bean.task.ParametroFilaValoresBean;
import br.com.syvania.framework.core.task.execption.BaseTaskException;
import br.com.syvania.framework.task.util.exception.TaskExceptionHandler;
import br.com.syvania.framework.util.attachments.messages.AttachmentMessageLevel;
import br.com.syvania.framework.util.attachments.messages.BasicAttachmentMessage;
import br.com.syvania.framework.util.attachments.templates.AbstractAttachmentTemplate;
import br.com.syvania.framework.util.attachments.templates.BasicAttachmentTemplate;
import br.com.syvania.framework.util.exception.BaseFailureException;

import java.util.Date;
import java.util.Set;

/**
 * Classe base para as tarefas que serao cadastradas na rotina de tarefas que possuam anexos.
 * 
 */
public abstract class BasicAttachmentTask extends AbstractAttachmentTask {

    /**
     * Construtor Padrao.
     * 
     * @param idFila
     *            O numero da fila.
     */
    public BasicAttachmentTask(Long idFila) {
        super(idFila);
    }

    /**
     * O site do aplicacao de anexo.
     * 
     * @return retornar a url completa sem o nome do arquivo da imagem (EX : http://local.com/logo.jpg, a implementacao nao devera retornar
     *         logo.jpg
     *         )
     * 
     * @throws BaseTaskException
     *             erro tecnico no sistema
     */
    protected abstract String getURLImages() throws BaseTaskException;

    /**
     * Metodo utilizado para executar o processo da tarefa.
     * 
     * @throws BaseTaskException
     *             Excecao padrao de todas as tarefas
     */
    protected abstract void executeTaskProcess() throws BaseTaskException;

    /*
     * (non-Javadoc)
     * 
     * @see br.com.syvania.framework.core.task.BaseTask#executeTask()
     */
    @Override
    public final void executeTask() throws BaseTaskException {

        try {
            // A missing key does not fail; getMessageValue returns it wrapped in dollar signs, so
            // a missing TASK_EXECUTAR shows up in the attachment as "$TASK_EXECUTAR$" after the
            // INICIO text, with no separator between the two.
            String basicMessage = super.getMessageValue("TASK_EXECUTAR");
            super.addMessage(new BasicAttachmentMessage(super.getMessageValue("INICIO") + basicMessage, new Date(),
                    AttachmentMessageLevel.INFO));
            // The FIM line is added only if executeTaskProcess returns normally; on an exception
            // the catch records an error line instead, so the attachment shows a start with no
            // end.
            this.executeTaskProcess();
            super.addMessage(new BasicAttachmentMessage(super.getMessageValue("FIM") + basicMessage, new Date(),
                    AttachmentMessageLevel.INFO));
        } catch (Exception e) {
            // The error is recorded before rethrowing, so it is in the attachment when the caller
            // handles the exception. Checked exceptions other than BaseTaskException are wrapped
            // because the method declares only that type.
            this.processExeption(e);
            if (e instanceof BaseTaskException) {
                throw (BaseTaskException) e;
            } else if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new BaseTaskException(e);
            }
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see br.com.syvania.framework.core.task.AbstractAttachmentTask#createAttachmentTemplate()
     */
    @Override
    protected AbstractAttachmentTemplate createAttachmentTemplate() throws BaseTaskException {
        // Called by the parent's initiateLogForThread, which catches any exception and leaves the
        // template null, so that queue produces no attachment. A null server or any failure in
        // getURLImages or getTaskDescription is therefore turned into BaseTaskException here.
        try {
            String urlSite = this.getURLImages();
            return new BasicAttachmentTemplate(this.getTaskDescription(), super.getFila().getServidor().getNome(), urlSite,
                    this.getIdFila(), super.getFila().getUsuarioCriador());
        } catch (Exception e) {
            throw new BaseTaskException(e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.com.syvania.framework.core.task.BaseTask#preTaskAction()
     */
    @Override
    public void preTaskAction() throws BaseTaskException {

        try {
            String basicMessage = super.getMessageValue("BASIC_ANEXO_PRE_TASK");
            // Start and parameter messages are built, with their timestamps, before the parent's
            // preTaskAction runs. They are added only after it returns, so if the parent throws,
            // none of the three lines reaches the attachment.
            BasicAttachmentMessage inicioMensagem = new BasicAttachmentMessage(super.getMessageValue("INICIO") + basicMessage, new Date(),
                    AttachmentMessageLevel.INFO);
            // Colocar os parametros dentro do arquivo de log.
            StringBuffer parameteros = new StringBuffer();
            // A null or empty set is treated the same way and leads to the SEM_PARAMTEROS branch
            // below.
            Set<ParametroFilaValoresBean> parameterFilas = super.getFila().getParametroFilas();
            if (parameterFilas != null && !parameterFilas.isEmpty()) {
                for (ParametroFilaValoresBean parametroFilaValoresBean : parameterFilas) {
                    // The PARAMETRO pattern is applied with MessageFormat, {0} being the parameter
                    // name and {1} its value, and the results are concatenated. If the key is
                    // missing, each parameter adds the same "$PARAMETRO$" with no substitution.
                    parameteros.append(super.getMessageValue("PARAMETRO", new String[] {
                            parametroFilaValoresBean.getId().getNomeParametro(), parametroFilaValoresBean.getValor() }));
                }
            }
            BasicAttachmentMessage parameterosMensagem = null;
            // Any parameter text selects the PARAMTEROS header followed by all formatted entries;
            // otherwise the SEM_PARAMTEROS text alone is used.
            if (parameteros.length() > 0) {
                parameterosMensagem = new BasicAttachmentMessage(super.getMessageValue("PARAMTEROS") + parameteros, new Date(),
                        AttachmentMessageLevel.INFO);
            } else {
                parameterosMensagem = new BasicAttachmentMessage(super.getMessageValue("SEM_PARAMTEROS"), new Date(), AttachmentMessageLevel.INFO);
            }
            super.preTaskAction();

            // Adicionar as mensagens.
            super.addMessage(inicioMensagem);
            super.addMessage(parameterosMensagem);
            super.addMessage(new BasicAttachmentMessage(super.getMessageValue("FIM") + basicMessage, new Date(), AttachmentMessageLevel.INFO));
        } catch (Exception e) {
            this.processExeption(e);
            if (e instanceof BaseTaskException) {
                throw (BaseTaskException) e;
            } else if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new BaseTaskException(e);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.com.syvania.framework.core.task.BaseTask#postTaskAction()
     */
    @Override
    public void postTaskAction() throws BaseTaskException {
        try {
            String basicMessage = super.getMessageValue("BASIC_ANEXO_POS_TASK");
            super.addMessage(new BasicAttachmentMessage(super.getMessageValue("INICIO") + basicMessage, new Date(),
                    AttachmentMessageLevel.INFO));
            // Same bracketing as execution: the FIM line depends on the parent's postTaskAction
            // returning without an exception.
            super.postTaskAction();
            super.addMessage(new BasicAttachmentMessage(super.getMessageValue("FIM") + basicMessage, new Date(), AttachmentMessageLevel.INFO));
        } catch (Exception e) {
            this.processExeption(e);
            if (e instanceof BaseTaskException) {
                throw (BaseTaskException) e;
            } else if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new BaseTaskException(e);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.com.syvania.framework.core.task.BaseTask#processAbort()
     */
    @Override
    public void processAbort() throws BaseTaskException {
        try {
            String basicMessage = super.getMessageValue("BASIC_ANEXO_ABORT_TASK");
            // Abort, failure and report use addMessageInfo, which ends in the same addMessage with
            // INFO level and the current time.
            this.addMessageInfo(super.getMessageValue("INICIO") + basicMessage);
            super.processAbort();
            this.addMessageInfo(super.getMessageValue("FIM") + basicMessage);
        } catch (Exception e) {
            this.processExeption(e);
            if (e instanceof BaseTaskException) {
                throw (BaseTaskException) e;
            } else if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new BaseTaskException(e);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.com.syvania.framework.core.task.BaseTask#processFailure()
     */
    @Override
    public void processFailure() throws BaseTaskException {
        try {
            String basicMessage = super.getMessageValue("BASIC_ANEXO_FAILURE_TASK");
            this.addMessageInfo(super.getMessageValue("INICIO") + basicMessage);
            // An exception raised while handling a failure is itself passed to processExeption, so
            // it adds its own ERROR line before being rethrown.
            super.processFailure();
            this.addMessageInfo(super.getMessageValue("FIM") + basicMessage);
        } catch (Exception e) {
            this.processExeption(e);
            if (e instanceof BaseTaskException) {
                throw (BaseTaskException) e;
            } else if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new BaseTaskException(e);
            }
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see br.com.syvania.framework.core.task.BaseTask#processReport()
     */
    @Override
    public void processReport() throws BaseTaskException {
        try {
            String basicMessage = super.getMessageValue("BASIC_ANEXO_PRE_REPORT");
            this.addMessageInfo(super.getMessageValue("INICIO") + basicMessage);
            // Report generation is bracketed the same way, using the BASIC_ANEXO_PRE_REPORT key
            // for both lines.
            super.processReport();
            this.addMessageInfo(super.getMessageValue("FIM") + basicMessage);
        } catch (Exception e) {
            this.processExeption(e);
            if (e instanceof BaseTaskException) {
                throw (BaseTaskException) e;
            } else if (e instanceof RuntimeException) {
                throw (RuntimeException) e;
            } else {
                throw new BaseTaskException(e);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.com.syvania.framework.core.task.BaseTask#handleFailureException(java.lang.Exception)
     */
    @Override
    public void handleFailureException(Exception e) {
        // The parent's failure handling runs first, then the exception is recorded in the
        // attachment; nothing is rethrown from here.
        super.handleFailureException(e);
        this.processExeption(e);
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.com.syvania.framework.core.task.AbstractAttachmentTask#processExeption(java.lang.Throwable)
     */
    @Override
    protected final void processExeption(Throwable throwable) {

        // Altera do throwable para a exception customizada
        throwable = TaskExceptionHandler.getInstance(super.getIdFila()).handlerException(throwable);

        // Gerar a mensagem de stack trace
        StringBuffer errorMessage = new StringBuffer();
        // At this point throwable is the object returned by TaskExceptionHandler, so the message
        // text and the stack trace both come from the converted exception.
        errorMessage.append(super.getMessageValue("BASIC_ANEXO_FAILURE") + " : ");
        // The message is wrapped in bold tags because the attachment is HTML; a null message
        // prints as the text "null".
        errorMessage.append("<b>" + throwable.getMessage() + "</b>");

        // The stack trace is added only when isFailureException accepts the exception;
        // getStackTrace turns each newline into a br tag so the trace keeps its lines in the HTML.
        if (super.isFailureException(throwable)) {
            errorMessage.append("<br>");
            errorMessage.append(super.getStackTrace(throwable));
        }
        this.addMessageError(errorMessage.toString());
    }

    /**
     * Adiciona uma mensagem.
     * 
     * @param message
     *            mensagem
     * @param messageLevel
     *            nivel da mensagem
     */
    protected void addMessage(final String message, final IMessageLevel messageLevel) {
        // The timestamp is taken when the message is added, not when the event it describes
        // happened.
        super.addMessage(new BasicAttachmentMessage(message, new Date(), messageLevel));
    }

    /**
     * Adiciona uma mensagem de informacao.
     * 
     * @param message
     *            mensagem
     */
    public void addMessageInfo(String message) {
        this.addMessage(message, AttachmentMessageLevel.INFO);
    }

    /**
     * Adiciona uma mensagem de atencao.
     * 
     * @param message
     *            mensagem
     */
    public void addMessageWarn(String message) {
        this.addMessage(message, AttachmentMessageLevel.WARNING);
    }

    /**
     * Adiciona uma mensagem de erro.
     * 
     * @param message
     *            mensagem
     */
    public void addMessageError(String message) {
        this.addMessage(message, AttachmentMessageLevel.ERROR);
    }

    /**
     * Adiciona uma mensagem de erro grave.
     * 
     * @param message
     *            mensagem
     */
    public void addMessageSevere(String message) {
        this.addMessage(message, AttachmentMessageLevel.SEVERE);
    }

    /**
     * Retornar a descricao da tarefa.
     * 
     * @return String a descricao
     */
    private String getTaskDescription() {
        try {
            // Any failure here, including a null queue or task, becomes BaseFailureException; the
            // method declares no checked exception, so that type is unchecked, and
            // createAttachmentTemplate's catch wraps it in BaseTaskException.
            return this.getFila().getTarefa().getDescricao();
        } catch (Exception e) {
            throw new BaseFailureException("Erro ao tentar recuperar o nome da tarefa!", e);
        }
    }

}
