package br.com.syvania.framework.core.dao;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Counts the rows passed through processRow while subclasses handle each row in processRowImpl.
 */
public abstract class AbstractDefaultRowCallbackHandler implements AbstractSecurityJDBCDAO.RowCallbackHandler {

	private long qtdRows = 0;

	public long getQuantityRows() {
		return qtdRows;
	}

	public Boolean hasRows() {
		return qtdRows > 0;
	}

	@Override
	public void processRow(ResultSet rs)
		throws SQLException {
		// The count is increased only after processRowImpl returns, so a row whose processing
		// throws is not counted.
		processRowImpl(rs);
		qtdRows++;
	}

	public abstract void processRowImpl(ResultSet rs)
		throws SQLException;
}
