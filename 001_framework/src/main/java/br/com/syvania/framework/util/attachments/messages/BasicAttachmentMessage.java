/*
 * Concrete message with text, level and timestamp; the two-argument constructor stamps the current
 * time with new Date(), while the three-argument one keeps the date it is given.
 */
package br.com.syvania.framework.util.attachments.messages;

import br.com.syvania.framework.bootstrap.log.interfaces.IMessageLevel;

import java.util.Date;

public class BasicAttachmentMessage extends AbstractAttachmentMessage {

	private static final long serialVersionUID = 4911550151455981441L;

	public BasicAttachmentMessage(String mensagen, IMessageLevel attachmentMessageLevel) {
		super(mensagen, new Date(), attachmentMessageLevel);
	}
	
	public BasicAttachmentMessage(String mensagen, Date dateMensagen, IMessageLevel attachmentMessageLevel) {
		super(mensagen, dateMensagen, attachmentMessageLevel);
	}

}
