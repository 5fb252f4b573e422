package br.com.syvania.framework.core.task;

import br.com.syvania.framework.bootstrap.log.interfaces.IAppenderMessage;
import br.com.syvania.framework.bootstrap.log.interfaces.IAppenderTask;
import br.com.syvania.framework.core.bean.task.ServidorBean;
import br.com.syvania.framework.core.task.attachments.AttachmentFileManager;
import br.com.syvania.framework.core.task.execption.BaseTaskException;
import br.com.syvania.framework.util.attachments.templates.AbstractAttachmentTemplate;
import br.com.syvania.framework.util.loader.ResourceLoader;
import br.com.syvania.framework.util.log.StatisticHolder;
import br.com.syvania.framework.util.log.StatisticLogger;
import br.com.syvania.framework.util.template.VelocityTemplateEngine;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.log4j.MDC;

/**
 * Classe base para as tarefas que serao cadastradas na rotina de tarefas que possuam anexos.
 * 
 */
public abstract class AbstractAttachmentTask extends BaseTask implements IAppenderTask {

    /** Template de anexo a ser utilizado do processo. */
    private AbstractAttachmentTemplate attachmentTemplate;

    /** Mensagens dos anexos. */
    private Properties messageProperties;

    /** The mutex. */
    private static Object mutex = new Object();

    /** Resource bundles de mensagens de anexos. */
    private static final String ANEXO_MENSAGEN_PROPERTIES_DEFAULT = "br/com/syvania/framework/task/resources/attachment_messages.properties";

    /**
     * Construtor padrao.
     * 
     * @param idFila
     *            O numero da fila.
     */
    public AbstractAttachmentTask(Long idFila) {
        super(idFila);
    }

    /**
     * Criacao do template de anexo de processo.
     * 
     * @return AbstractAttachmentTemplate
     * @throws BaseTaskException
     *             erro tecnico no processo
     */
    protected abstract AbstractAttachmentTemplate createAttachmentTemplate() throws BaseTaskException;

    /**
     * Prefixo do nome do anexo.
     * 
     * @return String
     */
    protected abstract String getAttachmentPrefixo();

    /**
     * Processar exeptions.
     * 
     * @param throwable
     *            exception
     */
    protected abstract void processExeption(Throwable throwable);

