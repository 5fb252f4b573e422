/*
 * Holds one e-mail address with its recipient type and turns the address into an InternetAddress
 * when Mail sends.
 */
package br.com.syvania.framework.util.mail;

import br.com.syvania.framework.util.exception.BaseFailureException;

import javax.mail.Message;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

/**
 * Classe que encapsula os detalhes do destinatário do email.
 */
public class MailRecipient {
	private String address;

	private Message.RecipientType recipientType;

	public String getAddress() {
		return address;
	}

	/**
	 * Returns null when no address is set; an address the parser rejects is rethrown as
	 * BaseFailureException.
	 */
	public InternetAddress getInternetAddress() {
		InternetAddress internetAddress = null;
		if (address != null) {
			try {
				internetAddress = new InternetAddress(address);
			} catch (final AddressException e) {
				throw new BaseFailureException(e);
			}
		}
		return internetAddress;
	}

	public void setAddress(final String address) {
		this.address = address;
	}

	public Message.RecipientType getRecipientType() {
		return recipientType;
	}

	public void setRecipientType(final Message.RecipientType recipientType) {
		this.recipientType = recipientType;
	}

	@Override
	public boolean equals(final Object obj) {
		return (obj != null) && (obj instanceof MailRecipient)
				&& ((((MailRecipient) obj).address == null) ? (address == null) : ((MailRecipient) obj).address.equals(address))
				&& ((((MailRecipient) obj).recipientType == null) ? (recipientType == null) : ((MailRecipient) obj).recipientType.equals(recipientType));
	}

	/**
	 * Hashing on address alone stays consistent with equals, which also compares type: the same
	 * address as TO and as CC lands in one bucket but stays two entries.
	 */
	@Override
	public int hashCode() {
		return (address == null) ? 0 : address.hashCode();
	}
}
