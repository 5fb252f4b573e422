/*
 * Runs a named business service for a caller inside an EJB, optionally wrapped in a bean-managed
 * JTA transaction. execute begins the UserTransaction, calls invokeService and commits. On any
 * exception it rolls back, including one thrown by commit. invokeService registers the user in the
 * CoreContext loaded by ejbCreate and dispatches through the business delegate from the
 * application resources. Exceptions leave execute only as BaseBusinessException or
 * BaseFailureException.
 */
package br.com.syvania.framework.core.facade;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.service.delegate.BaseDelegate;
import br.com.syvania.framework.service.delegate.DelegateMethod;
import br.com.syvania.framework.util.exception.BaseBusinessException;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.filter.Filter;
import br.com.syvania.framework.util.filter.FilterParams;

import javax.ejb.CreateException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FilterEJBImpl extends EJBImpl implements Filter {

    private static final long serialVersionUID = -2084394742869850318L;

    private static final Log log = LogFactory.getLog(FilterEJBImpl.class);


    @Override
    public void ejbCreate() throws CreateException {

        super.ejbCreate();
    }



    public Object execute(FilterParams params) throws Exception {
        boolean debug = log.isDebugEnabled();
        // The same flag drives begin, commit and rollback here and the user registration in
        // invokeService, so a call does either all of them or none.
        boolean isTransactional = params.getTransactional();
        UserInfo userInfo = params.getUserInfo();
        try {
            if (isTransactional) {
                if (debug) {
                    log.debug("Starting a new JTA transaction for service ['" + params.getServiceId()
                            + "'] requested by userID ['" + (userInfo != null ? userInfo.getUserId() : "")
                            + "'] and userSessionID ['" + (userInfo != null ? userInfo.getUserSessionId() : "")
                            + "']");
                }
                // Uses the UserTransaction of the session context stored by setSessionContext.
                context.getUserTransaction().begin();
            }
            Object result = invokeService(params);
            if (isTransactional) {
                if (debug) {
                    log.debug("Committing the current JTA transaction for service ['" + params.getServiceId()
                            + "'] requested by userID ['" + (userInfo != null ? userInfo.getUserId() : "")
                            + "'] and userSessionID ['" + (userInfo != null ? userInfo.getUserSessionId() : "") + "']");
                }
                // A commit failure lands in the catch block below and triggers a rollback attempt.
                context.getUserTransaction().commit();
            }
            return result;
        } catch (Exception ex) {
            if (isTransactional) {
                if (debug) {
                    log.debug("Rollbacking the current JTA transaction for service ['" + params.getServiceId()
                            + "'] requested by userID ['" + (userInfo != null ? userInfo.getUserId() : "")
                            + "'] and userSessionID ['" + (userInfo != null ? userInfo.getUserSessionId() : "")
                            + "']");
                }
                try {
                    // A failed rollback is only logged at warn, so the original exception is still
                    // the one propagated.
                    context.getUserTransaction().rollback();
                } catch (Exception rollbackEx) {
                    log.warn("Could not rollback the current JTA transaction for service ['"
                            + params.getServiceId() + "']", rollbackEx);
                }
            }
            // Only business exceptions are logged here: at warn when that level is enabled,
            // otherwise at error if error is enabled. Other exceptions are not logged in this
            // method.
            if (ex instanceof BaseBusinessException) {
                if (log.isWarnEnabled()) {
                    log.warn("Business exception occurried in processing of service ['" + params.getServiceId()
                            + "'] requested by userID ['" + (userInfo != null ? userInfo.getUserId() : "")
                            + "'] and userSessionID ['" + (userInfo != null ? userInfo.getUserSessionId() : "")
                            + "']. This exception is not represents an error.");
                } else if (log.isErrorEnabled()) {
                    log.error("Error occurried in processing of service ['" + params.getServiceId()
                            + "'] requested by userID ['" + (userInfo != null ? userInfo.getUserId() : "")
                            + "'] and userSessionID ['" + (userInfo != null ? userInfo.getUserSessionId() : "") + "']", ex);
                }
            }

            // Both framework exception types are rethrown as they are, which the cast needs to be
            // RuntimeException subclasses. Any other exception, checked or not, is wrapped in
            // BaseFailureException.
            if (ex instanceof BaseBusinessException || ex instanceof BaseFailureException) {
                throw (RuntimeException) ex;
            } else {
                throw new BaseFailureException(ex);
            }
        }
    }

    protected Object invokeService(FilterParams filterParams) throws Exception {
        Object result = null;

        String service = filterParams.getServiceId();
        Object[] serviceParams = filterParams.getArgsValues();
        UserInfo userInfo = filterParams.getUserInfo();
        boolean transactional = filterParams.getTransactional();
        Class[] argTypes = filterParams.getArgsTypes();

        if (transactional) {
            if (log.isDebugEnabled()) {
                log.debug("Registering the current user (userID: ['" + (userInfo != null ? userInfo.getUserId() : "")
                        + "']" + " userSessionID: ['" + (userInfo != null ? userInfo.getUserSessionId() : "")
                        + "']) into JTA transaction context for processing of service ['" + service + "']");
            }
            // coreContext must have been loaded by ejbCreate before this runs.
            coreContext.addCurrentUser(userInfo);
        }

        // Without user info no service is invoked and null is returned, even for a transactional
        // call.
        if (userInfo != null) {

            BaseDelegate delegate = getApplicationResources().getDelegate();
            // Resolves the service method from its id, argument types and values for this user,
            // and passes the call's transactional flag through.
            DelegateMethod method = delegate.getDelegateMethod(service, argTypes, serviceParams, userInfo, false,
                    transactional);
            if (log.isDebugEnabled()) {
                log.debug("Invoking the service ['" + service + "']"
                        + " through the business delegate mecanism requested by userID ['"
                        + (userInfo != null ? userInfo.getUserId() : "") + "'] and userSessionID ['"
                        + (userInfo != null ? userInfo.getUserSessionId() : "") + "']");
            }
            result = method.execute();
        }
        return result;
    }
}
