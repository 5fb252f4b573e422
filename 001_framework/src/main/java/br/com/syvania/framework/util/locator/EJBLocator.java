package br.com.syvania.framework.util.locator;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.util.reflection.ReflectionUtil;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * Localizador para instanciar e buscar uma EJB de SI.
 * 
 * @see Locator
 * 
 */
public class EJBLocator implements Locator {

    private static final long serialVersionUID = -5628254047193105228L;

    private static final String CREATE_METHOD = "create";

    // Chave para set do field home dentro do mapa de parâmetros.
    private static final String HOME_KEY = "home";

    // Sufixo
    private static final String HOME_SUFFIX = "Home";

    private static final String LOCAL_KEY = "Local";

    // Cache das Homes
    private Map<String, Object> homeCache = new Hashtable<String, Object>();

    /**
     * Busca a namingHome através de um jndiResource.
     * 
     * @param jndiName
     *            Nome do recurso no jndi.
     * @param clazz
     *            Interface home do EJB
     * @return objeto referente a HOME do EJB.
     * @throws BaseLocatorException
     *             Se não encontralo.
     */
    private Object getEJBHome(String jndiName, Class clazz) {
        InitialContext context = null;
        try {
            context = new InitialContext();
            Object ref = context.lookup(jndiName);
            // When no home interface is known, the class of the looked-up object decides whether
            // narrowing applies.
            if (clazz == null) {
                clazz = ref.getClass();
            }

            // Remote references must be narrowed before they can be cast to the home interface.
            // Other objects are returned exactly as looked up.
            if (Remote.class.isAssignableFrom(clazz)) {
                // Se a classe for losalizável via PROTOCOLO RMI.
                return PortableRemoteObject.narrow(ref, clazz);
            }
            return ref;

        } catch (NamingException e) {
            throw new BaseLocatorException(e);
        } finally {
            // A failure to close is ignored, so it cannot replace the returned home or the lookup
            // exception.
            try {
                if (context != null) {
                    context.close();
                }
                context = null;
            } catch (NamingException ignoreException) {
                // Não requer tratamento.
            }

        }
    }

    /**
     * 
     * @see Locator#locate(String, Class, Map, UserInfo)
     */
    public Object locate(String jndiName, Class clazz, Map parameters, UserInfo userInfo) {
        try {
            // The cache is keyed by JNDI name only. Once a home is cached, later calls with the
            // same name reuse it, whatever clazz or parameters they pass. Two threads may both
            // miss and look up the same home; the last put wins.
            Object ejbHome = homeCache.get(jndiName);
            if (ejbHome == null) {
                ejbHome = locateHome(jndiName, clazz, parameters);
                homeCache.put(jndiName, ejbHome);
            }
            // Cria a o objeto do EJB através da HOME resgatada.
            Object result = createObject(ejbHome, userInfo);

            return result;
        } catch (Exception e) {
            // Any failure is wrapped, including a BaseLocatorException already thrown by the home
            // lookup.
            throw new BaseLocatorException(e);
        }

    }

    private Object locateHome(String jndiName, Class clazz, Map parameters) {
        try {
            Object result = null;
            Class home = null;

            // Primeiro busco a home de acordo com o parâmetro informado no
            // mapa de parâmetros; se este não existir, deduzimos a home
            // a partir do nome da classe informada.
            if (parameters.containsKey(HOME_KEY)) {
                // A "home" entry that is present but null leaves home null; it does not fall back
                // to the name derived from clazz. parameters must not be null.
                String homeClass = (String) parameters.get(HOME_KEY);
                if (homeClass != null) {
                    home = ReflectionUtil.findClass(homeClass);
                }
            } else {
                if (clazz != null) {
                    // Example: clazz com.x.Account gives the home class com.x.AccountHome.
                    home = ReflectionUtil.findClass(clazz.getName() + HOME_SUFFIX);
                }
            }

            // Resgata a Home padrão do EJB.
            result = getEJBHome(jndiName, home);

            return result;

        } catch (Exception e) {
            throw new BaseLocatorException(e);
        }
    }

    /**
     * Cria o objeto referente a HOME.
     * 
     * @param ejbHome
     *            Interface referente a Home do EJB.
     * @param userInfo
     *            Informação de usuário para EJBs possívels stateful.
     * @return objeto-negócio de um determinado componente.
     * @exception Exception
     *                Se algum problema ocorreu durante a invocação do método de criação do EJB.
     */
    private Object createObject(Object ejbHome, UserInfo userInfo) throws Exception {
        // The home must expose a public no-argument create method, called by reflection. userInfo
        // is not used.
        Method method = ejbHome.getClass().getMethod(CREATE_METHOD, null);

        return method.invoke(ejbHome, null);

    }

}
