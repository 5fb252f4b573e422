/*
 * Sends a single message to a JMS queue, with both the connection factory and the queue looked up
 * by JNDI name on every call. sendMessage opens a connection, then a session, then a sender, and
 * only then asks the MessageCreator to build the message from that session. Any failure is logged
 * and rethrown, and the finally block closes whatever was opened. Naming failures are turned into
 * JMSException, so callers deal with a single checked exception type.
 */
package br.com.syvania.framework.core.jms;

import br.com.syvania.framework.core.jndi.JNDIUtils;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class JMSMessageQueueClient 
{
	protected static Log log = LogFactory.getLog(JMSMessageQueueClient.class);

	public void sendMessage(MessageCreator messageCreator, String jndiQueueFactory, String jndiQueueDestiny) throws JMSException
	{
		// These start as null so that closeConnection can tell which resources were actually
		// created when a step fails part way.
		QueueSession session = null;
		QueueConnection qc = null;
		QueueSender qs = null;
		Message message = null;
		try 
		{
			qc = createQueueConnection(jndiQueueFactory);
			session = createQueueSession(qc);
			qs = session.createSender(getQueue(jndiQueueDestiny));
			// The message is built only after the session exists, because JMS messages must be
			// created by the session that sends them.
			message = messageCreator.getMessage(session);
			qs.send(message);
		}
		catch (JMSException exception) 
		{
			// message is null when the failure happened before or during message creation, so the
			// log leaves out the message text it does not have.
			if (message == null)
			{
				log.error("Erro durante de enviar o mensagen para JMS : " + jndiQueueDestiny, exception);
			}
			else
			{
				log.error("Erro durante de enviar o mensagen " + message +" para JMS : " + jndiQueueDestiny, exception);
			}
			throw exception;
		}
		finally
		{
			// This runs on success and on failure, so no connection is left open.
			closeConnection(session, qc, qs);
		}
	}
	private QueueConnection createQueueConnection(String jndiQueueFactory) throws JMSException
	{
		try
		{
			QueueConnectionFactory qcf = (QueueConnectionFactory) JNDIUtils.lookup(jndiQueueFactory);
			return qcf.createQueueConnection();
		} 
		catch (NamingException e) 
		{
			// Only the naming error text is carried into the JMSException; the NamingException
			// itself is not attached.
			throw new JMSException(e.getMessage());
		}	
	}	
	private QueueSession createQueueSession(QueueConnection connection) throws JMSException
	{
		// The session is non-transacted, so the send takes effect without a commit call.
		return connection.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
	}
	private Queue getQueue(String jndiQueue) throws JMSException
	{
		try
		{
			Queue queue = (Queue) JNDIUtils.lookup(jndiQueue);
			return queue;
		}
		catch (NamingException e)
		{
			throw new JMSException(e.getMessage());
		}
	}
	/**
	 * Closes in the reverse order of creation: sender, then session, then connection.
	 */
	private void closeConnection(QueueSession session, QueueConnection connection, QueueSender sender)
	{
		if (sender != null)
		{
			try
			{
				sender.close();
			}
			catch (JMSException ignored) {}
		}
		if (session != null)
		{
			try
			{
				session.close();
			}
			catch (JMSException ignored) {}
		}
		if (connection != null)
		{
			try
			{
				connection.close();
			}
			catch (JMSException ignored){}
		}
	}
}
