/*
 * Authenticates by calling a stored procedure on each configured DataSource in turn, instead of
 * comparing against a password read by a query. login() binds the username and password, reads out
 * parameters 3, 4 and 5 as numbers and 6 as a message, and then succeeds, succeeds with the
 * password marked expired, or fails. On success it puts the DataSource's name into shared state,
 * where the inherited getExpectedPassword and getRolesGroup read it. commit() runs after login and
 * copies the passwordExpired field, the only state carried between the two, onto the user's
 * principal.
 */
package br.com.syvania.framework.core.jaas;

import br.com.syvania.framework.auth.util.jaas.SecurityParametersEnum;
import br.com.syvania.framework.util.jaas.BaseGroup;
import br.com.syvania.framework.util.jaas.BasePrincipal;

import java.security.Principal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Iterator;
import java.util.Set;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;
import javax.sql.DataSource;
import javax.transaction.Transaction;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Classe que estende a classe DatabaseLoginModule
 * com a finalidade de utilizar a lógica de procura
 * de roles e datasource baseado na transparência de localização
 * de usuário informada através do descritor do servidor (Jboss).</p>
 */
public class NETAuthLoginModule extends DatabaseLoginModule {

    /**
     * Logger da classe
     */
    private static final Log log = LogFactory.getLog(NETAuthLoginModule.class);
    /**
     * Comando para execução da procedure de autenticação
     */
    private static final String PRINCIPALS_BATCH_COMMAND = "{call PSN_SENHAS.SSN_VALIDASENHA(?,?,?,?,?,?)}";
    /**
     * Principal Caller
     */
    private static final String CALLER_PRINCIPAL = "CallerPrincipal";
    /**
     * Parâmetros de configuração do módulo de autenticação para
     * indicar as datasources que serão utilizadas
     */
    private static final String DATASOURCES = "dataSources";
    /**
     * Indicador de senha expirada
     */
    private boolean passwordExpired;

    /**
     * <p>Método para retornar as datasources de acordo
     * com o descritor informado no servidor (Jboss).</p>
     * 
     * @return <code>String</code> datasources
     */
    private String[] getDataSourcesList() {
        // The dataSources option is a comma-separated list of JNDI names, and each entry is
        // trimmed. For example, "java:/A, java:/B" gives ["java:/A", "java:/B"].
        String dataSources = (String) options.get(DATASOURCES);
        String[] items = dataSources.split(",");
        String[] result = new String[0];

        if (items != null) {
            result = new String[items.length];
            for (int i = 0; i < items.length; i++) {
                result[i] = items[i].trim();
            }
        }

        return result;
    }

