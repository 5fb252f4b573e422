package br.com.syvania.framework.util.loader;

import br.com.syvania.framework.util.context.Context;
import br.com.syvania.framework.util.reflection.ReflectionUtil;

import java.io.Serializable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A layer of the application, with its loader, context and server
 * configuration.
 * 
 */
public class ApplicationLayer implements Serializable {
	private static final long serialVersionUID = 3271409447477377399L;

	/**
	 * Log instance for this class.
	 */
	private final static Log log = LogFactory.getLog(ApplicationLayer.class);

	/**
	 * Show the core layer identification
	 */
	public final static String CORE_LAYER = "core";

	/**
	 * Show the web layer identification
	 */
	public final static String WEB_LAYER = "web";

	/**
	 * The name of the layer.
	 */
	private String name;

	/**
	 * The class name of the loader.
	 */
	private String loader;

	/**
	 * The class which provides the context
	 */
	private String context;

	/**
	 * Configuration of the server (EJB Only)
	 */
	private String serverConfig;

	/**
	 * The instance of the loader.
	 */
	private transient Loader loaderInstance;

	/**
	 * The instance of the context.
	 */
	private transient Context contextInstance;

	/**
	 * To instance of the stored serverConfig
	 */
	private transient ServerConfig serverConfigInstance;

	/**
	 * Retrieve the class name of the context.
	 * 
	 * @return the context property.
	 */
	public String getContext() {
		return this.context;
	}

	/**
	 * Setting the class name of the context.
	 * 
	 * @param context
	 *            set the context property.
	 */
	public void setContext(String context) {
		log.info("Setting the context of '" + this.name + "' Application Layer: " + context);
		this.context = context;
	}

	/**
	 * Getting the loader.
	 * 
	 * @return the loader property.
	 */
	public String getLoader() {
		return loader;
	}

	/**
	 * Setting the loader.
	 * 
	 * @param loader
	 *            set the loader property.
	 */
	public void setLoader(String loader) {
		log.info("Setting the loader of '" + this.name + "' Application Layer: " + loader);
		this.loader = loader;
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
		log.info("Loading a new Application Layer: " + name);
		this.name = name;
	}

	/**
	 * Getting the serverConfig.
	 * 
	 * @return the serverConfig property.
	 */
	public String getServerConfig() {
		return serverConfig;
	}

	/**
	 * Setting the serverConfig.
	 * 
	 * @param serverConfig
	 *            set the serverConfig property.
	 */
	public void setServerConfig(String serverConfig) {
		log.info("Loading a new Server configuration: " + serverConfig);
		this.serverConfig = serverConfig;
	}

	/**
	 * Creates the loader instance based on the object.
	 * 
	 * @return the loader instance.
	 */
	public Loader getLoaderInstance() {
		if (this.loaderInstance == null) {
			this.loaderInstance = (Loader) ReflectionUtil.newInstance(this.loader);
		}
		return this.loaderInstance;
	}

	/**
	 * Creates the context instance based on the object.
	 * 
	 * @return the context instance.
	 */
	public Context getContextInstance() {
		if (this.contextInstance == null) {
			// Find the context class
			Class contextClass = ReflectionUtil.findClass(this.context);

			// Create the context based on the class
			this.contextInstance = (Context) ReflectionUtil.newInstance(contextClass);

			// Loading the context on object way
			this.contextInstance = (Context) ReflectionUtil.invokeMethod("load", new Class[] { ServerConfig.class },
					new Object[] { this.getServerConfigInstance() }, this.contextInstance, contextClass);
		}
		return this.contextInstance;
	}

	/**
	 * Setting the contextInstance property.
	 * 
	 * @param contextInstance
	 *            set the contextInstance property.
	 */
	public void setContextInstance(Context contextInstance) {
		this.contextInstance = contextInstance;
	}

	/**
	 * Setting the serverConfigInstance property.
	 * 
	 * @param serverConfigInstance
	 *            set the serverConfigInstance property.
	 */
	public void setServerConfigInstance(ServerConfig serverConfigInstance) {
		this.serverConfigInstance = serverConfigInstance;
	}

	/**
	 * Getting the serverConfigInstance property, creating one instance based on
	 * the class name if is null on the instance then.
	 * 
	 * @return the serverConfigInstance property.
	 */
	public ServerConfig getServerConfigInstance() {
		// Case no one instance were created and there is a class to use to
		// create them
		if ((this.serverConfigInstance == null) && (this.serverConfig != null)) {
			// Creates the instance of the class
			this.serverConfigInstance = (ServerConfig) ReflectionUtil.newInstance(this.serverConfig);
		}
		return this.serverConfigInstance;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "name=" + this.name + "," + "loader=" + this.loader;
	}
}
