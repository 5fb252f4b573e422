package br.com.syvania.framework.core.dao;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Estende o DAO base de JDBC somando alguns recursos que são complexos de
 * manejar com JDBC, com o PreparedStatements. Este DAO permite que sejam
 * feitas consultas passando conjuntos de parâmetros que podem ser escalares ou
 * até mesmo vetores.
 */
public abstract class AbstractSecurityJDBCDAO extends JDBCDAO {

	private static final long serialVersionUID = -8357713052312377627L;
	public static final Logger logger = Logger.getLogger(AbstractSecurityJDBCDAO.class.getName());

	public AbstractSecurityJDBCDAO() {
		super();
	}

	/**
	 * Expande cada placeholder cujo parâmetro é um vetor em tantos
	 * placeholders quantos forem os elementos do vetor.
	 * 
	 * @param query
	 * @param params
	 * @return
	 */
	protected String transformaQuery(String query, Parameter[] params) {
		if (params == null) {
			return query;
		}
		int posicaoAtual = 0;
		for (int i = 0; i < params.length; i++) {
			// Finds the placeholder for parameter i. Scalar parameters keep their single '?'.
			posicaoAtual = query.indexOf('?', posicaoAtual + 1);
			// Menos placeholders do que parâmetros
			if (posicaoAtual == -1) {
				break;
			}

			if (params[i].isArray()) {
				StringBuffer novosPlaceHolders = new StringBuffer();
				for (int j = 0; j < params[i].getArrayLength(); j++) {
					if (j > 0) {
						novosPlaceHolders.append(",?");
					} else {
						novosPlaceHolders.append("?");
					}
				}
				// Example: "a = ? and b in (?)" with a scalar and a three-element array becomes "a
				// = ? and b in (?,?,?)".
				query = query.substring(0, posicaoAtual) + novosPlaceHolders + query.substring(posicaoAtual + 1);
				// Moves the search position past the inserted placeholders so later parameters do
				// not match them.
				posicaoAtual = posicaoAtual + novosPlaceHolders.length();
			}
		}

		return query;
	}

	protected void query(String query, Parameter[] params, RowCallbackHandler rowCallbackHandler) {
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet rs = null;

		// Must run before binding. The loop below numbers placeholders in the expanded query, one
		// per array element, in parameter order.
		query = transformaQuery(query, params);
		try {
			connection = super.getConnection();
			statement = connection.prepareStatement(query);

			int indicePlaceHolder = 0;
			if (params != null) {
				for (int indiceParam = 0; indiceParam < params.length; indiceParam++) {

					if (params[indiceParam].isArray()) {
						for (int indiceArray = 0; indiceArray < params[indiceParam].getArrayLength(); indiceArray++) {
							indicePlaceHolder++;
							// Every element of an array parameter is bound with the same sqlType
							// and scale. The scale is passed only when one was given.
							if (params[indiceParam].getScale() == null) {
								statement.setObject(indicePlaceHolder, params[indiceParam].getValueAt(indiceArray),
										params[indiceParam].getSqlType());
							} else {
								statement.setObject(indicePlaceHolder, params[indiceParam].getValueAt(indiceArray),
										params[indiceParam].getSqlType(), params[indiceParam].getScale());
							}
						}
					} else {
						indicePlaceHolder++;
						if (params[indiceParam].getScale() == null) {
							statement.setObject(indicePlaceHolder, params[indiceParam].getValue(),
									params[indiceParam].getSqlType());
						} else {
							statement.setObject(indicePlaceHolder, params[indiceParam].getValue(),
									params[indiceParam].getSqlType(), params[indiceParam].getScale());
						}
					}
				}
			}

			rs = statement.executeQuery();
			while (rs.next()) {
				rowCallbackHandler.processRow(rs);
			}

		} catch (SQLException e) {
			// The handler may have seen some rows or none before the error reaches the caller.
			logger.error(e.getMessage(), e);
			throw new BaseDAOException(e);
		} finally {
			// Closed in the reverse order of opening.
			this.closeResultSet(rs);
			this.closeStatement(statement);
			this.closeConnection(connection);
		}
	}

	public interface RowCallbackHandler {

		void processRow(ResultSet rs) throws SQLException;

	}

	/**
	 * Classe que permite que sejam passados parâmetros que serão
	 * utilizados futuramente em prepared statements. Esta classe é dirigida
	 * principalmente para permitir a passagem de vetores para o
	 * prepared statement.
	 * 
	 * @param <T>
	 */
	public static class Parameter<T> implements Serializable {
		private static final long serialVersionUID = -7044398613989744665L;
		private T value;
		private int sqlType;
		private Integer scale;

		public Parameter(T value, int sqlType) {
			super();
			this.value = value;
			this.sqlType = sqlType;
		}

		public Parameter(T value, int sqlType, int scale) {
			super();
			this.value = value;
			this.sqlType = sqlType;
			this.scale = scale;
		}

		public Integer getScale() {
			return scale;
		}

		public void setScale(Integer scale) {
			this.scale = scale;
		}

		public int getSqlType() {
			return sqlType;
		}

		public void setSqlType(int sqlType) {
			this.sqlType = sqlType;
		}

		public T getValue() {
			return value;
		}

		public void setValue(T value) {
			this.value = value;
		}

		public boolean isArray() {
			return value != null && value.getClass().isArray();
		}

		/**
		 * -1 marks a scalar value. An array reports its length, which may be zero.
		 */
		public int getArrayLength() {
			if (isArray()) {
				return Array.getLength(value);
			}
			return -1;
		}

		/**
		 * For a scalar, the value itself is returned whatever the position.
		 */
		public Object getValueAt(int posicao) {
			if (isArray()) {
				return Array.get(value, posicao);
			} else {
				return value;
			}
		}
	}
}
