package br.com.syvania.framework.web.taglib.navigation;

import fr.improve.struts.taglib.layout.crumb.Crumb;
import fr.improve.struts.taglib.layout.crumb.CrumbImpl;

/**
 * Conteudo do breadcrumb
 * 
 *
 */
public class BreadCrumbImpl extends CrumbImpl implements Crumb {

    /** Representa a opcao de levar ao breadcrumb do menu inicial.*/
    private String initialMenu;
    /**
     * Nome do parametro a ser incluido na URL
     */
    private String urlParameter;

    /**
     * Read with Boolean.valueOf. Only "true", in any case, makes the link use the principal's
     * urlAndContextWebApp.
     */
    public String getInitialMenu() {
        return initialMenu;
    }

    public void setInitialMenu(String initialMenu) {
        this.initialMenu = initialMenu;
    }

    /**
     * @return urlParameter
     */
    public String getUrlParameter() {
        // Name looked up first as a request parameter, then as a request attribute, and appended
        // to the link.
        return urlParameter;
    }

    /**
     * Define o nome do parametro a ser incluido na URL.
     *
     * @param urlParameter
     */
    public void setUrlParameter(String urlParameter) {
        this.urlParameter = urlParameter;
    }
}
