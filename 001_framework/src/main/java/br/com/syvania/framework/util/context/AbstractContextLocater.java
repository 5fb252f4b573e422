package br.com.syvania.framework.util.context;

import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.jndi.JNDIObject;
import br.com.syvania.framework.util.jndi.JNDIObjectFactory;
import br.com.syvania.framework.util.jndi.JNDIUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.StringRefAddr;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Settings possíveis para o "identifierApplication" (Exemplo):</p>
 * <ul>
 * <li>NETSMS_admin</li>
 * <li>NETSMS_netmail_war</li>
 * <li>NETSMS_servicosExternos_war</li>
 * <li>NETSMS_administracao.ear</li>
 * <li>NETSMS_servicos.ear</li>
 * </ul>
 */
public abstract class AbstractContextLocater implements Context, JNDIObject {
	
	/** The <code>Log</code> instance for this class. */
    protected static final Log log = LogFactory.getLog(AbstractContextLocater.class);
    
    protected static String JNDI_IDENTIFIER_APPLICATION_CONTEXT = "java:/comp/env/identifierApplication";

    protected static final Map<String, Context> contextMap = new ConcurrentHashMap<String, Context>();
    
    /**
     * Obtém o Context para a aplicação definida no web.xml 
     * @return o Context
     */
    public static Context getContext() {
        String identifierApplication = getIdentifierApplication();
        return getContext(identifierApplication);
    }
    
    /**
     * Obtém o Context para a aplicação especificada
     * @param identifierApplication o identificador da aplicação
     * @return o Context
     */
    public static Context getContext(final String identifierApplication) {
        Context context = null;
        if (identifierApplication != null && contextMap.containsKey(identifierApplication)) {
            context = contextMap.get(identifierApplication);
        } else {
            context = ApplicationContextLocator.getInstance(identifierApplication);
            // ConcurrentHashMap does not accept null keys
            if (identifierApplication != null) {
                contextMap.put(identifierApplication, context);
            }
        }
        return context;
    }
    
    /** 
     * Obtém, no context do JNDI, o identificador da aplicação definida no web.xml 
     */
    public static String getIdentifierApplication() {
        String identifierApplication = null;
        try {
            identifierApplication = (String) JNDIUtils.lookup(JNDI_IDENTIFIER_APPLICATION_CONTEXT);
        } catch (NameNotFoundException e) {
            if (log.isDebugEnabled()) {
                log.warn(e.getMessage());
            } else {
                log.error(e.getMessage(),e);
                throw new BaseFailureException(e.getMessage(),e);
            }
        } catch (NamingException e) {
            throw new BaseFailureException(e.getMessage(),e);
        }
        return identifierApplication;
    }
    
    /* (non-Javadoc)
     * @see br.com.syvania.framework.util.jndi.JNDIObject#getReference()
     */
    public Reference getReference() throws NamingException {
        return new Reference(AbstractContextLocater.class.getName(), new StringRefAddr(
                "serialVersionUID", getSerialVersionUID()),
                JNDIObjectFactory.class.getName(), null);
    }
    
}
