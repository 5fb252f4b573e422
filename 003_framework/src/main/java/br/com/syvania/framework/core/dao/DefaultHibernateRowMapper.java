/*
 * Maps each row by returning its first column, unchecked-cast to the bean type.
 */
package br.com.syvania.framework.core.dao;

import br.com.syvania.framework.core.bean.Bean;

import org.hibernate.ScrollableResults;

public class DefaultHibernateRowMapper<B extends Bean> implements RowMapper<B, ScrollableResults> {

	@Override
	public B mapRow(ScrollableResults rs, int row) {
		return (B) rs.get(0);
	}

}
