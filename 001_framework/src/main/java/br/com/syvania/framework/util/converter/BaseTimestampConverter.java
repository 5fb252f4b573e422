/*
 * Converts a BeanUtils value to a Timestamp. A string containing a hyphen is parsed as yyyy-MM-dd
 * HH:mm:ss and any other as HH:mm, which leaves the date at the formatter's default day. Null or
 * empty input gives null, and parse errors become BaseFailureException.
 */
package br.com.syvania.framework.util.converter;

import br.com.syvania.framework.util.exception.BaseFailureException;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.beanutils.Converter;

public class BaseTimestampConverter implements Converter {

  private static final SimpleDateFormat dfHourMinute = new SimpleDateFormat(
      "HH:mm");

  private static final SimpleDateFormat dfDateHourMinuteSecond = new SimpleDateFormat(
      "yyyy-MM-dd HH:mm:ss");

  /*
   * @see org.apache.commons.beanutils.Converter#convert(java.lang.Class,
   * java.lang.Object)
   */
  public Object convert(Class clazz, Object value) {
    Timestamp result = null;
    Date data = null;
    try {
      if (value != null && !"".equals(value)) {
        if (value.toString().indexOf("-") != -1) {
          // Both formatters are static and SimpleDateFormat keeps parsing state, so each one is
          // locked while a conversion uses it.
          synchronized (dfDateHourMinuteSecond) {
            data = dfDateHourMinuteSecond.parse(value.toString());
          }
        } else {
          synchronized (dfHourMinute) {
            data = dfHourMinute.parse(value.toString());
          }
        }
        result = new Timestamp(data.getTime());
      }
      return result;
    } catch (Exception e) {
      throw new BaseFailureException(e);
    }
  }
}
