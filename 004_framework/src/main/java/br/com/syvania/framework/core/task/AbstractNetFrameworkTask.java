package br.com.syvania.framework.core.task;

import br.com.syvania.framework.core.task.execption.BaseTaskException;

/**
 * Classe base para as tarefas que serao cadastradas na rotina de tarefas que possuam anexos. Esta classe trabalhara nativamente com os
 * anexos do framework.
 * 
 * 
 */
public abstract class AbstractNetFrameworkTask extends BasicAttachmentTask {

    /** URL padrao para as imagens de aplicacao. */
    private static final String APPLICATION_URL = "https://apps.example/nettask/common/imgs/";

    private static final String MESSAGE_BUNDLE = "/br/com/syvania/framework/core/task/ApplicationResources.properties";

    /**
     * Keys for getMessageValue. A key absent from the loaded files comes back as $key$.
     */
    protected static final String MSG_SOX_DATA_SUBMISSAO_INVALIDA = "sox.data.submissao.invalida";
    protected static final String MSG_SOX_QUANTIDADE_REGISTROS = "sox.quantidade.registros";
    protected static final String MSG_SOX_ERRO_CRIAR_ZIP_FILE = "sox.erro.criar.zip.file";
    protected static final String MSG_SOX_DIARIO_ATTACHMENT_INFO = "sox.diario.attachment.info";
    protected static final String MSG_SOX_MENSAL_ATTACHMENT_INFO = "sox.mensal.attachment.info";
    protected static final String MSG_SOX_MENSAL_AGENDA_ATTACHMENT_INFO = "sox.mensal.agenda.attachment.info";
    
    

    /**
     * Construtor padrao.
     * 
     * @param idFila
     *            Id da fila
     */
    public AbstractNetFrameworkTask(Long idFila) {
        super(idFila);
    }

    /**
     * Prefixo dos nomes das tabelas na base de dados.
     * 
     * @return String prefixo
     */
    @Override
    protected String getPrefixoDbService() {
        return "FRAMEWORK_BASE_";
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.com.syvania.framework.core.task.BasicAttachmentTask#getURLImages()
     */
    @Override
    protected String getURLImages() throws BaseTaskException {
        // Per the getURLImages contract this is a base directory ending in a slash, and image file
        // names are appended to it.
        return APPLICATION_URL;
    }

    /*
     * (non-Javadoc)
     * 
     * @see br.com.syvania.framework.core.task.BasicAttachmentTask#getAdditionalMessageProperties()
     */
    @Override
    protected String getAdditionalMessageProperties() {
        // Loaded after the framework defaults in AbstractAttachmentTask, so keys here override
        // defaults with the same name.
        return MESSAGE_BUNDLE;
    }
}
