/*
 * Supplies a JAAS login module's two lookups, the stored password and the role group, by querying
 * a DataSource found through JNDI with SQL taken from the module options. Both lookups follow the
 * same sequence. First they take the DataSource name from shared state, or else from options. Then
 * they suspend any transaction held by the calling thread and run a one-parameter query bound to
 * the username. Finally they close the JDBC resources and resume the suspended transaction in
 * finally. While the transaction is suspended, the connection is not enlisted in the caller's
 * transaction, so the login queries stay outside it.
 */
package br.com.syvania.framework.core.jaas;

import br.com.syvania.framework.util.jaas.BaseGroup;
import br.com.syvania.framework.util.jaas.BaseLoginModule;
import br.com.syvania.framework.util.jaas.BasePrincipal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.naming.InitialContext;
import javax.security.auth.login.CredentialNotFoundException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.sql.DataSource;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Classe de autenticação utilizando banco de dados.</p>
 * 
 */
public class DatabaseLoginModule extends BaseLoginModule {

    /**
     * Logger da classe
     */
    private static final Log log = LogFactory.getLog(DatabaseLoginModule.class);

    /**
     * Parâmetros de configuração para query de busca de autenticação
     */
    public static final String QUERY_PRINCIPALS = "principalsQuery";

    /**
     * Parâmetros de configuração para query de busca dos roles relacionado ao
     * usuário
     */
    public static final String QUERY_ROLES = "rolesQuery";

    /**
     * Parâmetros de configuração para JNDI da datasource que deve ser utilizada
     */
    public static final String DS_JNDI_NAME = "dsJndiName";

    /**
     * Nome do transaction manager do JBoss
     */
    public static final String TRANSACTION_MANAGER_JNDI_NAME =
            "java:/TransactionManager";

    /**
     * <p>
     * Método para retornar o transaction manager do JBoss
     * </p>
     *
     * @return <code>javax.transaction.TransactionManager</code>
     */
    protected TransactionManager locateTransactionManager() {
        // Any lookup failure, such as a missing JNDI entry or an object of another type, is logged
        // as a warning and yields null. Callers then go on without suspending anything instead of
        // failing the login.
        try {
            InitialContext context = new InitialContext();
            return (TransactionManager) context
                    .lookup(TRANSACTION_MANAGER_JNDI_NAME);
        }
        catch(Exception ex) {
            log.warn("Could not locate TransactionManager", ex);
            return null;
        }
    }

    /**
     * <p>
     * Método para suspender a transaction atual obtida do transaction manager
     * do JBoss
     * </p>
     *
     * @return <code>javax.transaction.Transaction</code>
     * @throws LoginException
     */
    protected Transaction suspendTransaction() throws LoginException {
        try {
            TransactionManager txManager = locateTransactionManager();

            // With no manager there is nothing to suspend, and returning null makes
            // resumeTransaction and the finally blocks skip the resume step.
            if (txManager == null) {
                return null;
            }

            // suspend() detaches the thread's current transaction and returns it, or returns null
            // when the thread has none. The returned object must be handed to resumeTransaction
            // afterwards, or the thread stays without its transaction.
            return txManager.suspend();
        }
        catch(Exception ex) {
            log.error("Error occurried in processing of suspendTransaction() "
                    + "method", ex);
            // initCause keeps the original exception reachable while callers only have to handle
            // LoginException.
            LoginException exception = new LoginException();
            exception.initCause(ex);

            throw exception;
        }
    }

    /**
     * <p>
     * Método para resumir a transaction obtida através do transaction manager
     * do JBoss
     * </p>
     * 
     * @param transaction
     *            transação obtida através do transaction manager do JBoss
     * @throws LoginException
     */
    protected void resumeTransaction(Transaction transaction)
            throws LoginException {
        try {
            // A null transaction comes from suspendTransaction when there was no manager or no
            // active transaction, so there is nothing to resume.
            if (transaction == null) {
                return;
            }

            TransactionManager txManager = locateTransactionManager();

            // The manager is looked up again here, and if that lookup now fails the transaction is
            // left unresumed.
            if (txManager != null) {
                txManager.resume(transaction);
            }
        }
        catch(Exception ex) {
            log.error("Error occurried in processing of resumeTransaction("
                    + "Transaction) method", ex);
            LoginException exception = new LoginException();
            exception.initCause(ex);

            throw exception;
        }
    }