    /*
     * (non-Javadoc)
     * 
     * @see br.com.syvania.framework.core.task.BaseTask#preTaskAction()
     */
    @Override
    public void preTaskAction() throws BaseTaskException {

        // A failure in the base pre-action is recorded in the attachment first and then rethrown.
        // BaseTaskException and runtime exceptions keep their type; other checked exceptions are
        // wrapped in BaseTaskException.
        try {
            super.preTaskAction();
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

    /**
     * Inicia o log do anexo para a Thread.
     */
    protected void initiateLogForThread() {
        // Errors here are logged and swallowed so the task still runs. If the template cannot be
        // built, attachmentTemplate keeps its previous value (null on a fresh instance), and
        // addMessage then drops every message.
        try {
            this.attachmentTemplate = this.createAttachmentTemplate();
            LinkedList<IAppenderMessage> linkedList = this.attachmentTemplate.getMensagens();
            // Publishes the template's message list in the log4j MDC of the current thread.
            // finishLogForThread removes the same key, so both must run on the same thread.
            MDC.put("ABSTRACTATTACHMENTTASK_THREADLOCAL_FOR_LOG", linkedList);
            // Colocar o coletor de estatistica so se extender do StatisticTask.
            if (StatisticTask.class.isAssignableFrom(this.getClass())) {
                // Only subclasses of StatisticTask get a collector. finishLogForThread uses the
                // same test to close it.
                StatisticLogger.startStatisticCollector(new StatisticHolder(((StatisticTask) this).getEstatisticaTitulo()));
            }
        } catch (Exception e) {
            // Nao impedir o processamento do sistema por causa de log.
            this.log.error("Erro ao tentar criar o template de anexos! Esta fila nao gerara anexo de negocio!", e);
        }
    }

    /**
     * Finaliza o log do anexo pra Thread.
     */
    protected void finishLogForThread() {
        // Colocar o coletor de estatistica so se extender do StatisticTask.
        if (StatisticTask.class.isAssignableFrom(this.getClass())) {
            // The statistics message is added before attachLog so that it is rendered into the
            // attachment.
            IAppenderMessage statisticMensagem = StatisticLogger.finishStatisticCollector();
            this.addMessage(statisticMensagem);
        }
        this.attachLog();
        // Cleared last so the message list does not stay bound to the thread after the task ends.
        MDC.remove("ABSTRACTATTACHMENTTASK_THREADLOCAL_FOR_LOG");
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.com.syvania.framework.core.task.BaseTask#processTask()
     */
    @Override
    public void processTask() {
        // The finally block always writes the attachment and clears the MDC. Runtime exceptions
        // are recorded and rethrown. Checked exceptions are recorded and stop here, so the caller
        // never sees them.
        try {
            this.initiateLogForThread();
            super.processTask();
        } catch (RuntimeException e) {
            this.processExeption(e);
            throw e;
        } catch (Exception e) {
            this.processExeption(e);
        } finally {
            this.finishLogForThread();
        }
    }

    /**
     * Anexa o log de negocio na fila de processo.
     */
    private void attachLog() {
        ServidorBean servidorDTO = super.getFila().getServidor();

        File anexoFile = null;

        // Failures from rendering through registration are logged, not thrown, so they do not
        // replace an exception already leaving processTask.
        try {
            if (this.attachmentTemplate != null) {

                // 	Executa o parser do arquivo de anexo..
                String anexoData = VelocityTemplateEngine.mergeTemplate(this.attachmentTemplate);

                // Prefix of the attachment file name. For example, prefix TASK and queue 42 give
                // TASK_F42, which is passed on with the .html suffix.
                String prefixo = this.getAttachmentPrefixo() + "_F" + super.getIdFila();

                // Cria o arquivo de anexo.
                anexoFile = AttachmentFileManager.getInstance().createDistinctFisicoFile(prefixo, ".html", anexoData, this.getModuleName(), servidorDTO);

                // Registra o arquivo de anexo no banco de dados
                if (anexoFile != null) {
                    // A failed database registration is only logged; the file already written is
                    // not removed here.
                    try {
                        super.insertAttachment("LOG NEGOCIO : FILA " + super.getIdFila() + " : " + DateFormatUtils.format(
                                new Date(), "dd/MM/yyyy HH:mm:ss"), anexoFile);
                    } catch (BaseTaskException e) {
                        this.log.error("Erro ao tentar registrar criacao de anexo em tabela!", e);
                    }
                }
            } else {
                this.log.warn("Não foi possivel gerar o anexo de processo, o template não foi criado.");
            }

        } catch (Exception e) {
            this.log.error("Erro ao tentar processar o template de anexo de negocio!", e);
        }
    }

    /**
     * Adicionar mensagens para o log de processo.
     * 
     * @param abstractAnexoMessage
     *            a mensagem
     */
    public void addMessage(IAppenderMessage abstractAnexoMessage) {
        // Without a template (not yet created, or creation failed) the message is discarded, with
        // only a debug log.
        if (this.attachmentTemplate == null) {
            this.log.debug("Não foi possivel adicionar o mensagen dentro o anexo de tarefa. O Anexo Template não esta setado para a tarefa : "
                    + this.getClass().getName());
        } else {
            this.attachmentTemplate.addAnexoMensagem(abstractAnexoMessage);            
        }
    }

    /**
     * Gets the stack trace.
     * 
     * @param aThrowable
     *            the a throwable
     * 
     * @return the stack trace
     */
    protected String getStackTrace(Throwable aThrowable) {

        final Writer result = new StringWriter();

        final PrintWriter printWriter = new PrintWriter(result);

        aThrowable.printStackTrace(printWriter);

        String stackTrace = result.toString();

        // Newlines become <br> for the HTML attachment, so "a\nb" becomes "a<br>b". Carriage
        // returns are left as they are.
        return stackTrace.replaceAll("\n", "<br>");
    }

    /**
     * Pegar uma mesagen de arquivo de attachment.
     * 
     * @param key
     *            chave
     * @return a mensagem
     */
    protected String getMessageValue(String key) {
        String valor = null;
        // Tentar procurar por valores
        if (this.getAttachmentProperties() != null) {
            valor = this.getAttachmentProperties().getProperty(key);
        }

        // Colocar os $ para sinalizar que nao se foi possive
        // trocar o mensagen.
        if (valor == null) {
            // With a missing key or no properties, the key comes back wrapped in dollar signs, so
            // INICIO becomes $INICIO$ and untranslated keys stay visible.
            valor = "$" + key + "$";
        }
        return valor;
    }

    /**
     * Pegar uma mesagen de arquivo de attachment.
     * 
     * @param key
     *            a chave
     * @param values
     *            valores a ser trocado na mensagen
     * 
     * @return a mensagem
     */
    protected String getMessageValue(final String key, final Object[] values) {
        String valor = null;
        // Tentar procurar por valores
        if (this.getAttachmentProperties() != null) {
            valor = this.getAttachmentProperties().getProperty(key);
        }

        // Colocar os $ para sinalizar que nao se foi possive
        // trocar o mensagen.
        if (valor == null) {
            valor = "$" + key + "$";
        } else {
            // Values are substituted only when the key exists, following MessageFormat rules: {0},
            // {1} placeholders, and single quotes as escapes. For example, "{0} = {1}" with name
            // and value gives "name = value".
            valor = MessageFormat.format(valor, values);
        }
        return valor;
    }

    /**
     * Retorna as propriedades dos anexos. Se este nao foi carregado ate agora ele ira fazer o carregamento.
     * 
     * @return as propriedades.
     */
    private Properties getAttachmentProperties() {
        // Loaded once per instance on first use. The lock is static, so loading is serialized
        // across all instances even though each instance keeps its own Properties.
        if (this.messageProperties == null) {
            synchronized (mutex) {
                if (this.messageProperties == null) {

                    this.messageProperties = new Properties();

                    // Carrega-mensagens default do framework
                    InputStream mensagenPropsIS = null;
                    ResourceLoader loader = new ResourceLoader(ANEXO_MENSAGEN_PROPERTIES_DEFAULT);

                    try {
                        mensagenPropsIS = loader.getStream();
                        if (mensagenPropsIS != null) {
                            this.messageProperties.load(mensagenPropsIS);
                        } else {
                            this.log.warn("Não foi possivel carregar os mensagens de arquivo : " + ANEXO_MENSAGEN_PROPERTIES_DEFAULT);
                        }
                    } catch (IOException e) {
                        this.log.warn("Erro carregar os mensagens de anexos.", e);
                        // On a read error the defaults are discarded entirely rather than kept
                        // partially loaded. The additional file is still tried below.
                        this.messageProperties = new Properties();
                    } finally {
                        if (mensagenPropsIS != null) {
                            try {
                                try {
                                    mensagenPropsIS.close();
                                    mensagenPropsIS = null;
                                } catch (IOException ignoreException) {
                                    mensagenPropsIS = null;
                                }
                            } catch (Throwable e) {
                                mensagenPropsIS = null;
                                // Apenas passar para a proxima expcetion
                                throw e;
                            }
                        }

                        if (loader != null) {
                            loader.closeStream();
                        }
                    }

                    // Additional messages load after the defaults, and putAll lets them override
                    // default entries with the same key. A blank name skips this step.
                    String addtionalPropertyFile = this.getAdditionalMessageProperties();

                    if (!StringUtils.isBlank(addtionalPropertyFile)) {
                        InputStream additionalPropsIS = null;
                        try {
                            Properties addtionalProperties = new Properties();
                            loader = new ResourceLoader(addtionalPropertyFile);
                            additionalPropsIS = loader.getStream();

                            if (additionalPropsIS != null) {
                                addtionalProperties.load(additionalPropsIS);
                            } else {
                                this.log.warn("Não foi possivel carregar os mensagens de arquivo : " + addtionalPropertyFile);
                            }

                            if (addtionalProperties != null) {
                                // Only reached after a complete load. A read error skips putAll
                                // and leaves the defaults untouched.
                                this.messageProperties.putAll(addtionalProperties);
                            }
                        } catch (IOException e) {
                            this.log.warn("Erro carregar os mensagens addicionais de anexos : " + addtionalPropertyFile, e);
                        } finally {
                            if (additionalPropsIS != null) {
                                try {
                                    try {
                                        additionalPropsIS.close();
                                        additionalPropsIS = null;
                                    } catch (IOException ignoreException) {
                                        additionalPropsIS = null;
                                    }
                                } catch (Throwable e) {
                                    additionalPropsIS = null;
                                    // Apenas passar para a proxima expcetion
                                    throw e;
                                }
                            }

                            if (loader != null) {
                                loader.closeStream();
                            }
                        }
                    }

                }
            }
        }
        return this.messageProperties;
    }

    /**
     * Nome do arquivo de message adicionais a ser carregado.
     * 
     * @return o nome do arquivo caminho completa do arquivo de propriedades
     */
    protected abstract String getAdditionalMessageProperties();
}
