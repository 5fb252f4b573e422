/*
 * Builds and sends one MIME e-mail through the session given at construction. Callers set a
 * subject, a text or HTML body, recipients and attachments, then call send. send checks that the
 * message is complete, packs the body and then each attachment into one multipart, and hands it to
 * Transport. Recipients and attachments sit in insertion-ordered sets, so addresses and parts keep
 * the order they were added in.
 */
package br.com.syvania.framework.util.mail;

import br.com.syvania.framework.util.exception.BaseFailureException;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class Mail {
	private static final String PLAIN_TEXT_ENCODING = "text/plain";

	private static final String HTML_ENCODING = "text/html";

	private final Session mailSession;

	/**
	 * Only the two body setters assign this, together with message, so a non-null message always
	 * has a type.
	 */
	private String messageType;

	private String subject;

	private String message;

	/**
	 * Equality covers both address and type, so one address may sit here as both TO and CC, while
	 * an identical second add is dropped.
	 */
	private Set<MailRecipient> recepiants;

	private Set<MailAttachment> attachtments;

	public Mail(final Session mailSession) {
		this.mailSession = mailSession;
		this.recepiants = new LinkedHashSet<MailRecipient>();
		this.attachtments = new LinkedHashSet<MailAttachment>();
	}

	public String getMessage() {
		return message;
	}

	public void setTextMessage(final String message) {
		this.message = message;
		this.messageType = PLAIN_TEXT_ENCODING;
	}

	/**
	 * Whichever of this or setTextMessage is called last decides both the body and its type.
	 */
	public void setHtmlMessage(final String message) {
		this.message = message;
		this.messageType = HTML_ENCODING;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void addRecipient(MailRecipient recepient) {
		recepiants.add(recepient);
	}

	public void addRecipient(final String address, final Message.RecipientType recipientType) {
		final MailRecipient recepient = new MailRecipient();
		recepient.setAddress(address);
		recepient.setRecipientType(recipientType);
		recepiants.add(recepient);
	}

	/**
	 * Matches on address alone, so every entry for that address is removed, whatever its type.
	 */
	public void removeRecipientFromAllTypes(final String address) {
		final MailRecipient mailRecipient = new MailRecipient();
		mailRecipient.setAddress(address);
		for (final Iterator<MailRecipient> iterator = recepiants.iterator(); iterator.hasNext();) {
			final MailRecipient recipient = iterator.next();
			if (recipient.getAddress().equals(mailRecipient.getAddress())) {
				iterator.remove();
			}
		}
	}

	public void addAttachment(final MailAttachment attachment) {
		this.attachtments.add(attachment);
	}

	public void addAttachment(final Object file, final String fileType) {
		final MailAttachment attachment = new MailAttachment();
		attachment.setAttachment(file);
		attachment.setAttachmentType(fileType);
		this.attachtments.add(attachment);
	}

	/**
	 * The loop removes each attachment whose wrapped object equals file; with a null file the loop
	 * removes none.
	 */
	public void removeAttachment(final Object file) {
		this.attachtments.remove(file);
		for (final Iterator<MailAttachment> iterator = attachtments.iterator(); iterator.hasNext();) {
			final MailAttachment attachment = iterator.next();
			if (attachment != null && file != null && file.equals(attachment.getAttachment())) {
				iterator.remove();
			}
		}
	}

	public void send() throws MessagingException {
		// If the session, subject or body is missing, or there are no recipients,
		// BaseFailureException is thrown and nothing is sent.
		if ((mailSession != null) && (subject != null) && (recepiants != null) && (!recepiants.isEmpty())
				&& (message != null)) {
			final MimeMessage msg = new MimeMessage(mailSession);
			msg.setSubject(subject);

			for (final MailRecipient recipient : recepiants) {
				msg.addRecipient(recipient.getRecipientType(), recipient.getInternetAddress());
			}

			final BodyPart messageBodyPart = new MimeBodyPart();
			// Now set the actual message
			messageBodyPart.setContent(message, messageType);
			final Multipart multipart = new MimeMultipart();
			multipart.addBodyPart(messageBodyPart);
			for (final MailAttachment attachment : attachtments) {
				if (attachment != null && attachment.isAttachable()) {
					final MimeBodyPart attachmentPart = new MimeBodyPart();
					attachmentPart.setContent(attachment.getAttachment(), attachment.getAttachmentType());
					multipart.addBodyPart(attachmentPart);
				} else {
					// A null or non-attachable attachment aborts the whole send before Transport
					// is reached.
					throw new BaseFailureException();
				}
			}
			msg.setContent(multipart);
			Transport.send(msg);
		} else {
			throw new BaseFailureException();
		}
	}
}
