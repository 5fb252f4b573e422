/*
 * Turns any throwable into a RuntimeException the caller can throw by walking the cause chain
 * until a known type is met. handlerException tests e against an ordered list of types. Business,
 * failure and validation exceptions come back as they are, and report, XML and locator errors
 * become keyed BaseBusinessException values. Hibernate and SQL errors become BaseFailureException
 * with a detailed message, and EJB, reflection and remote wrappers are unwrapped by recursion. The
 * first throwable seen is kept in initial for the whole walk, and getInstance hands out a fresh
 * handler for each use.
 */
package br.com.syvania.framework.util.exception;

import br.com.syvania.framework.core.dao.BaseDAOException;
import br.com.syvania.framework.exception.business.ValidationException;
import br.com.syvania.framework.util.locator.BaseLocatorException;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.rmi.AccessException;
import java.rmi.RemoteException;
import java.sql.SQLException;

import javax.ejb.AccessLocalException;
import javax.ejb.EJBException;
import javax.management.RuntimeErrorException;

import net.sf.jasperreports.engine.JRException;

import org.apache.axis2.AxisFault;
import org.apache.commons.lang.StringUtils;
import org.hibernate.HibernateException;
import org.hibernate.JDBCException;
import org.hibernate.QueryException;
import org.hibernate.UnresolvableObjectException;
import org.hibernate.exception.GenericJDBCException;
import org.jdom.JDOMException;

/**
 * Classe que devolve sempre uma exceção tratada 
 * 
 * 
 */
public class BaseExceptionHandler {

	/** Exceção inicial */
	private Throwable initial;

	protected BaseExceptionHandler() {
		super();
	}

	/**
	 * Returns a new handler on each call, so one handling's initial throwable never carries over
	 * into the next.
	 */
	public static BaseExceptionHandler getInstance() {
		return new BaseExceptionHandler();
	}

	/**
	 * Método que trata as exceções de negócio assim como as demais
	 * @param e - Exceção a seu deviada tratamento
	 * @return tratamento para a exceção inicial
	 */
	public RuntimeException handlerException(Throwable e) {

		// Null arrives either from the caller or from recursing into a missing cause. In the
		// middle of a walk it wraps the first throwable: a RemoteException with no cause that is
		// not an AxisFault recurses with null and ends here wrapping that RemoteException.
		if (e == null && initial != null) {
			return new BaseFailureException(initial);
		} else if (e == null) {
			return new BaseFailureException("Impossible to handle a exception that is 'null'");
		}

		// Only the outermost throwable is recorded. The report, XML and locator branches and the
		// no-cause fallback all refer to it rather than to the nested exception being tested.
		if (initial == null) {
			initial = e;
		}

		// is BaseBusinessException?
		if (e instanceof BaseBusinessException) {
			// Checked before the wrapper types, so business errors reach the caller unchanged,
			// with their keys and properties intact.
			return (BaseBusinessException) e;
		}

		// is BaseFailureException?
		if (e instanceof BaseFailureException) {
			// A failure wrapping a JMX RuntimeErrorException is rebuilt around the wrapped Error,
			// and one wrapping an Axis2 fault gets the fault detail folded into a new cause. Other
			// failures, BaseSecurityAccessException included, pass through.
			if (e.getCause() != null && e.getCause() instanceof RuntimeErrorException) {
				return new BaseFailureException(e.getMessage(), ((RuntimeErrorException) e.getCause()).getTargetError());
			} else if (e.getCause() != null && e.getCause() instanceof AxisFault) {
				return new BaseFailureException(this.handlerAxisFault((AxisFault) e.getCause()));
			} else {
				return (BaseFailureException) e;
			}
		}

		// is ValidationException?
		if (e instanceof ValidationException) {
			return (ValidationException) e;
		}

		// is RuntimeErrorException?
		if (e instanceof RuntimeErrorException) {
			return new BaseFailureException(((RuntimeErrorException) e).getTargetError());
		}

		// is it a JRException?
		if (e instanceof JRException) {
			// Report, XML and locator errors become business exceptions with a fixed key and the
			// printed stack trace of initial as their error trace. For a JRException inside an
			// EJBException, the trace is therefore the EJBException's.
			return throwBusinessException(initial, "error.report.runtime");
		}

		// is it a JDOMException?
		if (e instanceof JDOMException) {
			return throwBusinessException(initial, "error.parser.xml");
		}

		// is Hibernate Exception?
		if (e instanceof HibernateException) {
			// Passes no database service name, because a bare Hibernate or SQL error carries none;
			// only the BaseDAOException branch supplies one.
			return this.handlerHibernateException((HibernateException) e);
		}

		// is SQL Exception?
		if (e instanceof SQLException) {
			return this.handlerSQLException((SQLException) e, null);
		}

		// is BaseLocatorException?
		if (e instanceof BaseLocatorException) {
			return throwBusinessException(initial, "error.locator");
		}

		// is BaseDAOException?
		if (e instanceof BaseDAOException) {
			// The DAO exception names the database service in use, and it is passed on so that an
			// SQL error with code 0 is labelled with it, e.g. "0.orders <message>". A DAO
			// exception with any other cause is returned as it is.
			String dbService = ((BaseDAOException) e).getCurrentDbService();
			if (e.getCause() instanceof HibernateException) {
				return this.handlerHibernateException((HibernateException) e.getCause(), dbService);
			} else if (e.getCause() != null && e.getCause() instanceof SQLException) {
				return this.handlerSQLException((SQLException) e.getCause(), dbService);
			} else {
				return (BaseDAOException) e;
			}
		}

		// is AccessException?
		if (e instanceof AccessException) {
			// RMI and local EJB access denials both become BaseSecurityAccessException, so callers
			// can tell them apart from other failures.
			return new BaseSecurityAccessException((AccessException) e);
		}

		// is AccessLocalException?
		if (e instanceof AccessLocalException) {
			return new BaseSecurityAccessException((AccessLocalException) e);
		}

		// is EJBException?
		if (e instanceof EJBException) {

			// An EJBException with no wrapped exception is wrapped whole. Otherwise the handler
			// recurses into getCausedByException, so an EJBException around an SQLException ends
			// as that SQLException's constraint failure while initial stays the EJBException.
			if (((EJBException) e).getCausedByException() == null) {
				return new BaseFailureException(e);
			} else if (e instanceof AccessLocalException) {
				return handlerException(e.getCause());
			} else {
				return handlerException(((EJBException) e).getCausedByException());
			}
		}

		// is RemoteException?
		if (e instanceof RemoteException) {
			// A remote exception caused by an access denial recurses and ends as
			// BaseSecurityAccessException, and an Axis2 fault is wrapped directly. Any other
			// remote exception falls through to the cause recursion at the end.
			if (e.getCause() instanceof AccessException) {
				return handlerException(e.getCause());
			} else if (e instanceof AxisFault) {
				return new BaseFailureException(e);
			}
		} else if (e instanceof InvocationTargetException) {
			// Reflection wrappers are unwrapped to the exception the invoked method threw.
			return handlerException(((InvocationTargetException) e).getTargetException());
		} else if (e.getCause() == null) {
			e.printStackTrace();
			if (initial instanceof InvocationTargetException) {
				return new BaseFailureException(e);
			} else {
				return new BaseFailureException(initial);
			}
		}

		// Any other type with a cause, and remote exceptions that matched no branch, recurse one
		// level down the cause chain.
		return handlerException(e.getCause());
	}

