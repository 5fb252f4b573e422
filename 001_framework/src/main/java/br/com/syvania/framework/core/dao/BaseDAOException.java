/*
 * Failure exception for data-access errors that can also carry the name of the database service in
 * use when it was raised; constructors that take no service leave that name null until
 * setCurrentDbService is called.
 */
package br.com.syvania.framework.core.dao;

import br.com.syvania.framework.util.exception.BaseFailureException;

public class BaseDAOException extends BaseFailureException {

	private static final long serialVersionUID = -2084394871869850318L;

	private String currentDbService;

	public BaseDAOException(Throwable ex) {
		super(ex);
	}

	public BaseDAOException(String message, Throwable ex) {
		super(message, ex);
	}

	public BaseDAOException(Throwable ex, String currentDbService) {
		super(ex);
		this.currentDbService = currentDbService;
	}

	public BaseDAOException(Throwable ex, DBService dbService) {
		super(ex);
		// The service is kept only as its toString text, so a null dbService throws
		// NullPointerException here.
		this.currentDbService = dbService.toString();
	}

	public BaseDAOException(String message, Throwable ex, String currentDbService) {
		super(message, ex);
		this.currentDbService = currentDbService;
	}

	public BaseDAOException(String message) {
		super(message);
	}

	public String getCurrentDbService() {
		return currentDbService;
	}

	public void setCurrentDbService(String currentDbService) {
		this.currentDbService = currentDbService;
	}

}
