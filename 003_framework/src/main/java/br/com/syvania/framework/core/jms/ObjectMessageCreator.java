/*
 * Wraps one serializable payload in an ObjectMessage. The message carries a dbService string
 * property and, when one is given, a daoFactory property that the receiver can read.
 */
package br.com.syvania.framework.core.jms;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;

public class ObjectMessageCreator implements MessageCreator 
{
	private static final long serialVersionUID = 3256436997781337397L;
	
	private Serializable message;
	private String selectDB;
	private String jndiDaoFactory;

	public ObjectMessageCreator (Serializable message, String selectDB)
	{
		this.message = message;
		this.selectDB = selectDB;
	}
	public ObjectMessageCreator (Serializable message, String selectDB, String jndiDaoFactory)
	{
		this.message = message;
		this.selectDB = selectDB;
		this.jndiDaoFactory = jndiDaoFactory;
	}
	

	public Message getMessage(Session session) throws JMSException 
	{
		Message msg = session.createObjectMessage(this.message);
        msg.setStringProperty("dbService", this.selectDB);
        // Built with the two-argument constructor, jndiDaoFactory stays null and the daoFactory
        // property is left off the message.
        if (this.jndiDaoFactory != null)
        {
	        msg.setStringProperty("daoFactory", this.jndiDaoFactory);
        }
        return msg;
	}
	public String toString()
	{
		// Delegates to the payload, so the error log in JMSMessageQueueClient prints the payload
		// text.
		return this.message.toString();
	}
}
