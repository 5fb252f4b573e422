/*
 * Converts a BeanUtils value to java.util.Date. Date values, java.sql.Date included, are returned
 * as they are, and null or empty input gives null. Other values are parsed from their text with
 * the default locale's date format, and failures become BaseFailureException.
 */
package br.com.syvania.framework.util.converter;

import br.com.syvania.framework.util.exception.BaseFailureException;

import java.text.DateFormat;
import java.util.Date;

import org.apache.commons.beanutils.Converter;

public class BaseUtilDateConverter implements Converter {

  /*
   * @see org.apache.commons.beanutils.Converter#convert(java.lang.Class,
   * java.lang.Object)
   */
  public Object convert(Class clazz, Object value) {
    Date result = null;

    try {
      if (value instanceof Date || value instanceof java.sql.Date) {
        return (Date) value;
      }
      if (value != null && !"".equals(value)) {
        result = DateFormat.getDateInstance().parse(value.toString());
      }
      return result;
    } catch (Exception e) {
      throw new BaseFailureException(e);
    }
  }
}
