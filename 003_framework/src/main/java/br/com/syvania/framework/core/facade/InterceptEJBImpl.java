/*
 * Filter bean that only registers the caller's user info in the CoreContext and returns null
 * without running any service. When ejbCreate has not loaded the context, execute does nothing.
 */
package br.com.syvania.framework.core.facade;

import br.com.syvania.framework.util.filter.Filter;
import br.com.syvania.framework.util.filter.FilterParams;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionContext;

public class InterceptEJBImpl extends EJBImpl implements Filter {

    private static final long serialVersionUID = -97933095066322394L;

    @Override
    public void ejbCreate() throws CreateException {
        super.ejbCreate();
    }

    public Object execute(FilterParams params) throws Exception {
        if (coreContext != null) {
            coreContext.addCurrentUser(params.getUserInfo());
        }
        return null;
    }

    @Override
    public void setSessionContext(SessionContext newContext) throws EJBException {
        super.setSessionContext(newContext);
    }
}
