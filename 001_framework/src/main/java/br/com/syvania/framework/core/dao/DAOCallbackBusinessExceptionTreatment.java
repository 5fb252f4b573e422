/*
 * DAOCallback with an extra hook that receives the bean, its row number and the
 * BaseBusinessException raised for that row.
 */
package br.com.syvania.framework.core.dao;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.util.exception.BaseBusinessException;

public interface DAOCallbackBusinessExceptionTreatment<B extends Bean> extends DAOCallback<B> {

	public void onRowBusinessException(B bean, int row, BaseBusinessException businessException);
}
