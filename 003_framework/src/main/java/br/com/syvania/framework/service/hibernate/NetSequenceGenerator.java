/*
 * Hibernate identifier generator that reads the next value of a database sequence and returns it
 * as a Long, Integer, Short or zero-padded String. configure must run first: it requires the width
 * parameter, resolves the schema-qualified sequence name and builds the dialect's next-value SQL,
 * which generate then runs once per identifier. get chooses the target class from the id type, or
 * from the owner's metadata for composite keys.
 */
package br.com.syvania.framework.service.hibernate;

import br.com.syvania.framework.core.bean.Bean;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.hibernate.HibernateException;
import org.hibernate.MappingException;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.IdentifierGenerationException;
import org.hibernate.id.SequenceGenerator;
import org.hibernate.type.Type;
import org.hibernate.util.JDBCExceptionReporter;
import org.hibernate.util.PropertiesHelper;

/**
 * <b>sequence</b> seguindo mesma estrutura do comando nativo<br>
 * <b>tamanho deve ser informado</b><br>
 * <b>valores String são completados com zeros à esquerda até o tamanho</b>
 */
public class NetSequenceGenerator extends SequenceGenerator {
	public static final String TAMANHO="tamanho";

	private String sequenceName;
	private String parameters;
	private Type type;
	private String sql;
	/**
	 * Width to which String identifiers are left-padded, read from the mapping parameter named by
	 * TAMANHO.
	 */
	private Integer tamanho;

	public void configure(Type type, Properties params, Dialect dialect) throws MappingException {
		super.configure(type, params, dialect);
		if(params.getProperty(TAMANHO)==null){
			throw new MappingException("\nÉ necessário informar o tamanho do campo ! \nTabela : "+params.getProperty("target_table"));
		} else{
			// A missing value fails with a MappingException naming the target table; a non-numeric
			// value fails in Integer.valueOf.
			tamanho = Integer.valueOf(params.getProperty(TAMANHO)); 	
		}
		sequenceName = PropertiesHelper.getString("sequence", params, "hibernate_sequence" );
		parameters = params.getProperty("parameters");
		String schemaName = params.getProperty("schema");
		// Example: schema "app" and sequence "seq_x" give "app.seq_x"; a name that already has a
		// dot, such as "other.seq_x", is left unchanged.
		if (schemaName!=null && sequenceName.indexOf(".")<0) {
			sequenceName = schemaName + '.' + sequenceName;
		}
		this.type = type;
		sql = dialect.getSequenceNextValString(sequenceName);
	}

	public Serializable generate(SessionImplementor session, Object obj) throws HibernateException {
		PreparedStatement st = null;
		try {
			st = session
					.getBatcher()
					.prepareStatement(
							sql
			);
			ResultSet rs = st.executeQuery();
			try {
				rs.next();
				return get(rs, type, session, obj);
			} finally {
				rs.close();
			}
		} catch (SQLException sqle) {
			JDBCExceptionReporter.logExceptions(sqle);
			throw new HibernateException(sqle);
		}finally{
			try {
				// Closes the statement whether the query succeeded or failed; an exception thrown
				// here replaces the result or exception of the try block.
				session.getBatcher().closeStatement(st);
			} catch (Exception ex) {
				// Transforma exceção checked em runtime.
				throw new HibernateException(ex);
			}
		}
	}

	private Serializable get(ResultSet rs, Type type, SessionImplementor session, Object owner) throws SQLException, IdentifierGenerationException {
		Class clazz = type.getReturnedClass();
		Class []interfaces = clazz.getInterfaces();
		boolean isComposite = false;
		Class compositeColumnSequence = null;
		for (int i = 0; i < interfaces.length; i++) {
			// Only interfaces the id class declares directly are checked; for a composite key the
			// owner must be a Bean whose metadata maps compositeColumnSequence to the class of the
			// sequence column.
			if ("br.com.syvania.framework.core.bean.BaseCompositeKey".equals(interfaces[i].getName())) {
				isComposite = true;
				compositeColumnSequence = (Class)((Bean)owner).getMetaData().get("compositeColumnSequence");
				break;
			}
		}
		
		if (isComposite) {
			clazz = compositeColumnSequence;
		}
		
		if ( clazz==Long.class ) {
			return new Long( rs.getLong(1) );
		}
		else if ( clazz==Integer.class ) {
			return new Integer( rs.getInt(1) );
		}
		else if ( clazz==Short.class ) {
			return new Short( rs.getShort(1) );
		}
		else if ( clazz==String.class ) {
			return fillZeros(rs.getString(1));
		}
		else {
			throw new IdentifierGenerationException("this id generator generates long, integer, short, string");
		}
	}

	private Serializable fillZeros(String chave) {
		// Example: "42" with tamanho 6 becomes "000042"; a value already longer than tamanho comes
		// back unchanged.
		chave =  StringUtils.leftPad(chave, tamanho, '0');
		return chave;
	}
}
