package br.com.syvania.framework.core.loader;

import br.com.syvania.framework.util.context.Context;
import br.com.syvania.framework.util.loader.ApplicationLayer;
import br.com.syvania.framework.util.loader.ApplicationResources;
import br.com.syvania.framework.util.loader.Loader;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * Loader deste dominio
 */
public class LoaderEJBImpl implements SessionBean, Loader {
	private static final long serialVersionUID = 6154696917770841221L;
	protected SessionContext sessionContext;
	protected Loader loader;
	protected Context context;

	/**
	 * Default constructor
	 */
	public LoaderEJBImpl() {
	}

	/**
	 * Método chamado no momento da criação do EJB
	 * @exception CreateException
	 */
	public void ejbCreate() throws CreateException {
	}

	/**
	 * Invocado no momento de ativação de um EJB.
	 */
	public void ejbActivate() throws EJBException {
		// The container never activates or passivates a stateless bean, so reaching this method
		// means the bean runs with another session type.
		throw new IllegalStateException(
				"ejbActivate() must not be invoked on a stateless session bean");
	}

	/**
	 * Invocado no momento da passivação de um EJB.
	 */
	public void ejbPassivate() throws EJBException {
		throw new IllegalStateException(
				"ejbPassivate() method must not be invoked on a stateless session bean");
	}

	/**
	 * Método chamado no momento da destruição do EJB.
	 */
	public void ejbRemove() throws EJBException {
		// Unloads the core context captured in loadResources. The null check covers a bean removed
		// before any load, or one loaded without a core layer.
		if (context != null) {
			context.unload();
			context = null;
		}
		loader = null;
	}

	/**
	 * Definição do contexto da sessão
	 * @param sessionContext Contexto da sessão
	 */
	public void setSessionContext(SessionContext sessionContext)
			throws EJBException {
		this.sessionContext = sessionContext;
	}

	/**
	 * Método executado para alocar os recursos da aplicação e cria as instancias
	 * relacionadas
	 * @param applicationResources dados básicos e específicos da aplicação
	 */
	public void loadResources(ApplicationResources applicationResources) {
		if (applicationResources != null) {
			ApplicationLayer coreLayer = applicationResources
					.getLayers()
					.get("core");
					
			if (coreLayer != null) {
				// Context and loader are kept so that ejbRemove and unloadResources later reach
				// the same instances. Nothing is kept when the "core" layer is absent.
				context = coreLayer.getContextInstance();
				loader = coreLayer.getLoaderInstance();
				loader.loadResources(applicationResources);
			}
		}
	}

	/**
	 * Método executado para desalocar os recursos da aplicação
	 * @param applicationResources dados básicos e específicos da aplicação
	 */
	public void unloadResources(ApplicationResources applicationResources) {
		// Does nothing until loadResources has found a core layer.
		if (loader != null) {
			loader.unloadResources(applicationResources);
		}
	}
}
