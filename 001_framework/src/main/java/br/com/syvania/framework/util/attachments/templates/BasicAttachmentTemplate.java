package br.com.syvania.framework.util.attachments.templates;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.velocity.tools.generic.DateTool;

/**
 * Arquivo template para representa um anexo básico para começar a popular de
 * mensagens
 * 
 */
public class BasicAttachmentTemplate extends AbstractAttachmentTemplate {

    private static final long serialVersionUID = 8723499287580316326L;
    private static final String BASIC_ANEXO_TEMPLATE = "/br/com/syvania/framework/util/attachments/templates/basicAttachment.vm";
    private String tarefaNome;
    private String urlImagens;

    private String servidor;
    private Date dataInicioProcesso;
    
    private Long idFila;
    private String usuario;
    

    /**
     * @param tarefaNome
     *            nome da tarefa responsável pela criação do anexo
     * @param servidor
     *            informações do servidor
     * @param urlImagens
     *            url das imagens deste anexo
     */
	public BasicAttachmentTemplate(String tarefaNome, String servidor,
            String urlImagens, Long idFila, String usuario) {
        super(BASIC_ANEXO_TEMPLATE);
        this.tarefaNome = tarefaNome;
        this.servidor = servidor;
        this.urlImagens = urlImagens;
        // The start date is taken when the template is built, not when it is rendered.
        this.dataInicioProcesso = new Date();
        this.idFila = idFila;
        this.usuario = usuario;
    }

    @Override
    public Map<String, Object> getTemplateParameters() {
        Map<String, Object> parameters = new HashMap<String, Object>();
        
        parameters.put("URL_IMAGENS", urlImagens);
        parameters.put("NOME_TAREFA", tarefaNome);
        parameters.put("NOME_SERVIDOR", servidor);
        parameters.put("DATA_TAREFA", dataInicioProcesso);
        // This empties the message queue, so a second call to getTemplateParameters gives an empty
        // MENSAGENS; messages added afterwards appear only in the next call.
        parameters.put("MENSAGENS", super.finalizeAnexoTemplate());
        parameters.put("ID_FILA", idFila);
        parameters.put("USUARIO", usuario);
        
        // Insere a ferramenta de trabalho com datas nos templates
        parameters.put("date", new DateTool());

        return parameters;
    }

}
