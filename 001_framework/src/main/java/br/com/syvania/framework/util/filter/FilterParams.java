/*
 * Serializable holder describing one method invocation handed to a Filter. It holds the target
 * service and class, the method name, argument types and values, a JNDI name, the user, a
 * transactional flag, a free-form parameter map and a type string. It stores exactly what it is
 * given: arrays and the map are kept by reference, and nothing is validated.
 */
package br.com.syvania.framework.util.filter;

import br.com.syvania.framework.core.bean.UserInfo;

import java.io.Serializable;
import java.util.Map;

public class FilterParams implements Serializable {

	private static final long serialVersionUID = -7468425989184900611L;
	
	private String serviceId;
	private UserInfo userInfo;
	private String methodName;
	private String jndiName;
	private Class[] argsTypes;
	private Object[] argsValues;
	private Class clazz;
	/**
	 * Defaults to false, so instances built by the shorter or no-arg constructors are
	 * non-transactional unless setTransaction is called.
	 */
	private boolean transactional = false;
	private Map parameters;
	private String type;

	public FilterParams(String serviceId, Class clazz, String methodName,
			Class[] types, Object[] values, String jndiName, UserInfo userInfo,
			boolean transactional, Map parameters, String type) {
		super();
		this.argsTypes = types;
		this.argsValues = values;
		this.clazz = clazz;
		this.methodName = methodName;
		this.serviceId = serviceId;
		this.userInfo = userInfo;
		this.jndiName = jndiName;
		this.transactional = transactional;
		this.parameters = parameters;
		this.type = type;
	}

	/**
	 * Leaves the argument arrays, parameters and type null, and transactional false.
	 */
	public FilterParams(String serviceId, Class clazzType, String methodName, UserInfo userInfo, String jndiName) {
		super();
		this.serviceId = serviceId;
		this.clazz = clazzType;
		this.methodName = methodName;
		this.userInfo = userInfo;
		this.jndiName = jndiName;
	}
	
	/**
	 * Leaves every field null or false; callers fill it through the setters.
	 */
	public FilterParams() {
	}

	public Class[] getArgsTypes() {
		return argsTypes;
	}

	public Object[] getArgsValues() {
		return argsValues;
	}

	/**
	 * This accessor pair uses the name clazzType for the field clazz.
	 */
	public Class getClazzType() {
		return clazz;
	}

	public String getJndiName() {
		return jndiName;
	}

	public String getMethodName() {
		return methodName;
	}

	public String getServiceId() {
		return serviceId;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setArgsTypes(Class[] argsTypes) {
		this.argsTypes = argsTypes;
	}

	public void setArgsValues(Object[] argsValues) {
		this.argsValues = argsValues;
	}

	public void setClazzType(Class clazzType) {
		this.clazz = clazzType;
	}

	public void setJndiName(String jndiName) {
		this.jndiName = jndiName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public boolean getTransactional() {
		return transactional;
	}

	/**
	 * Writes the same flag that getTransactional reads.
	 */
	public void setTransaction(boolean transaction) {
		this.transactional = transaction;
	}

	public Map getParameters() {
		return parameters;
	}

	public void setParameters(Map parameters) {
		this.parameters = parameters;
	}

	
	public String getType() {
		return type;
	}

	
	public void setType(String type) {
		this.type = type;
	}

	
}
