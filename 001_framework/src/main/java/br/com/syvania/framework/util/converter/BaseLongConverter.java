/*
 * Converts a BeanUtils value to Long with the default locale's number format and ignores the
 * target class. Null or empty input gives null, and any value goes through toString first.
 * longValue drops a fraction, so "12.9" becomes 12 under a locale with a dot decimal. Parse
 * failures become BaseFailureException.
 */
package br.com.syvania.framework.util.converter;

import br.com.syvania.framework.util.exception.BaseFailureException;

import java.text.NumberFormat;

import org.apache.commons.beanutils.Converter;

public class BaseLongConverter implements Converter {

  /*
   * @see org.apache.commons.beanutils.Converter#convert(java.lang.Class,
   * java.lang.Object)
   */
  public Object convert(Class clazz, Object value) {
    Long result = null;
    try {
      if (value != null && !"".equals(value)) {
        result = new Long(NumberFormat.getNumberInstance().parse(
            value.toString()).longValue());
      }
      return result;
    } catch (Exception e) {
      throw new BaseFailureException(e);
    }
  }
}
