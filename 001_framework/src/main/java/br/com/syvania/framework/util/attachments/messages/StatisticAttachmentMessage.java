/*
 * Gathers a title and an ordered list of items instead of one string, and builds its text by
 * merging them into a Velocity template on every getMessage call. setMessage appends an item
 * rather than replacing anything. If the template merge throws, the error is logged and plain text
 * is assembled from the title and items.
 */
package br.com.syvania.framework.util.attachments.messages;

import br.com.syvania.framework.bootstrap.log.interfaces.IMessageLevel;
import br.com.syvania.framework.util.attachments.templates.CollectionAttachmentTemplate;
import br.com.syvania.framework.util.template.VelocityTemplateEngine;

import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;

public class StatisticAttachmentMessage extends AbstractAttachmentMessage {

	private static final long serialVersionUID = -4080368525707710150L;

	private String titulo;

	/**
	 * Items keep insertion order, and addMessage and addMessages both add to the end.
	 */
	private LinkedList<Object> mensagens;

	public StatisticAttachmentMessage(String titulo, IMessageLevel anexoMensagenLevelEnum) {
		super(new Date(), anexoMensagenLevelEnum);
		this.titulo = titulo;
		mensagens = new LinkedList<Object>();
	}
	
	public StatisticAttachmentMessage(String titulo, Date dateMensagen, IMessageLevel anexoMensagenLevelEnum) {
		super(dateMensagen, anexoMensagenLevelEnum);
		this.titulo = titulo;
		mensagens = new LinkedList<Object>();
	}

	public void addMessage(Object message) {
		mensagens.addLast(message);
	}

	/**
	 * addAll throws a NullPointerException for a null collection.
	 */
	public void addMessages(Collection<Object> messages) {
		mensagens.addAll(messages);
	}
	
	@Override
	public void setMessage(String mensagen) {
		// Appends rather than replaces, so calling setMessage("a") and then setMessage("b") keeps
		// both items.
		addMessage(mensagen);
	}

	@Override
	public String getMessage() {

		CollectionAttachmentTemplate anexoTemplate = 
			new CollectionAttachmentTemplate(titulo, mensagens);
		
		try {
			
			// The template is rebuilt and merged on each call, so items added later appear in the
			// next result.
			return VelocityTemplateEngine.mergeTemplate(anexoTemplate);
			
		} catch (Exception e) {
			
			logger.error("Erro durante de criar o mensagem.", e);
			
			StringBuffer message = new StringBuffer();
			
			// The fallback puts no separator after the title: title "T" with items a and b gives
			// "TITULO : TMENSAGENS : a | b | ", and an empty list gives just "TITULO : T".
			message.append("TITULO : " + titulo);

			if (mensagens.isEmpty() == false) {
				message.append("MENSAGENS : ");
				for (Object msg : mensagens) {
					message.append(msg + " | ");
				}
			}
			
			return message.toString();
			
		}
		
	}

}
