/*
 * DAOCallback extended with start and end hooks and a per-row success hook taking the bean and row
 * number.
 */
package br.com.syvania.framework.core.dao;

import br.com.syvania.framework.core.bean.Bean;

public interface DAOCallbackDecorator<B extends Bean> extends DAOCallback<B> {

	public void initializeDAOCallback();

	public void finalizeDAOCallback();

	public void onRowSucess(B bean, int row);

}