	/**
	 * Método que trata as exceções de AxisFault
	 * @param axisFault AxisFault 
	 * @return RuntimeException - Exceptiob Tratada
	 */
	private RuntimeException handlerAxisFault(AxisFault axisFault) {
		// Builds a cause whose message joins the fault message with the text of its detail element
		// when the fault has detail, and which borrows the fault's stack trace. The returned
		// failure keeps the plain fault message as its own.
		StringBuffer faultString = new StringBuffer();
		faultString.append(axisFault.getMessage());
		if (axisFault.getDetail() != null) {
			faultString.append(axisFault.getFaultDetailElement().toString());
		}

		Throwable e = new Throwable(faultString.toString());
		e.setStackTrace(axisFault.getStackTrace());
		return new BaseFailureException(axisFault.getMessage(), e);
	}

	/**
	 * Método que constroi as o sql
	 * @param e - SQLException
	 * @return String de tratamento de sql
	 */
	private static String buildSQLExceptionConstraint(SQLException e, String dbService) {
		// The vendor error code, as text, chooses the branch in buildSQLException.
		String errorCode = String.valueOf(e.getErrorCode());
		return buildSQLException(e, dbService, errorCode);
	}

	/**
	 * Método que constroi as o sql
	 * @param e - GenericJDBCException
	 * @return String de tratamento de sql
	 */
	private static String buildGenericJDBCExceptionConstraint(GenericJDBCException e, String dbService) {
		String errorCode = String.valueOf(e.getErrorCode());
		return buildSQLException(e, dbService, errorCode);
	}

