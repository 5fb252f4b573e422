/*
 * Checks the JNDI round trip on MockEJB's in-memory initial context. JNDIUtils binds two
 * JNDIObject records, and lookup returns the same instances. JNDIObjectFactory turns each record's
 * Reference back into the bound object. After a name is unbound, the factory fails with
 * NameNotFoundException for that record while the other still resolves, and unbinding a name never
 * bound throws NamingException.
 */
package br.com.syvania.framework.util.jndi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import javax.naming.CompositeName;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.StringRefAddr;

import org.junit.Test;
import org.mockejb.jndi.MockContextFactory;

/** JNDIUtils binds JNDIObjects that JNDIObjectFactory resolves from their references. */
public class JNDIUtilsTest {

    /** An object an application keeps in JNDI. */
    static class Registro implements JNDIObject {
        private static final long serialVersionUID = 1L;
        private final String chave;

        Registro(String chave) {
            this.chave = chave;
        }

        public String getSerialVersionUID() {
            return chave;
        }

        public Reference getReference() {
            // The reference carries chave under SERIAL_VERSION_UID and names JNDIObjectFactory as
            // its factory. The factory goes back to the bound name, so an unbind shows up as
            // NameNotFoundException.
            return new Reference(Registro.class.getName(), new StringRefAddr(SERIAL_VERSION_UID, chave), JNDIObjectFactory.class.getName(), null);
        }
    }

    @Test
    public void registraResolveERemove() throws Exception {
        // Makes MockEJB's context factory the initial one, so every InitialContext in this JVM
        // shares one in-memory tree.
        MockContextFactory.setAsInitial();
        Registro a = new Registro("A-012");
        Registro b = new Registro("B-012");
        JNDIUtils.bind("java:/c9/a", a);
        JNDIUtils.bind("java:/c9/b", b);
        assertSame(a, JNDIUtils.lookup("java:/c9/a"));
        JNDIObjectFactory factory = new JNDIObjectFactory();
        assertSame(a, factory.getObjectInstance(a.getReference(), new CompositeName("java:/c9/a"), null, null));
        assertSame(b, factory.getObjectInstance(b.getReference(), new CompositeName("java:/c9/b"), null, null));
        JNDIUtils.rebind("java:/c9/nome", "valor");
        assertEquals("valor", JNDIUtils.lookup("java:/c9/nome"));

        JNDIUtils.unbind("java:/c9/a");
        try {
            factory.getObjectInstance(a.getReference(), new CompositeName("java:/c9/a"), null, null);
            fail();
        } catch (NameNotFoundException expected) {
        }
        assertSame(b, factory.getObjectInstance(b.getReference(), new CompositeName("java:/c9/b"), null, null));
        // a name that was never bound
        try {
            JNDIUtils.unbind("java:/c9/nenhum");
            fail();
        } catch (NamingException expected) {
        }
    }
}
