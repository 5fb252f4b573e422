package br.com.syvania.framework.util.loader;

import br.com.syvania.framework.core.bean.ApplicationIdentifierAware;
import br.com.syvania.framework.core.dao.DAOFactory;
import br.com.syvania.framework.core.dao.DBService;
import br.com.syvania.framework.service.delegate.BaseDelegate;
import br.com.syvania.framework.service.report.BaseReportManager;
import br.com.syvania.framework.util.log.BaseLogManager;

import java.beans.XMLDecoder;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Java Class to represent a loadable representation/configuration of an
 * application.
 */
public class ApplicationResources implements Serializable, ApplicationIdentifierAware {
	/**
	 * Identification key that identifies the application resource
	 */
	public static String APPLICATION_RESOURCES_KEY = "br.com.syvania.framework.util.loader.applicationResources";

	private static final long serialVersionUID = -1687033293130085172L;

	/**
	 * Log instance for this class.
	 */
	protected static final Log log = LogFactory.getLog(ApplicationResources.class);

	/**
	 * Name of the application.
	 */
	private String name;

	/**
	 * Description of the application.
	 */
	private String description;

	/**
	 * Identifier of the system
	 */
	private String identifierSystem;

	/**
	 * Identifier of the application
	 */
	private String identifierApplication;

	/**
	 * Represents the deployMode of the application
	 */
	private String deployMode;

	/**
	 * Represents the optional log manager.
	 */
	private BaseLogManager logManager;

	/**
	 * Represents the delegate service.
	 */
	private BaseDelegate delegate;

	/**
	 * Represnets the optional report manager service, responsable for generate
	 * and modify reports.
	 */
	private BaseReportManager reportManager;

	/**
	 * Responsable for getting the Data Access implementations, once one new DAO
	 * implementation is needed than one new factory will return one DAO.
	 */
	private DAOFactory daoFactory;

	/**
	 * Properties associated to the application.
	 */
	private Properties properties = new Properties();

	/**
	 * Available DBService to communicate with a database.
	 */
	private List<DBService> dbServices = new ArrayList<DBService>();

	/**
	 * The Application layers collection.
	 */
	private Map<String, ApplicationLayer> layers = new HashMap<String, ApplicationLayer>();

	/**
	 * The guest user name used to acess the system
	 */
	private String guestUserName;

	/**
	 * method configure.
	 * 
	 * @param xmlStream
	 *            the stream containing the xml configuration of the application
	 * @param classLoader
	 *            the class loader used to configure the ApplicationResource. If
	 *            passed as null, we default to the thread context class loader,
	 *            or else to the ApplicationResources class loader.
	 * 
	 * @return the ApplicationResources object.
	 */
	public static ApplicationResources configure(InputStream xmlStream, ClassLoader classLoader) {
		ApplicationResources resources = null;

		if (classLoader == null) {
			classLoader = Thread.currentThread().getContextClassLoader();
			if (classLoader == null) {
				classLoader = ApplicationResources.class.getClassLoader();
			}
		}

		if (xmlStream != null) {
			resources = (ApplicationResources) new XMLDecoder(xmlStream, null, null, classLoader)
					.readObject();
		}

		return resources;
	}

	/**
	 * Getting the DBServices property.
	 * 
	 * @return the dbServices property.
	 */
	public List<DBService> getDbServices() {
		return dbServices;
	}

	/**
	 * Setting the dbservices property.
	 * 
	 * @param dbServices
	 *            set the dbServices property.
	 */
	public void setDbServices(List<DBService> dbServices) {
		this.dbServices = dbServices;
	}

	/**
	 * Getting the Description.
	 * 
	 * @return the description property.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Setting the Description.
	 * 
	 * @param description
	 *            set the description property.
	 */
	public void setDescription(String description) {
		log.info("Setting Description of '" + this.name + "': " + description);
		this.description = description;
	}

	/**
	 * Gets the system identifier for auditing
	 * 
	 * @return the identifierSystem
	 */
	public String getIdentifierSystem() {
		return identifierSystem;
	}

	/**
	 * Sets the system identifier for auditing
	 * 
	 * @param identifierSystem
	 *            the identifierSystem to set
	 */
	public void setIdentifierSystem(String identifierSystem) {
		this.identifierSystem = identifierSystem;
	}

