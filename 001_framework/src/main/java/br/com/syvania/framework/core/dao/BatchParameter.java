/*
 * Statement parameter that adds an out flag marking it as an output parameter; the int constants
 * equal the java.sql.Types codes of the same names and are meant as the type argument.
 */
package br.com.syvania.framework.core.dao;

import br.com.syvania.framework.util.reflection.ReflectionUtil;

public class BatchParameter extends Parameter implements OutputParameter {

	private static final long serialVersionUID = 5448269133488427033L;
	/**
	 * Read by reflection from the Oracle driver class, so this class compiles without that driver;
	 * the value used when the class is absent is whatever ReflectionUtil.findIntStaticField
	 * returns.
	 */
	public static final int ORACLE_CURSOR = ReflectionUtil.findIntStaticField(
			"oracle.jdbc.OracleTypes", "CURSOR");
	public static final int VARCHAR = 12;
	public static final int NUMERIC = 2;
	public static final int FLOAT = 6;
	public static final int DOUBLE = 8;
	public static final int BOOLEAN = 16;
	public static final int DATE = 91;

	private boolean out;

	public BatchParameter() {
		// Goes through the name-binding Parameter constructor, so even this no-arg form logs the
		// deprecation warning; name, value and type start as null, null and 0.
		super(null, null, 0);
	}

	public BatchParameter(String name, Object value, int type, boolean out) {
		this(name, value, type, out, null);
	}

	public BatchParameter(String name, Object value, int type, boolean out, String typeName) {
		super(name, value, type, typeName);
		this.out = out;
	}

	public BatchParameter(Object value, int type, boolean out, String typeName) {
		super(value, type, typeName);
		this.out = out;
	}

	public BatchParameter(Object value, int type, boolean out) {
		super(value, type);
		this.out = out;
	}

	public BatchParameter(Object value, int type) {
		// Input-only form: out is always false here.
		super(value, type);
		out = false;
	}

	public BatchParameter(int type, boolean out) {
		// Positional form with no value; it does not log the name-binding warning.
		super(type);
		this.out = out;
	}

	public boolean isOut() {
		return out;
	}

	public void setOut(boolean out) {
		this.out = out;
	}

}
