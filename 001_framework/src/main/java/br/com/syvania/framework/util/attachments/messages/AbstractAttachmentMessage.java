/*
 * Holds one log message as its text, a timestamp and a level, and can be serialized. Subclasses
 * inherit a logger and may override getMessage, and toString passes on whatever getMessage
 * returns.
 */
package br.com.syvania.framework.util.attachments.messages;

import br.com.syvania.framework.bootstrap.log.interfaces.IAppenderMessage;
import br.com.syvania.framework.bootstrap.log.interfaces.IMessageLevel;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractAttachmentMessage implements
		Serializable, IAppenderMessage {

	private static final long serialVersionUID = -4324235151831926144L;

	/**
	 * Built per instance from the runtime class, so a subclass logs under its own class name.
	 */
	protected Log logger = LogFactory.getLog(this.getClass());

	private String message;
	private Date messageDate;
	private IMessageLevel messageLevel;

	/**
	 * Leaves message null, so getMessage and toString return null until setMessage is called or a
	 * subclass overrides getMessage.
	 */
	public AbstractAttachmentMessage(Date messageDate, IMessageLevel messageLevel) {
		super();
		this.messageDate = messageDate;
		this.messageLevel = messageLevel;
	}

	public AbstractAttachmentMessage(String mensagen, Date messageDate, IMessageLevel messageLevel) {
		super();
		this.message = mensagen;
		this.messageDate = messageDate;
		this.messageLevel = messageLevel;
	}

	public IMessageLevel getMessageLevel() {
		return messageLevel;
	}

	public Date getMessageDate() {
		return messageDate;
	}

	public void setMessageDate(Date dateMensagen) {
		this.messageDate = dateMensagen;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String mensagen) {
		this.message = mensagen;
	}

	/**
	 * Delegates to getMessage, so a subclass that overrides getMessage changes what toString
	 * prints as well.
	 */
	public String toString() {
		return getMessage();
	}

}