	/**
	 * Gets the application identifier for auditing
	 * 
	 * @return the identifierApplication
	 */
	public String getIdentifierApplication() {
		return identifierApplication;
	}

	/**
	 * Sets the application identifier for auditing
	 * 
	 * @param identifierApplication
	 *            the identifierApplication to set
	 */
	public void setIdentifierApplication(String identifierApplication) {
		this.identifierApplication = identifierApplication;
	}

	/**
	 * Getting the name.
	 * 
	 * @return the name property.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Setting the name.
	 * 
	 * @param name
	 *            set the name property.
	 */
	public void setName(String name) {
		log.info("Loading a new J2EE Application: " + name);
		this.name = name;
	}

	/**
	 * Getting the properties.
	 * 
	 * @return the properties property.
	 */
	public Properties getProperties() {
		return properties;
	}

	/**
	 * Setting the properties.
	 * 
	 * @param properties
	 *            set the properties property.
	 */
	public void setProperties(Properties properties) {
		this.properties = properties;
	}

	/**
	 * Getting the deployMode.
	 * 
	 * @return the deployMode property.
	 */
	public String getDeployMode() {
		return deployMode;
	}

	/**
	 * Setting the deployMode.
	 * 
	 * @param deployMode
	 *            set the deployMode property.
	 */
	public void setDeployMode(String deployMode) {
		log.info("Setting Deploy Mode of '" + this.name + "': " + deployMode);
		this.deployMode = deployMode;
	}

	/**
	 * Getting the delegate.
	 * 
	 * @return the delegate property.
	 */
	public BaseDelegate getDelegate() {
		return delegate;
	}

	/**
	 * Setting the delegate.
	 * 
	 * @param delegate
	 *            set the delegate property.
	 */
	public void setDelegate(BaseDelegate delegate) {
		log.info("Setting Delegate of '" + this.name + "': " + delegate.getName());
		this.delegate = delegate;
	}

	/**
	 * Getting the reportManager.
	 * 
	 * @return the reportManager property.
	 */
	public BaseReportManager getReportManager() {
		return reportManager;
	}

	/**
	 * Setting the reportManager.
	 * 
	 * @param reportManager
	 *            set the reportManager property.
	 */
	public void setReportManager(BaseReportManager reportManager) {
		log.info("Setting Report Manager Service of '" + this.name + "'");
		this.reportManager = reportManager;
	}

	/**
	 * Getting the daoFactory.
	 * 
	 * @return the daoFactory property.
	 */
	public DAOFactory getDaoFactory() {
		return daoFactory;
	}

	/**
	 * Setting the daoFactory.
	 * 
	 * @param daoFactory
	 *            set the daoFactory property.
	 */
	public void setDaoFactory(DAOFactory daoFactory) {
		if (log.isInfoEnabled()) {
			log.info("Setting DAO Factory of '" + this.name + "': " + daoFactory.getName());
		}

		this.daoFactory = daoFactory;
	}

	/**
	 * Getting the layers.
	 * 
	 * @return the layers property.
	 */
	public Map<String, ApplicationLayer> getLayers() {
		return layers;
	}

	/**
	 * Setting the layers.
	 * 
	 * @param layers
	 *            set the layers property.
	 */
	public void setLayers(Map<String, ApplicationLayer> layers) {
		this.layers = layers;
	}

	/**
	 * Getting the logManager.
	 * 
	 * @return the logManager property.
	 */
	public BaseLogManager getLogManager() {
		return logManager;
	}

	/**
	 * Setting the logManager.
	 * 
	 * @param logManager
	 *            set the logManager property.
	 */
	public void setLogManager(BaseLogManager logManager) {
		log.info("Setting LogManager : " + logManager.getName());
		this.logManager = logManager;
	}

	/**
	 * @see br.com.syvania.framework.core.bean.ApplicationIdentifierAware#getApplicationIdentifier()
	 */
	public String getApplicationIdentifier() {
		return this.identifierApplication;
	}

	/**
	 * Getting the guestUserName.
	 * 
	 * @return the guestUserName property.
	 */
	public String getGuestUserName() {
		return guestUserName;
	}

	/**
	 * Setting the guestUserName.
	 * 
	 * @param guestUserName
	 *            set the guestUserName property.
	 */
	public void setGuestUserName(String guestUserName) {
		this.guestUserName = guestUserName;
	}
}
