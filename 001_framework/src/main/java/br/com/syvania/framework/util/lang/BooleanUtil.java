/*
 * Converts between Boolean and "S"/"N" strings or 1/0 integers; the to-methods turn null into
 * null, while the parse methods turn null and any unrecognised value into FALSE rather than null.
 */
package br.com.syvania.framework.util.lang;

public class BooleanUtil {
	public static String toYNString(Boolean bool) {
		String string = null;
		if (bool != null) {
			if (bool.booleanValue()) {
				string = "S";
			} else {
				string = "N";
			}
		}

		return string;
	}

	public static Boolean parseYN(String in) {
		// Matching ignores case, so "Sim", "Y" and "TRUE" give TRUE, while "no", "2" or "" give
		// FALSE.
		if ((in != null) && (in.equalsIgnoreCase("s") || in.equalsIgnoreCase("SIM") || in.equalsIgnoreCase("y") || in.equalsIgnoreCase("yes")
				|| in.equalsIgnoreCase("true") || in.equalsIgnoreCase("1"))) {
			return Boolean.TRUE;
		}

		return Boolean.FALSE;

	}

	public static Integer toInt(Boolean bool) {
		Integer val = null;
		if (bool != null) {
			if (bool.booleanValue()) {
				val = new Integer(1);
			} else {
				val = new Integer(0);
			}
		}

		return val;
	}

	public static Boolean parseInt(Integer in) {
		if ((in != null) && (in.intValue() == 1)) {
			return Boolean.TRUE;
		}

		return Boolean.FALSE;

	}
}
