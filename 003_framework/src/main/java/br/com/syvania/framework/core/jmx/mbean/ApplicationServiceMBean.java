package br.com.syvania.framework.core.jmx.mbean;

import br.com.syvania.framework.core.dao.DBService;
import br.com.syvania.framework.core.jmx.MBean;
import br.com.syvania.framework.util.loader.ApplicationLayer;

import java.util.Properties;

/**
 * A holder for management attributes.
 */
public interface ApplicationServiceMBean extends MBean {

    /*
     * This attribute holds the name of the application
     */
    public String getApplicationName();

    /*
     * This attribute holds a brief description about the application
     */
    public String getApplicationDescription();
    
    /*
     * This attribute holds a brief description about the application
     */
    public void setApplicationDescription(String description);
    
    /*
     * This attribute holds a properties about the application
     */
    public Properties getApplicationProperties();
    
    /*
     * This attribute holds a deploy mode of the application
     */
    public String getDeployMode();
    
    /*
     * This attribute holds a deploy mode of the application
     */
    public void setDeployMode(String deployMode); 

    /*
     * This attribute holds the current DAO Factory implementation used by this
     * application
     */
    public String getDAOFactory();
    
    /*
     * This attribute holds the current Business Delegate implementation used by this
     * application
     */
    public String getBusinessDelegate();

    /*
     * This attribute holds the collection of databases connections available to this application
     */
    public DBService[] getDBServices();

    /*
     * This attribute holds the collection of the application layers
     */
    public ApplicationLayer[] getApplicationLayers();

    /*
     * This attribute holds the name of all the reports available to this application
     */
    public String[] getReports();

    /*
     * This attribute holds the collection of the types of DAOs available to this application
     */
    public String[] getDAOTypes();

    /*
     * This attribute holds the collection of the Service Locators available to this application
     */
    public String[] getServiceLocators();

    /*
     * This attribute holds the collection of the types of filters available to this application
     */
    public String[] getFilters();

    /*
     * This attribute shows the services proxies that are loaded into the local
     * business delegate
     */
    public String listServices();

}
