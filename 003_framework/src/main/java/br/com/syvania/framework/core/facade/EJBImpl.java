/*
 * Base for stateless session beans. setSessionContext stores the context and registers a state
 * callback on the StateHolderContext instance. ejbCreate then loads the CoreContext once into
 * coreContext for subclasses. ejbRemove drops that reference, and the activation callbacks throw
 * because a stateless bean must not be passivated.
 */
package br.com.syvania.framework.core.facade;

import br.com.syvania.framework.core.context.ApplicationContextLocator;
import br.com.syvania.framework.core.context.CoreContext;
import br.com.syvania.framework.core.facade.helper.DefaultEJBState;
import br.com.syvania.framework.core.facade.helper.State;
import br.com.syvania.framework.core.facade.helper.StateCallback;
import br.com.syvania.framework.core.facade.helper.StateHolderContext;
import br.com.syvania.framework.util.loader.ApplicationResources;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

public abstract class EJBImpl implements SessionBean {

    private static final long serialVersionUID = 3257567317260185656L;

    protected SessionContext context;

    protected CoreContext coreContext;

    protected ApplicationContextLocator applicationContextLocator;

    public void ejbCreate() throws CreateException {
        loadContext();
    }

    public void ejbRemove() throws EJBException {
        coreContext = null;
    }

    public void ejbPassivate() throws EJBException {
        throw new IllegalStateException("ejbPassivate() method must not be invoked on a stateless session bean");
    }

    public void ejbActivate() throws EJBException {
        throw new IllegalStateException("ejbActivate() must not be invoked on a stateless session bean");
    }

    public void setSessionContext(SessionContext newContext) throws EJBException {
        this.context = newContext;
        // The principal that PrincipalContext keys users by is this bean's caller.
        final State state = new DefaultEJBState(newContext);
        StateHolderContext.getInstance().setCallback(new StateCallback() {
            public State getState() {
                return state;
            }
        });
    }

    /**
     * Synchronized and guarded by the null check so that only the first call fetches the context.
     * After ejbRemove, a new call fetches it again.
     */
    protected synchronized void loadContext() {
        if (coreContext == null) {

            coreContext = CoreContext.getContext();

        }
    }

    protected ApplicationResources getApplicationResources() {
        // Looked up through CoreContext.getContext() on each call rather than through coreContext,
        // so it does not depend on whether coreContext has been loaded.
        ApplicationResources applicationResources = (ApplicationResources) CoreContext.getContext().lookup(
                ApplicationResources.APPLICATION_RESOURCES_KEY);
        return applicationResources;
    }
}
