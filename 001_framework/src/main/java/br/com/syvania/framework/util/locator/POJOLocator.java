package br.com.syvania.framework.util.locator;

import br.com.syvania.framework.core.bean.UserInfo;

import java.lang.reflect.Method;
import java.util.Map;

import javax.ejb.SessionBean;

/**
 * Localizador para instanciar classes simples Java, POJO.
 * 
 * @see Locator
 * 
 */
public class POJOLocator implements Locator {

    private static final long serialVersionUID = 3868630703031275285L;

    /**
     * Instancia a classe e, caso esta seja um <code>SessionBean</code>, este método
     *       executa o <code>ejbCreate()</code>.
     */
    public Object locate(String component, Class clazz, Map parameters, UserInfo userInfo) {
        // clazz must be a concrete class with an accessible no-argument constructor. component,
        // parameters and userInfo are not used.
        try {
            // Cria a instância do objeto de negócio.
            Object result = clazz.newInstance();

            // Only SessionBean instances get their public no-argument ejbCreate() invoked; other
            // objects are returned as constructed.
            if (result instanceof SessionBean) {
                // Carrega através do método ejbCreate()
                Method method = clazz.getMethod("ejbCreate", null);
                method.invoke(result, null);
            }

            return result;
        } catch (Exception ex) {
            throw new BaseLocatorException(ex);
        }

    }
}