    /*
     * (non-Javadoc)
     * @see br.com.syvania.framework.util.jaas.BaseLoginModule#getExpectedPassword()
     */
    public String getExpectedPassword() throws LoginException {
        String username = retrieveUsername();

        // A DataSource name in shared state wins over the configured option. NETAuthLoginModule
        // stores there the DataSource that accepted the login, so the password is read from that
        // same database.
        String dsJndiName = (String) sharedState.get(DS_JNDI_NAME);

        if (dsJndiName == null) {
            dsJndiName = (String) options.get(DS_JNDI_NAME);
        }

        Transaction transaction = null;

        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            // The transaction is suspended before the connection is obtained, so the query does
            // not join the caller's transaction. The finally block resumes it.
            transaction = suspendTransaction();

            log.debug("Retrieving the datasource resposible to "
                    + "authenticate the requested user ['" + username
                    + "'] through datasource ['" + dsJndiName + "']");

            InitialContext context = new InitialContext();
            DataSource dataSource = (DataSource) context.lookup(dsJndiName);

            log.debug("Retrieving the connection from datasource ['"
                    + dsJndiName + "'] to authenticate "
                    + "the requested user ['" + username + "']");
            connection = dataSource.getConnection();

            log.debug("Preparing the statement in datasource ['"
                    + dsJndiName + "'] to execute a query to validate "
                    + "the authentication for requested user ['" + username
                    + "']");
            // The principals query from options must take the username as its only parameter, and
            // the first column of its result is returned as the expected password.
            pstmt =
                    connection.prepareStatement((String) options
                            .get(QUERY_PRINCIPALS));
            pstmt.setString(1, username);

            log.debug("Executing the query in datasource ['" + dsJndiName
                    + "'] to validate the authentication "
                    + "for requested user ['" + username + "']");
            rs = pstmt.executeQuery();

            // No row means an unknown user and raises FailedLoginException. When there are several
            // rows, only the first row's first column is read.
            if (!rs.next()) {
                throw new FailedLoginException("Failed to Process Login");
            }

            return rs.getString(1);
        }
        catch(Exception ex) {
            // Login exceptions, including the FailedLoginException thrown above, are rethrown
            // unchanged. Naming, SQL and other exceptions are logged and replaced by a plain
            // LoginException that carries only the message.
            if (ex instanceof LoginException) {
                throw (LoginException) ex;
            }

            if (ex instanceof FailedLoginException) {
                log.debug("Failed to validate the requested user ['"
                        + username + "'] through datasource ['"
                        + dsJndiName + "']", ex);
                throw (FailedLoginException) ex;
            }

            log.error("Error occurried in processing of getExpectedPassword() "
                    + "method requested by user ['" + username
                    + "'] through datasource ['" + dsJndiName + "']", ex);

            throw new LoginException(ex.getMessage());
        }
        finally {
            // Resources are closed in reverse order of opening. Each close failure is only logged,
            // so the remaining resources still close and the transaction is still resumed.
            if (rs != null) {
                try {
                    rs.close();
                }
                catch(SQLException ex) {
                    log.warn("Error occurried when close the ResultSet JDBC",
                            ex);
                }
            }

            if (pstmt != null) {
                try {
                    pstmt.close();
                }
                catch(SQLException ex) {
                    log.warn("Error occurried when close the PrepareStatement "
                            + "JDBC", ex);
                }
            }

            if (connection != null) {
                try {
                    connection.close();
                }
                catch(SQLException ex) {
                    log.warn("Error occurried when close the Connection JDBC",
                            ex);
                }
            }

            // Resuming comes last, after the connection is released, so the caller's transaction
            // is back on the thread whether the query succeeded or failed.
            if (transaction != null) {
                resumeTransaction(transaction);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see br.com.syvania.framework.util.jaas.BaseLoginModule
     *      #getRolesGroup()
     */
    public BaseGroup getRolesGroup() throws LoginException {
        String username = retrieveUsername();
        // The DataSource is chosen the same way as in getExpectedPassword, so after a
        // NETAuthLoginModule login the roles come from the DataSource that accepted the
        // credentials.
        String dsJndiName = (String) sharedState.get(DS_JNDI_NAME);

        if (dsJndiName == null) {
            dsJndiName = (String) options.get(DS_JNDI_NAME);
        }

        Transaction transaction = null;

        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            // The transaction is suspended for the same reason as in getExpectedPassword and
            // resumed in finally.
            transaction = suspendTransaction();

            log.debug("Retrieving the datasource resposible to "
                    + "retrieve the roles from requested user ['"
                    + username + "']: " + dsJndiName);

            InitialContext context = new InitialContext();
            DataSource dataSource = (DataSource) context.lookup(dsJndiName);

            log.debug("Retrieving the connection from datasource (" + "'"
                    + dsJndiName + "') to retrieve roles from "
                    + "requested user " + "('" + username + "')");
            connection = dataSource.getConnection();

            log.debug("Preparing the statement in datasource (" + "'"
                    + dsJndiName + "') to execute a query to retrieve "
                    + "roles from requested user (" + "'" + username
                    + "')");
            // The roles query also takes the username as its only parameter. The first column of
            // each row becomes one BasePrincipal in a group named "Roles"; for example, rows
            // "admin" and "user" give a group with two members.
            pstmt =
                    connection.prepareStatement((String) options
                            .get(QUERY_ROLES));
            pstmt.setString(1, retrieveUsername());

            log.debug("Executing the query in datasource (" + "'"
                    + dsJndiName + "') to retrieve roles " + "from "
                    + "requested user (" + "'" + username + "')");
            rs = pstmt.executeQuery();

            BaseGroup group = new BaseGroup("Roles");

            while (rs.next()) {
                group.addMember(new BasePrincipal(rs.getString(1)));
            }

            // A user with no role rows is refused with CredentialNotFoundException instead of
            // receiving an empty group.
            if (!group.members().hasMoreElements()) {
                throw new CredentialNotFoundException(
                        "User credential not found in database");
            }

            return group;
        }
        catch(Exception ex) {
            // CredentialNotFoundException passes through unchanged. Every other exception,
            // including a LoginException from suspendTransaction, is replaced by a plain
            // LoginException that keeps only the message.
            if (ex instanceof CredentialNotFoundException) {
                log.debug("Failed to retrieve roles "
                        + "from requested user (" + "'" + username
                        + "')" + " through datasource (" + "'"
                        + dsJndiName + "')", ex);
                throw (CredentialNotFoundException) ex;
            }

            log.error("Error occurried in processing of getRolesGroup() "
                    + "method", ex);

            throw new LoginException(ex.getMessage());
        }
        finally {
            // As in getExpectedPassword, close failures are only logged, so every later close and
            // the resume still run.
            if (rs != null) {
                try {
                    rs.close();
                }
                catch(SQLException ex) {
                    log.warn("Error occurried when close the ResultSet JDBC",
                            ex);
                }
            }

            if (pstmt != null) {
                try {
                    pstmt.close();
                }
                catch(SQLException ex) {
                    log.warn("Error occurried when close the PrepareStatement "
                            + "JDBC", ex);
                }
            }

            if (connection != null) {
                try {
                    connection.close();
                }
                catch(SQLException ex) {
                    log.warn("Error occurried when close the Connection JDBC",
                            ex);
                }
            }

            // The caller's transaction is restored after the connection has been closed.
            if (transaction != null) {
                resumeTransaction(transaction);
            }
        }
    }
}
