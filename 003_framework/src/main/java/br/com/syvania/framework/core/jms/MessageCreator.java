/*
 * Callback that turns caller data into a JMS message using the sending session; implementations
 * must be serializable.
 */
package br.com.syvania.framework.core.jms;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.Session;

public interface MessageCreator extends Serializable 
{
    public Message getMessage(Session session) throws JMSException;
}
