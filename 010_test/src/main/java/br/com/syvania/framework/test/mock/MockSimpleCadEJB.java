/*
 * Offers the insert, update, delete, search and find operations with empty bodies. Writes do
 * nothing, the search methods and getHibernateSession return null, find returns its argument, and
 * getDbServices reports one fixed service name.
 */
package br.com.syvania.framework.test.mock;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.util.paging.PagingList;

import java.util.List;

import org.hibernate.classic.Session;

public class MockSimpleCadEJB {
	
	public void update(Bean domainObject) {
	}

	public void update(Bean domainObject, String dbService) {
	}
	
	public void delete(Bean domainObject) {
	}
	
	public void delete(Bean domainObject, String dbService) {
	}
	
	public void delete(String query, Bean domainObject) {
	
	}

	public void delete(String query, Bean domainObject, String dbService) {
	
	}
	
	public void insert(Bean domainObject) {
	}

	public void insert(Bean domainObject, String dbService) {
	}
	
	
	public List search(PagingList pagingList) {
		return null;
	}

	public List search(String query, 
					   Bean domainObject) {
		return null;
	}
	
	public List search(String query,
					   Bean domainObject, 
					   Boolean readOnly) {
		return null;
	}

	public List searchPaging(PagingList pagingList) {
		return null;
	}

	public List searchCached(String query, Bean domainObject, Boolean readOnly) {
		return null;
	}
	
	
	/**
	 * The same instance is returned, so any change the caller makes to the result also changes its
	 * own argument.
	 */
	public Bean find(Bean domainObject) {
		return domainObject;
	}
	
	/**
	 * A new one-element array is created on each call.
	 */
	public String[] getDbServices() {
		return new String[]{"BASE_SOROCABA"};
	}
	
	public Session getHibernateSession() {
		return null;
	}
	
}
