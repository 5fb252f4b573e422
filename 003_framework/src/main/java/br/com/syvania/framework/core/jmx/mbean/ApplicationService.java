/*
 * Publishes one application's loaded resources as a management bean. Each attribute reads through
 * the ApplicationResources given to the constructor at call time, so results show the current
 * state, not a snapshot taken at construction. Collections held by the resources are returned
 * either as typed arrays or as arrays of names. Description and deploy mode are the only
 * attributes that can be written. create and destroy have empty bodies, so registering or removing
 * the bean needs no setup or cleanup.
 */
package br.com.syvania.framework.core.jmx.mbean;

import br.com.syvania.framework.core.dao.DBService;
import br.com.syvania.framework.util.loader.ApplicationLayer;
import br.com.syvania.framework.util.loader.ApplicationResources;
import br.com.syvania.framework.util.locator.Locator;

import java.util.Collection;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import net.sf.jasperreports.engine.JasperReport;

/**
 * The application service subclass definition
 * @see br.com.syvania.framework.core.jmx.mbean.ApplicationServiceMBean
 */
@SuppressWarnings("unchecked")
public class ApplicationService implements ApplicationServiceMBean {

    /* ------------------------------------------------------------------------------------ */

    /* ATTRIBUTES */
    
    
    /** The application service prefix name */
    public static final String MBEAN_PREFIX_NAME = "net:service=APPLICATION,name=";
    
    /** The resources of the application */
    private ApplicationResources resources;
/* ------------------------------------------------------------------------------------ */

    /* CONSTRUCTORS */
    
    
    /**
     * Constructor for the class
     * @param resources the base data resources for the application service
     */
    public ApplicationService(ApplicationResources resources) {
        // The resources object is kept by reference, not copied, so the description and
        // deploy-mode setters write into the same object the caller passed in.
        this.resources = resources;
    }
    
/* ------------------------------------------------------------------------------------ */

    /* IMPLEMENTATION */
    
    
    /**
     * @see br.com.syvania.framework.core.jmx.mbean.ApplicationServiceMBean#getApplicationName()
     */
    public String getApplicationName() {
        return this.resources.getName();
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.ApplicationServiceMBean#getApplicationDescription()
     */
    public String getApplicationDescription() {
        return this.resources.getDescription();
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.ApplicationServiceMBean#setApplicationDescription(String)
     */
    public void setApplicationDescription(String description) {
        this.resources.setDescription(description);
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.ApplicationServiceMBean#getApplicationProperties()
     */
    public Properties getApplicationProperties() {
        return this.resources.getProperties();
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.ApplicationServiceMBean#getDeployMode()
     */
    public String getDeployMode() {
        return this.resources.getDeployMode();
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.ApplicationServiceMBean#setDeployMode(String)
     */
    public void setDeployMode(String deployMode) {
        this.resources.setDeployMode(deployMode);
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.ApplicationServiceMBean#getDAOFactory()
     */
    public String getDAOFactory() {
        // Returns only the name reported by the DAO factory object held in the resources, not the
        // factory itself.
        return this.resources.getDaoFactory().getName();
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.ApplicationServiceMBean#getBusinessDelegate()
     */
    public String getBusinessDelegate() {
        return this.resources.getDelegate().getName();
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.ApplicationServiceMBean#getDBServices()
     */
    public DBService[] getDBServices() {
        List<DBService> services = this.resources.getDbServices();
        // The array is sized to the list, so toArray fills it and returns it as is; an empty list
        // gives a zero-length array.
        return services.toArray((new DBService[services.size()]));
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.ApplicationServiceMBean#getApplicationLayers()
     */
    public ApplicationLayer[] getApplicationLayers() {
        // The elements come from the values of the layers map and follow that collection's
        // iteration order.
        Collection<ApplicationLayer> layers = this.resources.getLayers().values();
        return layers.toArray((new ApplicationLayer[layers.size()]));
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.ApplicationServiceMBean#getReports()
     */
    public String[] getReports() {
        // Each report is reduced to its name, and the array follows the iteration order of the
        // report manager's map values.
        Collection<JasperReport> reports = this.resources.getReportManager().getReports().values();
        String[] result = new String[reports.size()]; 
        // The counter starts at -1 and is pre-incremented, so the first report lands at index 0;
        // with three reports the names fill indexes 0, 1 and 2.
        int i = -1;
        for (JasperReport jReport : reports) {
            result[++i] = jReport.getName(); 
        }
        return result;
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.ApplicationServiceMBean#getDAOTypes()
     */
    public String[] getDAOTypes() {
        Collection<String> dao = this.resources.getDaoFactory().getDaoTypes().values();
        return dao.toArray(new String[dao.size()]);
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.ApplicationServiceMBean#getServiceLocators()
     */
    public String[] getServiceLocators() {
        // Locators are reported by the class name of each instance, not by their map keys, so two
        // entries of the same class give the same string twice.
        Collection<Locator> locators = this.resources.getDelegate().getLocators().values();
        String[] result = new String[locators.size()]; 
        int i = -1;
        for (Locator l : locators) {
            result[++i] = l.getClass().getName();
        }
        return result;
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.ApplicationServiceMBean#getFilters()
     */
    public String[] getFilters() {
        // Only the keys of the delegate's filter map are reported.
        Set<String> filters = this.resources.getDelegate().getFilters().keySet();
        return filters.toArray(new String[filters.size()]);
    }

    /**
     * @see br.com.syvania.framework.core.jmx.mbean.ApplicationServiceMBean#listServices()
     */
    public String listServices() {
        StringBuffer result = new StringBuffer();
        // Every service ID is followed by a comma, a space and a newline, the last one included:
        // IDs "a" and "b" give "a, \nb, \n", and no services give an empty string.
        Set<String> services = this.resources.getDelegate().getServices().keySet();
        for (String serviceID : services) {
            result.append(serviceID + ", \n");
        }
        return result.toString();
    }

    /**
     * @see br.com.syvania.framework.core.jmx.MBean#create()
     */
    public void create() {
    }

    /**
     * @see br.com.syvania.framework.core.jmx.MBean#destroy()
     */
    public void destroy() {
    }

    
}
