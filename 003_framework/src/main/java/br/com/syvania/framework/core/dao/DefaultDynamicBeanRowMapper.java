/*
 * Turns the current ResultSet row into a new DynamicBean. Each column becomes an entry keyed by
 * its column name, typed by the runtime class of its value.
 */
package br.com.syvania.framework.core.dao;

import br.com.syvania.framework.core.bean.DynamicBean;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DefaultDynamicBeanRowMapper<B extends DynamicBean> implements RowMapper<B, ResultSet> {

	@Override
	public B mapRow(ResultSet resultSet, int row) {
		try {
			DynamicBean linha = new DynamicBean();
			for (int j = 0; j < resultSet.getMetaData().getColumnCount(); j++) {
				// Null columns are skipped, so their keys are absent from the bean.
				if (resultSet.getObject(j + 1) != null) {
					linha.set(resultSet.getMetaData().getColumnName(j + 1), resultSet.getObject(j + 1), resultSet
							.getObject(j + 1).getClass());
				}
			}
			// This cast is unchecked: the object is always a plain DynamicBean, whatever subtype B
			// names.
			return (B) linha;
		} catch (SQLException e) {
			throw new BaseDAOException("Erro durante de mapiamento de resultados de banco de dados para o bean.", e);
		}
	}
}
