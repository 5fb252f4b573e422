/*
 * Reads and writes a Properties map that a Principal exposes through a public no-argument
 * getProperties method, found by reflection so that no specific Principal type is required. Each
 * accessor fetches the map through getPrincipalProperties, which logs a warning and yields null
 * when the call fails. The value-level methods then log again and return null instead of throwing.
 */
package br.com.syvania.framework.util.principal;

import br.com.syvania.framework.util.reflection.ReflectionUtil;

import java.security.Principal;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <b>Description: </b>This class is for access to internal informations of the principal
 */
public class PrincipalUtil 
{
    private static Log log = LogFactory.getLog(PrincipalUtil.class);

    private PrincipalUtil(){}

    /**
     * Uses getProperty, so a key that is missing or maps to a non-string value returns null, and
     * the map's defaults are consulted.
     */
    public static final String getPrincipalPropertyValue(Principal principal, String key)
    {
        String propertyValue = null;
        Properties principalProperties = getPrincipalProperties(principal);

        if (principalProperties == null)
            log.warn("Principal does not implicitlty incude an attrbute 'properties'.");
        else 
            propertyValue = principalProperties.getProperty(key);

        return propertyValue;
    }

    /**
     * Uses Hashtable.get, so non-string values come back as stored, but defaults held by the
     * Properties are not consulted.
     */
    public static final Object getPrincipalObjectValue(Principal principal, String key)
    {
        Object propertyValue = null;
        Properties principalProperties = getPrincipalProperties(principal);

        if (principalProperties == null)
            log.warn("Principal does not implicitlty incude an attrbute 'properties'.");
        else 
            propertyValue = principalProperties.get(key);

        return propertyValue;
    }

    /**
     * Catches any failure of the reflective call, including a missing method, a null principal, or
     * a result that is not a Properties. A getProperties that returns null also yields null.
     */
    public static final Properties getPrincipalProperties(Principal principal)
    {
        Properties result;

        try
        {
            result = (Properties)ReflectionUtil.invokeMethod("getProperties", new Class[]{}, new Object[]{}, principal, principal.getClass());
        }
        catch (Exception ex)
        {
            log.warn("Principal does not implicitlty incude an attrbute 'properties'.", ex);
            result = null;
        }

        return result;
    }

    /**
     * Writes into whatever map getProperties returned. It returns the previous string value, or
     * null if there was none or the map was unavailable. Passing a null key or value makes
     * Hashtable.put throw NullPointerException.
     */
    public static final String addPrincipalProperty(Principal principal, String key, String value)
    {
        String originalPropertyValue = null;

        Properties principalProperties = getPrincipalProperties(principal);

        if (principalProperties == null)
            log.warn("Principal does not implicitlty incude an attrbute 'properties'.");
        else
        {
            originalPropertyValue = principalProperties.getProperty(key);
            principalProperties.put(key, value);
        }

        return originalPropertyValue;
    }
}
