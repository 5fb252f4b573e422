package br.com.syvania.framework.web.loader;

import br.com.syvania.framework.util.loader.AbstractLoader;
import br.com.syvania.framework.util.loader.ApplicationLayer;
import br.com.syvania.framework.util.loader.ApplicationResources;

import com.octo.captcha.service.image.DefaultManageableImageCaptchaService;

import java.util.ArrayList;
import java.util.List;

/**
 *      Class: WebLoader
 * Description: Carregador de servicos WEB
 */
public class WebLoader extends AbstractLoader {

  public WebLoader() {
  }

  ///////////////////////////////////////////////////////////////////////////////////
  //
  // AbstractLoader
  //
  ///////////////////////////////////////////////////////////////////////////////////

  /**
   *     Method: loadResources
   *  Arguments: ApplicationResources applicationResources
   *    Returns: void
   * Description: Carrega as informacoes de aplicacao a partir de um objeto ApplicationResources
   */
  @Override
  public void loadResources(ApplicationResources applicationResources) {
    super.loadResources(applicationResources);

    // Aplica apenas caso tenha os recursos e a camada web
    if (applicationResources != null) {
      ApplicationLayer webLayer = applicationResources.getLayers().get("web");

      if (webLayer != null) {
        br.com.syvania.framework.util.context.Context ctx = webLayer.getContextInstance();

        br.com.syvania.framework.service.delegate.BaseDelegate delegate = applicationResources.getDelegate();
        String operation = "LoaderEJB.loadResources";
        
        // Armazena o recurso de aplicacao no contexto
        ctx.bind(ApplicationResources.APPLICATION_RESOURCES_KEY, applicationResources);
      
        // Tenta carregar recursos do EJB.
        delegate.getDelegateMethod(operation, new Class[] { ApplicationResources.class }, new Object[] { applicationResources },
          null, false, false).execute();

        // Armazena os servicos de Banco de Dados no contexto
        List<br.com.syvania.framework.core.dao.DBService> dbServicesList = applicationResources.getDbServices();
        List<String> dbServices = new ArrayList<String>();
        for (int i=0; i<dbServicesList.size(); i++) {
          if (dbServicesList.get(i).getActive()) {
            dbServices.add(dbServicesList.get(i).getName());
          }
        }
        // Transfere o objeto para uma lista de Strings.
        String[] services = new String[dbServices.size()];
        for (int i=0; i<dbServices.size(); i++) {
          services[i] = dbServices.get(i);
        }
        ctx.bind("net.persistencia.dbServices", services);
        
        // Armazena o captcha Service no contexto
        ctx.bind("jcaptchaService", new DefaultManageableImageCaptchaService());
      }
    }
  }

  /**
   *     Method: unloadResources
   *  Arguments: ApplicationResources applicationResources
   *    Returns: void
   * Description: Descarrega os recursos processados
   */
  public void unloadResources(ApplicationResources applicationResources) {
    super.unloadResources(applicationResources);

    // Aplica apenas caso tenha os recursos e a camada web
    if (applicationResources != null) {
      ApplicationLayer webLayer = applicationResources.getLayers().get("web");

      if (webLayer != null) {
        br.com.syvania.framework.util.context.Context ctx = webLayer.getContextInstance();

        br.com.syvania.framework.service.delegate.BaseDelegate delegate = applicationResources.getDelegate();
        String operation = "LoaderEJBLocal.unloadResources";

        // Descarrega os recursos do EJB.
        delegate.getDelegateMethod(operation, new Class[] { ApplicationResources.class }, new Object[] { applicationResources },
          null, false, false).execute();

        // Remove o objeto de captcha do contexto
        ctx.unbind("jcaptchaService");
        
        // Realiza os descarregamentos das chaves do contexto
        ctx.unload();
      }
    }
  }

}
