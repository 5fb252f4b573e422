/*
 * Value, JDBC type code and optional name and type name for one statement parameter. Constructors
 * that take a name log a warning asking for positional binding instead, and every constructor that
 * takes a value converts a java.util.Date to the java.sql type matching DATE or TIMESTAMP. The
 * setters store what they are given without that conversion.
 */
package br.com.syvania.framework.core.dao;

import java.io.Serializable;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Date;
import java.util.logging.Logger;

public class Parameter implements Serializable {

	private static final long serialVersionUID = -1532893593196061881L;

	private static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * Named after BatchParameter, so warnings from every Parameter subclass appear under that
	 * logger.
	 */
	protected static Logger logger = Logger.getLogger(BatchParameter.class.getName());

	private String name;
	private int type;
	private Object value;
	private String typeName;

	public Parameter(String name, Object value, int type) {

		StringBuffer msg = new StringBuffer();
		// Logged on every construction with a name, including through BatchParameter's no-arg
		// constructor.
		msg.append("########## METODO DEPRECADO - NAO EFETUAR BIND POR NOME - UTILIZAR POSICAO #######")
				.append(LINE_SEPARATOR)
				.append("###################################################################################")
				.append(LINE_SEPARATOR)
				.append("###################################################################################");
		logger.warning(msg.toString());

		this.name = name;
		this.value = verifyParameterIsDate(value, type);
		this.type = type;
	}

	public Parameter(String name, Object value, int type, String typeName) {

		StringBuffer msg = new StringBuffer();
		msg.append("########## METODO DEPRECADO - NAO EFETUAR BIND POR NOME - UTILIZAR POSICAO #######")
				.append(LINE_SEPARATOR)
				.append("###################################################################################")
				.append(LINE_SEPARATOR)
				.append("###################################################################################");
		logger.warning(msg.toString());

		this.name = name;
		this.value = verifyParameterIsDate(value, type);
		this.type = type;
		this.typeName = typeName;
	}

	public Parameter(Object value, int type) {

		this.value = verifyParameterIsDate(value, type);
		this.type = type;
	}

	public Parameter(Object value, int type, String typeName) {

		this.value = verifyParameterIsDate(value, type);
		this.type = type;
		this.typeName = typeName;
	}

	/**
	 * Example: a java.util.Date with Types.DATE becomes a java.sql.Date of the same milliseconds,
	 * with Types.TIMESTAMP a Timestamp; a java.sql.Timestamp given with DATE also becomes
	 * java.sql.Date, being a java.util.Date. Null, non-Date values or other types pass through
	 * unchanged.
	 */
	private Object verifyParameterIsDate(Object value, int type) {

		if (type == Types.DATE) {

			if (value != null && value instanceof Date) {

				return new java.sql.Date(((Date) value).getTime());
			}

		} else if (type == Types.TIMESTAMP) {

			if (value != null && value instanceof Date) {

				return new Timestamp(((Date) value).getTime());
			}
		}

		return value;
	}

	public Parameter(int type) {

		this.type = type;
	}

	public String getName() {

		return name;
	}

	public void setName(String name) {

		this.name = name;
	}

	public int getType() {

		return type;
	}

	public void setType(int type) {

		// Changing the type does not reconvert a value already stored.
		this.type = type;
	}

	public Object getValue() {

		return value;
	}

	public void setValue(Object value) {

		// Bypasses verifyParameterIsDate, so a Date set here keeps its class whatever the type.
		this.value = value;
	}

	public String getTypeName() {

		return typeName;
	}

	public void setTypeName(String typeName) {

		this.typeName = typeName;
	}

	public String toString() {
		// Shows only the value, e.g. "null" when none was set.
		return String.valueOf(value);
	}
}
