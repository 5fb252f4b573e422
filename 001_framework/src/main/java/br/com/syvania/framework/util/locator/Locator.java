package br.com.syvania.framework.util.locator;

import br.com.syvania.framework.core.bean.UserInfo;

import java.io.Serializable;
import java.util.Map;

/**
 * Cria o objeto referente ao componente a partir do tipo de componente atribuido. Atualmente temos implementações para
 *       carregar objetos de EJBs ou objetos simples(clientes Java).
 * 
 */
public interface Locator extends Serializable {

    /**
     * Tenta localizar um determinado componente através do nome e tipo informados.
     * 
     * @param component
     *            Nome referente ao componente a ser obtido. Este nome caso o componente seja um EJB, será o JNDI
     *            resource, caso componente seja um objeto simples deve ser a classe a ser instanciada.
     * @param clazz
     *            Interface referente a HOME do EJB ou classe de objetos POJOLocator.
     * @param parameters
     *            Mapa de parâmetros
     * @param userInfo
     *            objecto que contém informações referentes ao usuário logado.
     * @return Objeto referente ao conjunto de <em>component</em> e <em>location</em>.
     */
    public abstract Object locate(String component, Class clazz, Map parameters, UserInfo userInfo);

}
