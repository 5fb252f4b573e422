/*
 * Tests that MailCatalog looks up a javax.mail Session in JNDI under the name each Correio
 * constant carries. The resulting Mail must send text plus attachments to every distinct
 * recipient, logging in with the session's credentials. start runs one Wiser SMTP server on a free
 * loopback port with a login check, and binds two sessions that differ only in password; a third
 * name stays unbound. Both tests share that server, so deliveries are measured as a count taken
 * before and after each failing send.
 */
package br.com.syvania.framework.util.mail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import br.com.syvania.framework.util.exception.BaseFailureException;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;

import javax.mail.AuthenticationFailedException;
import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockejb.jndi.MockContextFactory;
import org.subethamail.smtp.auth.EasyAuthenticationHandlerFactory;
import org.subethamail.smtp.auth.LoginFailedException;
import org.subethamail.smtp.auth.UsernamePasswordValidator;
import org.subethamail.wiser.Wiser;

/** Mail sent through the JNDI mail session to a local SMTP server. */
public class MailCatalogTest {

	/** The caller's catalogue of mail sessions. */
	enum Correio implements MailService<Correio> {
		/**
		 * SEM_SESSAO is never bound, so creating mail for it must fail.
		 */
		RELATORIO("mail/Relatorio"), SENHA_ERRADA("mail/SenhaErrada"), SEM_SESSAO("mail/SemSessao");

		private final String jndiName;

		Correio(String jndiName) {
			this.jndiName = jndiName;
		}

		public String getJndiName() {
			return jndiName;
		}
	}

	/**
	 * Shared by both tests; received messages accumulate across them.
	 */
	private static Wiser wiser;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets the system pick a free port, and the socket is closed so that Wiser can bind
		// it.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = socket.getLocalPort();
		socket.close();
		wiser = new Wiser(port);
		wiser.getServer().setBindAddress(InetAddress.getLoopbackAddress());
		// Only one user and password pair logs in; a wrong password makes the client's send throw
		// AuthenticationFailedException.
		wiser.getServer().setAuthenticationHandlerFactory(
				new EasyAuthenticationHandlerFactory(new UsernamePasswordValidator() {
					public void login(String username, String password) throws LoginFailedException {
						if (!"relatorio".equals(username) || !"segredo".equals(password)) {
							throw new LoginFailedException();
						}
					}
				}));
		wiser.start();

		MockContextFactory.setAsInitial();
		InitialContext context = new InitialContext();
		context.bind(Correio.RELATORIO.getJndiName(), session(port, "segredo"));
		context.bind(Correio.SENHA_ERRADA.getJndiName(), session(port, "errada"));
	}

	/**
	 * The user, password and sender travel as session properties, so the two sessions bound in
	 * start differ only through mail.password.
	 */
	private static Session session(int port, String password) {
		Properties properties = new Properties();
		properties.setProperty("mail.smtp.host", "127.0.0.1");
		properties.setProperty("mail.smtp.port", String.valueOf(port));
		properties.setProperty("mail.smtp.auth", "true");
		properties.setProperty("mail.from", "tarefas@netframework.local");
		properties.setProperty("mail.auth", "true");
		properties.setProperty("mail.user", "relatorio");
		properties.setProperty("mail.password", password);
		return Session.getInstance(properties);
	}

	@AfterClass
	public static void stop() {
		wiser.stop();
		// Restores the previous initial context factory, so later test classes do not see this
		// mock tree.
		MockContextFactory.revertSetAsInitial();
	}

	@Test
	public void sendsToEveryRecipientWithAttachmentAndRefusesWrongPassword() throws Exception {
		Mail mail = MailCatalog.createNewMailMessage(Correio.RELATORIO);
		mail.setSubject("Relatorio diario");
		mail.setTextMessage("Segue o relatorio.");
		mail.addRecipient("ana@netframework.local", Message.RecipientType.TO);
		mail.addRecipient("bruno@netframework.local", Message.RecipientType.CC);
		// The repeated TO address is expected to be sent only once.
		mail.addRecipient("ana@netframework.local", Message.RecipientType.TO);
		mail.addAttachment("id;nome\n1;ana\n", "text/plain");
		mail.send();

		int delivered = wiser.getMessages().size();
		// Wiser stores one message per accepted recipient: two distinct addresses, one TO and one
		// CC, give 2.
		assertEquals(2, delivered);
		MimeMessage received = wiser.getMessages().get(0).getMimeMessage();
		assertEquals("Relatorio diario", received.getSubject());
		assertEquals(1, received.getRecipients(Message.RecipientType.TO).length);
		assertEquals("bruno@netframework.local", received.getRecipients(Message.RecipientType.CC)[0].toString());
		MimeMultipart parts = (MimeMultipart) received.getContent();
		assertEquals(2, parts.getCount());
		assertEquals("Segue o relatorio.", parts.getBodyPart(0).getContent());
		// Text body first, attachment second; the attachment's line ends arrive as CRLF.
		assertEquals("id;nome\r\n1;ana\r\n", parts.getBodyPart(1).getContent());

		Mail wrong = MailCatalog.createNewMailMessage(Correio.SENHA_ERRADA);
		wrong.setSubject("Relatorio diario");
		wrong.setTextMessage("Segue o relatorio.");
		wrong.addRecipient("ana@netframework.local", Message.RecipientType.TO);
		try {
			wrong.send();
			fail("wrong password accepted");
		} catch (AuthenticationFailedException expected) {
		}
		// The refused login delivered nothing.
		assertEquals(delivered, wiser.getMessages().size());
	}

	@Test
	public void refusesIncompleteMail() throws Exception {
		// Counted first because the other test may already have delivered messages.
		int delivered = wiser.getMessages().size();
		Mail noRecipient = MailCatalog.createNewMailMessage(Correio.RELATORIO);
		noRecipient.setSubject("Sem destinatario");
		noRecipient.setTextMessage("texto");
		try {
			// Mail with no recipients fails with the framework's exception and is not delivered.
			noRecipient.send();
			fail("mail without recipient sent");
		} catch (BaseFailureException expected) {
		}

		Mail noAddress = MailCatalog.createNewMailMessage(Correio.RELATORIO);
		noAddress.setSubject("Sem endereco");
		noAddress.setTextMessage("texto");
		MailRecipient withoutAddress = new MailRecipient();
		withoutAddress.setRecipientType(Message.RecipientType.TO);
		noAddress.addRecipient(withoutAddress);
		try {
			noAddress.send();
			fail("recipient without address accepted");
		} catch (RuntimeException expected) {
			// getInternetAddress gives null and javax.mail refuses it
		}

		Mail badAttachment = MailCatalog.createNewMailMessage(Correio.RELATORIO);
		badAttachment.setSubject("Anexo sem tipo");
		badAttachment.setTextMessage("texto");
		badAttachment.addRecipient("ana@netframework.local", Message.RecipientType.TO);
		// An attachment with a null content type is refused at send.
		badAttachment.addAttachment("conteudo", null);
		try {
			badAttachment.send();
			fail("attachment without type sent");
		} catch (BaseFailureException expected) {
		}
		assertEquals(delivered, wiser.getMessages().size());

		try {
			// The failure comes at creation, since this JNDI name is unbound.
			MailCatalog.createNewMailMessage(Correio.SEM_SESSAO);
			fail("mail session not bound");
		} catch (BaseFailureException expected) {
		}
	}
}
