/*
 * Turns one raw row of type R, with its row number, into a bean.
 */
package br.com.syvania.framework.core.dao;

import br.com.syvania.framework.core.bean.Bean;

public interface RowMapper<B extends Bean, R> {
	
	public B mapRow(R rs, int row);
}
