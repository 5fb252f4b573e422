/*
 * Base for message-driven beans. The create and remove lifecycle callbacks do nothing. The context
 * set by the container is kept for subclasses. Subclasses must still supply onMessage.
 */
package br.com.syvania.framework.core.jms;

import br.com.syvania.framework.core.context.CoreContext;
import br.com.syvania.framework.util.loader.ApplicationResources;

import javax.ejb.EJBException;
import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.MessageListener;

public abstract class MessageService implements MessageDrivenBean, MessageListener 
{
	private MessageDrivenContext messageDrivenContext;
	

	public void ejbCreate() 
	{
	}	
	public void ejbRemove() throws EJBException 
	{
	}
	public MessageDrivenContext getMessageDrivenContext() 
	{
        return this.messageDrivenContext;
    }
	
	public void setMessageDrivenContext(MessageDrivenContext messageDrivenContext) throws EJBException 
	{
        this.messageDrivenContext = messageDrivenContext;
	}
	protected ApplicationResources getApplicationResources()
	{
	    // The resources object is looked up from the core context on each call and is not cached.
	    return (ApplicationResources)CoreContext.getContext().lookup(ApplicationResources.APPLICATION_RESOURCES_KEY);
	}
}
