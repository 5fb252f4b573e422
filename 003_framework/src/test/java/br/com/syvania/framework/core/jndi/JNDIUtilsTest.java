/*
 * Binds a JTAContext under a java:/ name, expects lookup and JNDIObjectFactory to both return that
 * same instance, then unbinds it and expects each path to fail with a naming exception.
 */
package br.com.syvania.framework.core.jndi;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import br.com.syvania.framework.core.context.JTAContext;
import br.com.syvania.framework.core.dao.DAOTestHosts;

import javax.naming.CompositeName;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

import org.junit.Test;

/** The core context kept in JNDI through JNDIUtils and found again by JNDIObjectFactory. */
public class JNDIUtilsTest {

    @Test
    public void contextoNoJNDI() throws Exception {
        // Runs before any binding, as setup for the JNDI work that follows.
        DAOTestHosts.dbService();
        JTAContext contexto = new JTAContext();
        JNDIUtils.bind("java:/c9/NETContext", contexto);
        assertSame(contexto, JNDIUtils.lookup("java:/c9/NETContext"));
        JNDIObjectFactory factory = new JNDIObjectFactory();
        // Given the context's Reference and its name, the factory resolves to the very object
        // bound above.
        assertSame(contexto, factory.getObjectInstance(contexto.getReference(), new CompositeName("java:/c9/NETContext"), null, null));

        JNDIUtils.unbind("java:/c9/NETContext");
        try {
            // After unbind the factory cannot resolve the name and throws NameNotFoundException.
            factory.getObjectInstance(contexto.getReference(), new CompositeName("java:/c9/NETContext"), null, null);
            fail();
        } catch (NameNotFoundException expected) {
        }
        try {
            JNDIUtils.lookup("java:/c9/NETContext");
            fail();
        } catch (NamingException expected) {
        }
    }
}
