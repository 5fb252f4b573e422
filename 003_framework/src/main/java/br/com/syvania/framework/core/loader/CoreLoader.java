package br.com.syvania.framework.core.loader;

import br.com.syvania.framework.core.dao.DAOFactory;
import br.com.syvania.framework.core.jmx.MBeanDeployer;
import br.com.syvania.framework.core.jmx.mbean.ApplicationService;
import br.com.syvania.framework.util.context.Context;
import br.com.syvania.framework.util.loader.AbstractLoader;
import br.com.syvania.framework.util.loader.ApplicationLayer;
import br.com.syvania.framework.util.loader.ApplicationResources;

/**
 * Loader do core do framework responsável por colocar, no contexto
 * da aplicação, alguns objetos usados por várias camadas do framework.
 */
public class CoreLoader extends AbstractLoader {

	/**
	 * Este método está sendo sobrescrito para colocar no contexto da
	 * aplicação, algumas instâncias de objetos usadas por várias partes
	 * do framework.
	 */
	public void loadResources(ApplicationResources applicationResources) {
		super.loadResources(applicationResources);
		if (applicationResources != null) {
			// Only the layer registered under "core" gets the resources bound. Without that layer
			// nothing is bound and no DAO factory is initialised, but the MBean below is still
			// registered.
			ApplicationLayer coreLayer = applicationResources
					.getLayers()
					.get("core");

			if (coreLayer != null) {
				Context context = coreLayer.getContextInstance();

				// Coloca o objeto applicationResources no contexto
				context.bind(
						ApplicationResources.APPLICATION_RESOURCES_KEY,
						applicationResources);
				
				DAOFactory daoFactory = applicationResources.getDaoFactory();
				daoFactory.initialize();
			}
			
			// Registra o MBean da aplicação
			ApplicationService mbean = new ApplicationService(applicationResources);
			// There is one MBean per application name. For example, name "app1" gives
			// "net:service=APPLICATION,name=app1", so the name must be valid inside a JMX
			// ObjectName.
			MBeanDeployer.registerMBean(mbean, "net:service=APPLICATION,name="+applicationResources.getName());
		}
	}
	
	/**
	 * Remove do contexto da camada core o objeto applicationResources
	 * colocado no carregamento, e o MBean da aplicação.
 	 * @param applicationResources
	 */
	public void unloadResources(ApplicationResources applicationResources){
		super.unloadResources(applicationResources);
		if (applicationResources != null) {
			ApplicationLayer coreLayer = applicationResources
					.getLayers()
					.get("core");

			if (coreLayer != null) {
				Context context = coreLayer.getContextInstance();
				// Undoes the bind made in loadResources, using the same key.
				context.unbind(ApplicationResources.APPLICATION_RESOURCES_KEY);
			}
			// Remove o MBean registrado no carregamento
			MBeanDeployer.unregisterMBean(ApplicationService.MBEAN_PREFIX_NAME + applicationResources.getName());
		}
	}
}
