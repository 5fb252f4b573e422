/*
 * Looks up a JavaMail session in JNDI under the name that a MailService enum constant supplies,
 * and wraps it in a new Mail. When the session's mail.auth property is true, a fresh session is
 * built from the same properties with an authenticator holding mail.user and mail.password.
 */
package br.com.syvania.framework.util.mail;

import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.jaas.SMTPAuthenticator;

import javax.mail.Session;
import javax.naming.InitialContext;
import javax.naming.NamingException;

public final class MailCatalog {
	private static final String AUTH_PROPERTY = "mail.auth";

	private static final String USER_PROPERTY = "mail.user";

	private static final String PASSWORD_PROPERTY = "mail.password";

	private MailCatalog() {
	}

	@SuppressWarnings("unchecked")
	private static <E extends Enum & MailService> Session getMailSession(E service) {
		InitialContext initialContext = null;
		Session session = null;
		try {
			initialContext = new InitialContext();
			session = (Session) initialContext.lookup(((MailService) service).getJndiName());
			// parseBoolean yields false for a missing property or any value other than true in any
			// letter case, so such sessions are used as looked up.
			if (Boolean.parseBoolean(session.getProperty(AUTH_PROPERTY))) {
				final SMTPAuthenticator authenticator = new SMTPAuthenticator();
				authenticator.setPassword(session.getProperty(PASSWORD_PROPERTY));
				authenticator.setUsername(session.getProperty(USER_PROPERTY));
				session = Session.getInstance(session.getProperties(), authenticator);
			}
		} catch (final NamingException e) {
			throw new BaseFailureException(e);
		} finally {
			// The context is closed even after a failed lookup, and a failure while closing is
			// also wrapped in BaseFailureException.
			if (initialContext != null) {
				try {
					initialContext.close();
				} catch (final NamingException e) {
					throw new BaseFailureException(e);
				}
			}
		}
		return session;
	}

	/**
	 * A failed lookup of the mail session is thrown as BaseFailureException.
	 */
	public static <E extends Enum & MailService> Mail createNewMailMessage(final E service) {
		final Mail mailMessage = new Mail(getMailSession(service));
		return mailMessage;
	}
}