    /*
     * (non-Javadoc)
     * @see
     * br.com.syvania.framework.core.jaas.DatabaseLoginModule#login()
     */
    public boolean login() throws LoginException {
        boolean result = false;
        // loginRefused starts as true, and only a successful procedure result clears it, so a
        // failure or a run through the whole list leaves the login refused.
        loginRefused = true;
        String username = retrieveUsername();
        String inputPassword = retrieveInputPassword();
        String[] dataSources = getDataSourcesList();
        // DataSources are tried in list order, and one whose lookup or connection throws a naming
        // or SQL exception is skipped. The first DataSource that answers decides the outcome.
        for (int i = 0; i < dataSources.length; i++) {
            Transaction transaction = null;

            Connection connection = null;
            CallableStatement cstmt = null;

            try {
                // The transaction is suspended on each pass and resumed in the same pass's finally
                // block, before the next DataSource is tried.
                transaction = suspendTransaction();
                InitialContext context = new InitialContext();
                DataSource dataSource =
                        (DataSource) context.lookup(dataSources[i]);
                connection = dataSource.getConnection();

                cstmt = connection.prepareCall(PRINCIPALS_BATCH_COMMAND);
                cstmt.setObject(1, username);
                cstmt.setObject(2, inputPassword);
                // Parameters 3 to 6 are used only as outputs: each is set to NULL and registered
                // for reading back after execute().
                cstmt.setNull(3, Types.FLOAT);
                cstmt.registerOutParameter(3, Types.FLOAT);
                cstmt.setNull(4, Types.FLOAT);
                cstmt.registerOutParameter(4, Types.FLOAT);
                cstmt.setNull(5, Types.INTEGER);
                cstmt.registerOutParameter(5, Types.INTEGER);
                cstmt.setNull(6, Types.VARCHAR);
                cstmt.registerOutParameter(6, Types.VARCHAR);
                cstmt.execute();

                // getFloat returns 0 for an SQL NULL, so any out value the procedure leaves unset
                // counts as 0 in the checks below.
                Float expired = cstmt.getFloat(4);
                Float validLogin = cstmt.getFloat(3);
                Float errorCode = cstmt.getFloat(5);

                // Error codes 10, 8 and 7 fail with the procedure's message from parameter 6. Code
                // 0 defers to expired and validLogin. Code 12 sets passwordExpired and lets the
                // login succeed. Any other code fails with the message.
                if (errorCode == 10 ||
                        errorCode == 8 ||
                        errorCode == 7)
                {
                    throw new FailedLoginException(cstmt.getString(6));

                } else if (errorCode == 0)
                {
                    // Under code 0, validLogin equal to 1 fails whatever expired is. expired=1
                    // with validLogin=0 succeeds with passwordExpired set, and both at 0 succeed
                    // normally. For example, outputs 3=0, 4=1, 5=0 give passwordExpired true and a
                    // result of true.
                    if (expired == 1 && validLogin == 0) {
                        passwordExpired = true;

                    } else if (expired == 1 && validLogin == 1) {
                        throw new FailedLoginException(cstmt.getString(6));

                    } else if (expired == 0 && validLogin == 1) {
                        throw new FailedLoginException(cstmt.getString(6));
                    }

                } else if (errorCode == 12) {
                    passwordExpired = true;

                } else { // Qualquer outro erro
                    throw new FailedLoginException(cstmt.getString(6));
                }

                log.debug("Returning the success in processing of login() "
                        + "method for requested user ['" + username
                        + "'] through datasource ['" + dataSources[i] + "']");

                // Only this path sets the result to true and clears loginRefused.
                result = true;
                loginRefused = false;

                // Datasource lida depois por getExpectedPassword
                // e getRolesGroup
                sharedState.put(DS_JNDI_NAME, dataSources[i]);

            } catch (Exception ex) {
                // A FailedLoginException or any other LoginException ends the loop and propagates,
                // so no later DataSource is tried after a refusal.
                if (ex instanceof LoginException) {
                    throw (LoginException) ex;
                }

                if (ex instanceof FailedLoginException) {
                    log.debug("Failed to validate the requested user ['"
                            + username + "'] through datasource ['"
                            + dataSources[i] + "']", ex);
                    throw (FailedLoginException) ex;

                    // Falha de lookup ou conexão: tenta a próxima datasource
                } else if ((ex instanceof SQLException)
                        || (ex instanceof NamingException)) {
                    log.warn("Problem to connect in the datasource ['" +
                            dataSources[i] + "'] requested by user ['" +
                            username + "']", ex);
                    // Because continue skips the return at the end of the loop body, the next
                    // DataSource in the list is tried, and finally still closes the resources and
                    // resumes the transaction first.
                    continue;
                }

                log.error("Error occurried in processing of login() method " +
                        "requested by user ['" + username + "'] through " +
                        "datasource ['" + dataSources[i] + "']", ex);

                // Any other exception stops the loop and reaches the caller as a plain
                // LoginException with only the message.
                throw new LoginException(ex.getMessage());

            } finally {
                if (cstmt != null) {
                    try {
                        cstmt.close();
                    } catch (SQLException ex) {
                        log.warn("Error occurried when close the " +
                                "CallableStatement JDBC", ex);
                    }
                }

                if (connection != null) {
                    try {
                        connection.close();
                    } catch (SQLException ex) {
                        log.warn("Error occurried when close the Connection " +
                                "JDBC", ex);
                    }
                }

                if (transaction != null) {
                    resumeTransaction(transaction);
                }
            }
            // This return is reached only after a successful procedure result, so the first
            // DataSource that answers ends the loop here with true.
            return result;
        }
        // This line is reached only when every DataSource failed with a naming or SQL exception,
        // so the result is still false.
        return result;
    }

    /*
     * (non-Javadoc)
     * @see
     * br.com.syvania.framework.core.jaas.DatabaseLoginModule#commit()
     */
    @Override
    public boolean commit() throws LoginException {
        // The base commit runs first, and then the subject's principal whose name matches the
        // username, ignoring case, is found so it can carry the expiry flag set during login.
        boolean result = super.commit();

        String username = retrieveUsername();

        BasePrincipal basePrincipal = null;
        Principal principal;
        for (Iterator<Principal> iterator =
                subject.getPrincipals().iterator(); iterator.hasNext();) {
            principal = iterator.next();

            if (username.equalsIgnoreCase(principal.getName())) {
                basePrincipal = (BasePrincipal) principal;
                break;
            }
        }

        // When no principal matches, nothing is added and the expiry flag is not recorded.
        if (basePrincipal != null) {
            basePrincipal.getProperties().put(
                    SecurityParametersEnum.USER_PASSWORD_EXPIRED.identifier,
                    passwordExpired);

            // The matching principal is also wrapped in a group named CallerPrincipal, and that
            // group is added to the subject's principals.
            BaseGroup callerPrincipal = new BaseGroup(CALLER_PRINCIPAL);
            callerPrincipal.addMember(basePrincipal);

            ((Set) subject.getPrincipals()).add(callerPrincipal);
        }

        if (log.isDebugEnabled()) {
            log.debug("Commiting the user authentication information "
                    + "for requested user ['" + username + "']");
        }

        return result;
    }
}
