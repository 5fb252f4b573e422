/*
 * Converts a BeanUtils value to the requested class. String, Object and Serializable targets get
 * the value's toString, or null for null. Any other target is built with its no-argument
 * constructor and, when it is a BaseCompositeKey and the value is neither null nor empty, filled
 * by buildKey from the value as a string. Every failure, including a failed instantiation, is
 * rethrown as BaseFailureException.
 */
package br.com.syvania.framework.util.converter;

import br.com.syvania.framework.core.bean.BaseCompositeKey;
import br.com.syvania.framework.util.exception.BaseFailureException;

import java.io.Serializable;

import org.apache.commons.beanutils.Converter;

public class BaseCompositeKeyConverter implements Converter {

	/*
	 * @see org.apache.commons.beanutils.Converter#convert(java.lang.Class,
	 * java.lang.Object)
	 */
	public Object convert(Class clazz, Object value) {
		Serializable result = null;
		try {
			if (String.class.equals(clazz) || Object.class.equals(clazz)) {
				if (value == null) {
					result = (String) null;
				} else {
					result = value.toString();
				}
			} else if (Serializable.class.equals(clazz)) {
				if (value == null) {
					result = (Serializable) null;
				} else {
					result = (Serializable) value.toString();
				}
			} else {
				// Null or empty input still yields a fresh, unfilled instance here, never null.
				result = (Serializable) clazz.newInstance();
				if (BaseCompositeKey.class.isInstance(result) && value != null
						&& !"".equals(value)) {
					((BaseCompositeKey) result).buildKey((String) value);
				}
			}
			return result;
		} catch (Exception e) {
			throw new BaseFailureException(e);
		}
	}
}
