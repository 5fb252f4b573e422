/*
 * Output BatchParameter typed ORACLE_CURSOR that carries a DAOCallback and an optional RowMapper
 * over ResultSet for the code that reads the returned cursor. The constructors without a RowMapper
 * accept only a DynamicBean callback and leave rowMapper null.
 */
package br.com.syvania.framework.core.dao;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.DynamicBean;

import java.sql.ResultSet;

public class OracleCallbackBatchParameter extends BatchParameter {

	private static final long serialVersionUID = 2604460833477407303L;
	private DAOCallback<? extends Bean> callback;
	private RowMapper<? extends Bean, ResultSet> rowMapper;

	public OracleCallbackBatchParameter(String name, DAOCallback<DynamicBean> callback) {

		// No value is bound for the cursor; this named form also logs the Parameter deprecation
		// warning.
		super(name, null, ORACLE_CURSOR, true);
		this.callback = callback;
	}

	public OracleCallbackBatchParameter(String name, DAOCallback<? extends Bean> callback,
			RowMapper<? extends Bean, ResultSet> rowMapper) {

		super(name, null, ORACLE_CURSOR, true);

		this.callback = callback;
		this.rowMapper = rowMapper;
	}

	public OracleCallbackBatchParameter(DAOCallback<DynamicBean> callback) {

		// Boolean.TRUE unboxes to the boolean out flag; this positional form goes through
		// Parameter(int) and logs no warning.
		super(ORACLE_CURSOR, Boolean.TRUE);
		this.callback = callback;
	}

	public OracleCallbackBatchParameter(DAOCallback<? extends Bean> callback,
			RowMapper<? extends Bean, ResultSet> rowMapper) {

		super(ORACLE_CURSOR, Boolean.TRUE);

		this.callback = callback;
		this.rowMapper = rowMapper;
	}

	public DAOCallback<? extends Bean> getCallback() {
		return callback;
	}

	public RowMapper<? extends Bean, ResultSet> getRowMapper() {
		return rowMapper;
	}

}
