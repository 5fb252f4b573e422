/*
 * Receives one bean and its row number per row of a callback-driven select.
 */
package br.com.syvania.framework.core.dao;

import br.com.syvania.framework.core.bean.Bean;

public interface DAOCallback<B extends Bean> {
	public void execute(B bean, int row);
}
