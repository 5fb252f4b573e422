/*
 * Wraps bind, unbind, rebind and lookup on a new InitialContext that is closed after the call, and
 * keeps JNDIObjectFactory's registry in step for JNDIObject values. When the context supports
 * events, bind registers the factory's listener on the name, and add, remove and rename events
 * then update the registry. Otherwise bind and unbind edit the registry directly.
 */
package br.com.syvania.framework.util.jndi;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.naming.event.EventContext;

public class JNDIUtils
{
    public static void bind(String name, JNDIObject object) throws NamingException
    {
        JNDIUtils.bind(name, (Object)object);
    }
    
    public static void bind(String name, Object object) throws NamingException
    {
        InitialContext context = new InitialContext();

        try
        {
            context.bind(name, object);

            // The registry is touched only after the bind succeeds, so a failed bind leaves it
            // unchanged.
            if (object instanceof JNDIObject)
            {
                if (context instanceof EventContext)
                    ((EventContext)context).addNamingListener(name, EventContext.OBJECT_SCOPE, JNDIObjectFactory.LISTENER);
                else
                    JNDIObjectFactory.addObject((JNDIObject)object);
            }
        }
        finally
        {
            context.close();
        }
    }

    public static void unbind(String name) throws NamingException
    {
        InitialContext context = new InitialContext();
        try
        {
            // The object is fetched before unbinding because the name no longer resolves
            // afterwards, and its identifier is needed to drop the registry entry.
            Object object = context.lookup(name);

            context.unbind(name);

            if ((object instanceof JNDIObject) && !(context instanceof EventContext))
                JNDIObjectFactory.removeObject((JNDIObject)object);
        }
        finally
        {
            context.close();
        }
    }
    
    public static void rebind(String name, JNDIObject object) throws NamingException
    {
        JNDIUtils.rebind(name, (Object)object);
    }
    
    /**
     * Unlike bind, this does not add JNDIObject values to the registry or register the listener.
     */
    public static void rebind(String name, Object object) throws NamingException
    {
        InitialContext context = new InitialContext();

        context.rebind(name, object);

        context.close();
    }
    
    public static Object lookup(String name) throws NamingException
    {
        InitialContext context = new InitialContext();
        try
        {
            return context.lookup(name);
        }
        finally
        {
            context.close();
        }
    }
}
