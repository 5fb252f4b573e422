package br.com.syvania.framework.util.loader;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Resource loader abstraction to get resources bundled on applications.
 * 
 */
public class ResourceLoader implements Serializable {

	private static final long serialVersionUID = -8938293108149851164L;

	/**
	 * The original name of the resource (relative path)
	 */
	private String resource;

	/**
	 * The URL of the resource (only the original URL).
	 */
	private URL url;

	/**
	 * Stream of the Resource.
	 */
	private transient InputStream stream;

	/**
	 * Log instance for this class.
	 */
	private final static Log log = LogFactory.getLog(ResourceLoader.class);

	/**
	 * Constructor. Locates the URL and stream of the resource.
	 * 
	 * @param resource
	 *            the name of the resource (path to reach resources, that is
	 *            relative to the PATH).
	 */
	public ResourceLoader(String resource) {
		this.resource = resource;
		this.loadResources();
	}

	/**
	 * Property that has to be used to load the resources.
	 * 
	 * @return the resource.
	 */
	public String getResource() {
		return resource;
	}

	/**
	 * Setting the resource.
	 * 
	 * @param resource
	 *            the resource to set.
	 */
	public void setResource(String resource) {
		this.resource = resource;
	}

	/**
	 * @return the stream
	 */
	public InputStream getStream() {
		return stream;
	}

	/**
	 * @param stream
	 *            the stream to set
	 */
	public void setStream(InputStream stream) {
		this.stream = stream;
	}

	/**
	 * @return the url
	 */
	public URL getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(URL url) {
		this.url = url;
	}

	/**
	 * Locate the URL and the stream of the resource, trying several class
	 * loaders in turn.
	 */
	private void loadResources() {
		ClassLoader contextLoader = Thread.currentThread().getContextClassLoader();
		if (contextLoader != null) {
			// Loading the URL references to the resource
			this.url = contextLoader.getResource(this.resource);

			// Loading the stream resources.
			this.stream = contextLoader.getResourceAsStream(this.resource);
		}

		// Case the stream was not found by the context class loader
		if (this.stream == null) {
			// Loading using the system class loader
			this.stream = ClassLoader.getSystemResourceAsStream(this.resource);
		}

		// Case the URL was not found by the context class loader
		if (this.url == null) {
			// Loading the url using the system class loader
			this.url = ClassLoader.getSystemResource(this.resource);
		}

		// Case the stream is still not found
		if (this.stream == null) {
			// Loading using the class loader of this class
			this.stream = ResourceLoader.class.getResourceAsStream(toAbsolute(this.resource));
		}

		// Case the URL is still not found
		if (this.url == null) {
			// Loading the url using the class loader of this class
			this.url = ResourceLoader.class.getResource(toAbsolute(this.resource));
		}

		// Case still the resource was not loaded
		if (this.url == null) {
			log.warn("Not possible to locate the URL for resource : "
					+ this.resource
					+ ", check that the resource is available on the classpath.");
		}
		// Case still the stream resource was not loaded
		if (this.stream == null) {
			log.warn("Not possible to locate the InputStream for resource : "
					+ this.resource
					+ ", check that the resource is available on the classpath.");
		}
	}

	/**
	 * Makes the name absolute so it is resolved from the classpath root.
	 */
	private static String toAbsolute(String name) {
		return name.startsWith("/") ? name : "/" + name;
	}

	/**
	 * Close the stream.
	 */
	public void closeStream() {
		try {
			// Closing the stream, when the resource was found.
			if (this.stream != null) {
				this.stream.close();
			}
		} catch (IOException exception) {
			// Don't do anything by now.
			return;
		} finally {
			this.stream = null;
		}
	}
}
