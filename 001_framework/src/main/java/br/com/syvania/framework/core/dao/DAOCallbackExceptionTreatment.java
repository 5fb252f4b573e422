/*
 * DAOCallback that is given an exception raised for a row, with its key and row number, and may
 * rethrow it.
 */
package br.com.syvania.framework.core.dao;

import br.com.syvania.framework.core.bean.Bean;

public interface DAOCallbackExceptionTreatment<B extends Bean> extends DAOCallback<B> {
	public void treatException(Exception callException, Object key, int row) throws Exception;
}
