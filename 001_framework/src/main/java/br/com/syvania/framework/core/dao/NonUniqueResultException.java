/*
 * DAO exception tied to a DBService that can carry query text, which getMessage appends after the
 * base message.
 */
package br.com.syvania.framework.core.dao;

import org.apache.commons.lang.StringUtils;

public class NonUniqueResultException extends BaseDAOException {

	private static final long serialVersionUID = 3499647941954263468L;

	private String query;

	public NonUniqueResultException(Throwable ex, DBService dbService) {
		super(ex, dbService);
	}

	public NonUniqueResultException(Throwable ex, DBService dbService, String query) {
		super(ex, dbService);
		this.query = query;
	}

	public String getMessage() {

		// The query follows the base message with no separator: base "x" and query "select 1" give
		// "xQUERY : select 1"; a blank or null query adds nothing.
		StringBuffer message = new StringBuffer(super.getMessage());

		if (StringUtils.isNotBlank(query)) {

			message.append("QUERY : ").append(query);
		}

		return message.toString();
	}

}
