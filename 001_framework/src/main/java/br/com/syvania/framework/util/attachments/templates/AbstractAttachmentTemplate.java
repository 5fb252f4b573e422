/*
 * Collects appender messages in insertion order for an attachment template whose parameters each
 * subclass supplies. finalizeAnexoTemplate hands out a snapshot of the queue and empties it, so
 * each queued message reaches only one finalize call.
 */
package br.com.syvania.framework.util.attachments.templates;

import br.com.syvania.framework.bootstrap.log.interfaces.IAppenderMessage;
import br.com.syvania.framework.util.template.AbstractTemplate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;

/**
 * A classe a ser implementada para definição dos templates de anexos
 * 
 */

public abstract class AbstractAttachmentTemplate extends AbstractTemplate {

    private LinkedList<IAppenderMessage> mensagens = new LinkedList<IAppenderMessage>();
    
    public AbstractAttachmentTemplate(String template) {
        super(template);
    }

    public void addAnexoMensagem(IAppenderMessage abstractAnexoMensagem) {
        mensagens.addLast(abstractAnexoMensagem);
    }

    public LinkedList<IAppenderMessage> getMensagens() {
        return mensagens;
    }

    /**
     * Copying before clear keeps the returned collection intact; a second call with no new
     * messages in between returns an empty one.
     */
    public final Collection<IAppenderMessage> finalizeAnexoTemplate() {
        Collection<IAppenderMessage> finalMensagens = new ArrayList<IAppenderMessage>(mensagens);
        mensagens.clear();
        return finalMensagens;
    }

    @Override
    public abstract Map<String, Object> getTemplateParameters();
}