	/**
	 * Método que constroi as o sql
	 * @param e - Exception
	 * @return String de tratamento de sql
	 */
	private static String buildSQLException(Exception e, String dbService, String errorCode) {
		StringBuffer constraint = new StringBuffer("");

		// Code 0 yields "0", then ".<dbService>" when a non-blank one is given, then a space and
		// the message, e.g. "0.orders <message>".
		if (errorCode.equals("0")) {
			constraint.append(errorCode);
			if (StringUtils.isNotBlank(dbService)) {
				constraint.append(".").append(dbService);
			}
			constraint.append(" ");
			constraint.append(e.getMessage());
		} else {

			// For other codes, the name is cut from the cause's message, or from the exception's
			// own message when there is no cause. It is the text between the first '(' and the
			// last ')', so "unique constraint (APP.PK_ORDER) violated" gives "APP.PK_ORDER".
			String message = e.getCause() == null ? e.getMessage() : e.getCause().getMessage();
			int inicio = message.indexOf('(');
			int fim = message.lastIndexOf(')');

			// With no parentheses at all, double quotes and then single quotes are tried the same
			// way. A lone bracket stops this fallback.
			if (inicio == -1 && fim == -1) {
				inicio = message.indexOf('"');
				fim = message.lastIndexOf('"');
			}

			if (inicio == -1 && fim == -1) {
				inicio = message.indexOf('\'');
				fim = message.lastIndexOf('\'');
			}

			// Without an enclosing pair, as with a single quote character, nothing is appended and
			// the constraint stays empty; "()" also gives an empty string.
			if (inicio >= 0 && fim > inicio) {
				constraint.append(message.substring(inicio + 1, fim));
			}
		}

		return constraint.toString();
	}

	/**
	 * Método que trata as exceções de Hibernate
	 * @param e HibernateException
	 * @return RuntimeException - Exceptiob Tratada
	 */
	public RuntimeException handlerHibernateException(HibernateException e) {
		return this.handlerHibernateException(e, null);
	}

	/**
	 * Método que trata as exceções de Hibernate
	 * @param exc HibernateException
	 * @return RuntimeException - Exceptiob Tratada
	 */
	public RuntimeException handlerHibernateException(HibernateException exc, String dbService) {

		// JDBC errors get a message listing the Hibernate message, each SQLException along the
		// getNextException chain and the SQL text, separated by CRLF and an HTML <br> tag, with
		// the original exception kept as cause.
		if (exc instanceof JDBCException) {
			JDBCException e = (JDBCException) exc;
			StringBuffer message = new StringBuffer();
			message.append(e.getMessage());
			if (e.getSQLException() != null) {
				message.append("\r\n<br> SQL Exception : ");
				message.append(e.getSQLException().getMessage());

				for (SQLException subException = e.getSQLException().getNextException(); subException != null; subException = subException.getNextException()) {
					message.append("\r\n<br>");
					message.append(subException.getMessage());
				}
			}
			if (StringUtils.isNotBlank(e.getSQL())) {
				message.append("\r\n<br>SQL : ");
				message.append(e.getSQL());
			}
			return new BaseFailureException(message.toString(), exc);
		}

		// Unresolved entities add the entity name and identifier to the message, and query errors
		// add the query string.
		if (exc instanceof UnresolvableObjectException) {
			UnresolvableObjectException e = (UnresolvableObjectException) exc;
			StringBuffer message = new StringBuffer();
			message.append(e.getMessage());
			if (StringUtils.isNotBlank(e.getEntityName())) {
				message.append("\r\n<br>Entity : ");
				message.append(e.getEntityName());
			}
			if (StringUtils.isNotBlank(e.getIdentifier().toString())) {
				message.append("\r\n<br>Identifier : ");
				message.append(e.getIdentifier());
			}
			return new BaseFailureException(message.toString(), exc);
		}

		if (exc instanceof QueryException) {
			QueryException e = (QueryException) exc;
			StringBuffer message = new StringBuffer();
			message.append(e.getMessage());
			if (StringUtils.isNotBlank(e.getQueryString())) {
				message.append("\r\n<br>Query String : ");
				message.append(e.getQueryString());
			}
			return new BaseFailureException(message.toString(), exc);
		}

		// For other Hibernate errors with no cause, the stack trace is printed and initial is
		// wrapped when set, so a direct call to this public method wraps exc itself. When there is
		// a cause, the message gets the error.hibernate.global prefix.
		if (exc.getCause() == null) {
			exc.printStackTrace();
			return new BaseFailureException(initial != null ? initial : exc);
		} else {
			return new BaseFailureException("error.hibernate.global : " + exc.getMessage(), exc);
		}

	}

	/**
	 * Método que trata as exceções de sql
	 * @param e SQLException
	 * @return RuntimeException - Exceptiob Tratada
	 */
	public RuntimeException handlerSQLException(SQLException e, String dbService) {
		// The failure's message is only the constraint text from buildSQLExceptionConstraint, with
		// the SQLException kept as cause.
		return new BaseFailureException(buildSQLExceptionConstraint(e, dbService), e);
	}

	/**
	 * Prints e's stack trace into a string, stores it as the error trace, then adds key with its
	 * optional parameters, which addErrorKey keeps under key + "_parameters".
	 */
	private static BaseBusinessException throwBusinessException(Throwable e, String key, Object[] parameters) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		BaseBusinessException ex = new BaseBusinessException(e, sw.toString());
		ex.addErrorKey(key, parameters);
		return ex;
	}

	private static BaseBusinessException throwBusinessException(Throwable e, String key) {
		return throwBusinessException(e, key, null);
	}

}
