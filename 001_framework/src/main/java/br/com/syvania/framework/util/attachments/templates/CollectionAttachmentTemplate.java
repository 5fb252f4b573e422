/*
 * Renders a titled collection through a fixed template path, exposing the title under TITULO and
 * the constructor's collection under MENSAGENS.
 */
package br.com.syvania.framework.util.attachments.templates;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class CollectionAttachmentTemplate extends AbstractAttachmentTemplate {

    private static final long serialVersionUID = 3766988533531550131L;
    private static final String COLLECTION_ANEXO_TEMPLATE = "/br/com/syvania"
            + "/framework/util/attachments/templates/collectionAttachment.vm";

    private String title;
    private Collection<Object> messages;

    /**
     * Construtor com o nome do arquivo template para a coleção
     */
    public CollectionAttachmentTemplate(String title, Collection<Object> messages) {
        super(COLLECTION_ANEXO_TEMPLATE);
        this.title = title;
        this.messages = messages;
    }

    @Override
    public Map<String, Object> getTemplateParameters() {
        Map<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("TITULO", title);
        // The passed collection goes into the map as is; messages queued through addAnexoMensagem
        // are left out, because this method never calls finalizeAnexoTemplate.
        parameters.put("MENSAGENS", this.messages);
        return parameters;
    }
}
