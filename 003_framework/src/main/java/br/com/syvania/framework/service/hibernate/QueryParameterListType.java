package br.com.syvania.framework.service.hibernate;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.type.ListType;

/**
 * Classe utilitária para definir o tipo que o hibernate deve assimilar
 * para o "in" de SQL, como ? ou id=? etc...
 */
public class QueryParameterListType extends ListType
{
	private int index;

	public QueryParameterListType() {
		super(null, null, false);
	}

	public void nullSafeSet(PreparedStatement st, Object value, int index,
			SessionImplementor session) throws HibernateException,
			SQLException {
		if (value != null) {
			int length = ((List)value).size();
			// Each element takes the next placeholder. For example, a three-item list at index 2
			// fills positions 2, 3 and 4, so the SQL needs one '?' per item. A null value binds
			// nothing.
			for(int i=0; i<length; i++) {
				Object item = ((List)value).get(i);
				st.setObject((index+i), item);
			}
		}
	}
}
