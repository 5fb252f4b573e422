/*
 * Business error carrying an ordered list of message keys, an optional error trace text, a message
 * flag and a property map. Parameters for a key are stored in the map under the key plus
 * "_parameters" and read back by getErrorParameters. Constructors seed either the keys or the
 * trace, and the getters hand out the live list and map rather than copies.
 */
package br.com.syvania.framework.util.exception;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * Classe utilizada para tratar exceções de negócio para implementação de erro
 * genérica classe herdada por todas os demais.
 * 
 */
public class BaseBusinessException extends AbstractBaseException {

	private static final long serialVersionUID = -3084394742869723318L;

	private ArrayList<String> errorKeys = new ArrayList<String>();
	private String errorTrace;
	private boolean isMessage;
	private HashMap<String, Object> properties = new HashMap<String, Object>();

	public BaseBusinessException() {
	}

	public BaseBusinessException(Throwable exception, String errorTrace) {
		super(exception);
		this.errorTrace = errorTrace;
	}

	public BaseBusinessException(String errorKey, Throwable exception) {
		super(exception);
		this.errorKeys.add(errorKey);
	}

	public BaseBusinessException(String errorKey, Object[] errorParameters,
			Throwable exception) {
		super(exception);
		this.addErrorKey(errorKey, errorParameters);
	}

	public BaseBusinessException(String errorKey, Object[] errorParameters) {
		super();
		this.addErrorKey(errorKey, errorParameters);
	}

	/**
	 * The single string becomes the error trace, not a key, and the key list starts empty.
	 */
	public BaseBusinessException(String errorTrace) {
		super();
		this.errorTrace = errorTrace;
	}

	public BaseBusinessException(Collection<String> errorKeys) {
		this.errorKeys.addAll(errorKeys);
	}

	public void addErrorKey(String errorKey) {
		this.errorKeys.add(errorKey);
	}

	public void addErrorKey(String errorKey, Object[] parameters) {
		this.errorKeys.add(errorKey);
		if (parameters != null) {
			// For example, addErrorKey("error.x", new Object[]{5}) stores {5} under
			// "error.x_parameters". With null parameters nothing is stored, and getErrorParameters
			// returns null.
			this.addProperty(errorKey + "_parameters", parameters);
		}
	}
	
	/**
	 * obtem a lista de erros
	 * @return ArrayList com os erros
	 */
	public ArrayList<String> getErrorKeys() {
		return this.errorKeys;
	}

	/**
	 * Retorna o erro da posição (position) 
	 * @param position
	 * @return
	 */
	public String getErrorKey(int position) {
		// Positions follow insertion order, and an out-of-range position throws
		// IndexOutOfBoundsException.
		return errorKeys.get(position);
	}

	public Object[] getErrorParameters(String errorKey) {
		return (Object[]) this.properties.get(errorKey + "_parameters");
	}

	public void setErrorTrace(String bundleKey) {
		this.errorTrace = bundleKey;
	}

	public String getErrorTrace() {
		return errorTrace;
	}

	public boolean isMessage() {
		return isMessage;
	}

	public void setIsMessage(boolean isMessage) {
		this.isMessage = isMessage;
	}

	public void addProperty(String key, java.lang.Object object) {
		this.properties.put(key, object);
	}

	public void removeProperty(String key) {
		this.properties.remove(key);
	}

	public java.lang.Object getProperty(String key) {
		return this.properties.get(key);
	}

	public HashMap<String, Object> getProperties() {
		return this.properties;
	}

	public String toString() {
		String s = getClass().getName();
		// Lists the keys in insertion order after the class name, e.g. "...BaseBusinessException:
		// [error.a, error.b]", and gives only the class name when there are no keys.
		return ((errorKeys != null && !errorKeys.isEmpty()) ? s + ": "
				+ errorKeys.toString() : s);
	}
}
