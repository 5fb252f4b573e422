package br.com.syvania.framework.core.bean;

import java.io.Serializable;

/**
 * <p> Colection de objetos Dynamic Beans. Esta interface deve retornar cada
 * {@link DynamicBean} um por um.<br> Deve ser implementada sempre que um serviço tenha
 * de retornar uma Java Collection de DynamicBeans</p>
 */
public interface DynamicBeanCollection extends Serializable
{
	/**
	 * Proximo bean da colection.
	 * @return o bean.
	 */
	DynamicBean next();
}
