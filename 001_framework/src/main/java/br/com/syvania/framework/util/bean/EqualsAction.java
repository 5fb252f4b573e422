package br.com.syvania.framework.util.bean;

import java.io.Serializable;

/**
 * Estratégia para ação no método <code>equals</code> de um objeto proxy. Essa estratégia é conectada às instâncias de
 * proxies criadas a partir da classe <code>BeanMapperFactory</code>.
 * 
 * @see BeanMapperFactory
 */
public interface EqualsAction extends Serializable {
    /**
     * Define a ação no método <code>equals</code> <b>only in proxy objects</b>.
     * 
     * @param current
     *            o <i>proxy</i> corrente
     * @param compare
     *            objeto a ser comparado
     * @return o resultado da comparação entre <code>current</code> e <code>compare</code>
     */
    boolean equals(Object current, Object compare);

    /**
     * Define a ação no método <code>hashCode</code> <b>only in proxy objects</b>.
     * 
     * @param current
     *            o <i>proxy</i> corrente
     * @return o resultado do hashCode da instância <code>current</code>
     */
    int hashCode(Object current);
}
