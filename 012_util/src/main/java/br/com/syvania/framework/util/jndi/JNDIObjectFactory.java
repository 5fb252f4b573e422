/*
 * Resolves JNDI references back to live in-memory objects through a static registry keyed by each
 * object's getSerialVersionUID string. Entries enter and leave the registry directly through
 * addObject and removeObject, or through LISTENER, which reacts to namespace add, remove and
 * rename events. getObjectInstance reads the identifier stored in a Reference's first address and
 * returns the registered instance. The registry is static, so every factory instance and the
 * listener share it.
 */
package br.com.syvania.framework.util.jndi;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameNotFoundException;
import javax.naming.Reference;
import javax.naming.event.NamespaceChangeListener;
import javax.naming.event.NamingEvent;
import javax.naming.event.NamingExceptionEvent;
import javax.naming.event.NamingListener;
import javax.naming.spi.ObjectFactory;

import org.apache.commons.collections.FastHashMap;

public class JNDIObjectFactory implements ObjectFactory
{
    /**
     * Maps identifier strings to the bound JNDIObject instances; a second object with the same
     * identifier replaces the first.
     */
    private static final FastHashMap INSTANCES = new FastHashMap();
    
    public Object getObjectInstance(Object obj, Name name_, Context context, Hashtable environment)
        throws Exception
    {
        // Expects obj to be a Reference whose address at index 0 holds the identifier as a String;
        // any other shape fails with an exception here.
        String serialVersionUID = (String)((Reference)obj).get(0).getContent();
        Object result = JNDIObjectFactory.INSTANCES.get(serialVersionUID);
        
        // An identifier that is not registered, for example after removeObject, is reported as a
        // missing name instead of returning null.
        if (result == null)
            throw new NameNotFoundException(name_.toString());
        
        return result;
    }
    
    /**
     * Keeps the registry in step with binding events on names it has been registered for; each
     * binding object is cast to JNDIObject.
     */
    public static final NamingListener LISTENER = new NamespaceChangeListener()
    {
        public void objectAdded(NamingEvent evt)
        {
            JNDIObject object = (JNDIObject)evt.getNewBinding().getObject();
            
            JNDIObjectFactory.INSTANCES.put(object.getSerialVersionUID(), object);
        }
        
        public void objectRemoved(NamingEvent evt)
        {
            JNDIObject object = (JNDIObject)evt.getOldBinding().getObject();
            
            JNDIObjectFactory.INSTANCES.remove(object.getSerialVersionUID());
        }
        
        // The old identifier is removed before the new one is put, so the registry ends with one
        // entry even when both identifiers are equal.
        public void objectRenamed(NamingEvent evt)
        {
            JNDIObject object = (JNDIObject)evt.getOldBinding().getObject();
            
            JNDIObjectFactory.INSTANCES.remove(object.getSerialVersionUID());
            
            object = (JNDIObject)evt.getNewBinding().getObject();
            
            JNDIObjectFactory.INSTANCES.put(object.getSerialVersionUID(), object);
        }
        
        public void namingExceptionThrown(NamingExceptionEvent evt)
        {
        };
    };
    
    public static void addObject(JNDIObject object)
    {
        JNDIObjectFactory.INSTANCES.put(object.getSerialVersionUID(), object);
    }
    
    public static void removeObject(JNDIObject object)
    {
        JNDIObjectFactory.INSTANCES.remove(object.getSerialVersionUID());
    }
}
