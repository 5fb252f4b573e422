/*
 * Builds Hibernate equality criteria from the non-null values that a DomainBean's public
 * no-argument getters return. getValuesNotEmpty reads those getters into a map keyed by property
 * name, skipping getClass and getters declared by DomainBean itself. getExpressionValues drops
 * collection values, and either skips nested DomainBean values or, when considerarFilhos is true,
 * flattens them into dotted paths. The two public methods then turn that map into one allEq
 * criterion or a collection of separate eq criteria.
 */
package br.com.syvania.framework.util.hibernate;

import br.com.syvania.framework.core.bean.DomainBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Expression;

public class HibernateHelper {

	/**
	 * Gera uma expressăo do tipo =
	 * 
	 * @param domainBean
	 * @param considerarFilhos
	 * @return
	 */
	public static Criterion getCriterionEqual(DomainBean domainBean,
			boolean considerarFilhos) {
		Map igualExpressions = getExpressionValues(domainBean, considerarFilhos,
				null);
		return Expression.allEq(igualExpressions);
	}

	/**
	 * Gera uma expressăo do tipo =
	 * 
	 * @param domainBean
	 * @param considerarFilhos
	 * @return
	 */
	public static Collection getExpressionEqual(DomainBean domainBean,
			boolean considerarFilhos) {
		Collection igualExpressions = new ArrayList();
		Map expressions = getExpressionValues(domainBean, considerarFilhos,
				null);
		for (Iterator iterKeys = expressions.keySet().iterator(); iterKeys
				.hasNext();) {
			String key = (String) iterKeys.next();
			igualExpressions.add(Expression.eq(key, expressions.get(key)));
		}
		return igualExpressions;
	}

	/**
	 * pk is the dotted path prefix of the bean being walked, and is null at the top level.
	 * Example: a property cliente holding a DomainBean whose nome is set gives the key
	 * cliente.nome when considerarFilhos is true; when it is false the nested bean is dropped.
	 */
	private static Map getExpressionValues(DomainBean domainBean,
			boolean considerarFilhos, String pk) {
		Map criterions = null;
		// A null bean gives an empty map, so getCriterionEqual passes an empty map to allEq and
		// getExpressionEqual returns an empty collection.
		if (domainBean == null) {
			criterions = new HashMap();
		} else {
			Map params = getValuesNotEmpty(domainBean);
			criterions = new HashMap(params.size());
			for (Iterator iterKeys = params.keySet().iterator(); iterKeys
					.hasNext();) {
				String key = (String) iterKeys.next();
				Object value = params.get(key);
				if (!(value instanceof Collection)) {
					if (pk != null) {
						if (!pk.endsWith(".")) {
							// pk is given its trailing dot once, and later keys in the same loop
							// reuse it.
							pk += ".";
						}
						key = pk + key;
					}
					if ((value instanceof DomainBean) && considerarFilhos) {
						criterions.putAll(getExpressionValues((DomainBean) value,
								considerarFilhos, key));
					} else if (!(value instanceof DomainBean)) {
						criterions.put(key, value);
					}
				}
			}
		}
		return criterions;
	}
	
	public static Map<String, Object> getValuesNotEmpty(Object o) {
		if (o == null)
			return null;

		Map<String, Object> criterios = new HashMap<String, Object>();

		Collection<Method> methods = getMethods(o.getClass());
		for (Method method : methods) {
			String methodName = method.getName();
			// DomainBean's own state (metaData, page, primaryKey, acao, ...) is no entity property.
			if (method.getDeclaringClass() == DomainBean.class) {
				continue;
			}

			Object value = null;
			try {
				// Getters that take parameters are not called, so their value stays null and they
				// are left out; a getter whose call fails is printed and left out the same way.
				if (method.getParameterTypes() == null || method.getParameterTypes().length == 0 ){
					value = method.invoke(o, null);
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

			//se o valor năo for nulo
			if (value != null) {
				// Drops the three-letter get prefix and lowercases the next character, so
				// getNomeCliente becomes nomeCliente.
				String attributeName = methodName.substring(3, 4).toLowerCase()
						+ methodName.substring(4);

				criterios.put(attributeName, value);
			}
		}

		return criterios;
	}
	
	@SuppressWarnings("unchecked")
	public static Collection<Method> getMethods(Class clazz) {
		Collection<Method> getMethods = new ArrayList<Method>();
		// Class.getMethods returns public methods, including inherited ones.
		Method[] methods = clazz.getMethods();
		for (int i = 0; i < methods.length; i++) {
			Method method = methods[i];
			//ignora o getClass da classe java.lang.Object
			if (method.getName().startsWith("get")
					&& !method.getName().equals("getClass")) {
				getMethods.add(method);
			}
		}

		return getMethods;
	}

}
