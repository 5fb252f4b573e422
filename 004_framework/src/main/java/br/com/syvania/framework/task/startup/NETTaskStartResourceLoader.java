/*
 * Servlet listener that finds the task startup XML on the classpath, hands it out as a stream and
 * remembers the class loader that found it. getApplicationLoaderFile tries three loaders in turn
 * and fills a buffered wrapper with the stream. getWebClassLoader then returns the loader captured
 * on the first call.
 */
package br.com.syvania.framework.task.startup;

import br.com.syvania.framework.service.delegate.BaseDelegate;
import br.com.syvania.framework.web.BaseServletListener;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletContextEvent;

public class NETTaskStartResourceLoader extends BaseServletListener {

	private static final String APPLICATION_PROPERTIES = "br/com/syvania/framework/task/startup/taskstart.xml";

	private ClassLoader classLoader;

	public InputStream getApplicationLoaderFile() {

		WrapInputStream result = new WrapInputStream();
		// The lock is on the class, so lookups and the first-set check on classLoader are
		// serialized across all instances.
		synchronized (NETTaskStartResourceLoader.class) {
			ClassLoader found = getResourceInfo(APPLICATION_PROPERTIES, result);
			// Only the first loader found is kept. Later calls still return a fresh stream but
			// never replace it.
			if (this.classLoader == null) {
				this.classLoader = found;
			}
		}

		return result;
	}

	public ClassLoader getWebClassLoader() {
		return classLoader;
	}

	/**
	 * Procura o recurso nos class loaders de contexto, de sistema e desta classe,
	 * nessa ordem, e devolve o class loader onde foi encontrado.
	 */
	private ClassLoader getResourceInfo(String resource, WrapInputStream wrapInputStream) {
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		InputStream in = classLoader.getResourceAsStream(resource);

		if (in == null) {
			classLoader = ClassLoader.getSystemClassLoader();
			in = classLoader.getResourceAsStream(resource);
		}

		if (in == null) {
			classLoader = NETTaskStartResourceLoader.class.getClassLoader();
			in = classLoader.getResourceAsStream(resource);
		}

		// When none of the three loaders has the resource, no stream is returned.
		if (in == null) {
			throw new IllegalStateException("Nao achei no classpath: " + resource);
		}

		wrapInputStream.setIn(in);

		return classLoader;
	}

	public InputStream loadServices() {
		return null;
	}

	public void init(BaseDelegate delegate, ServletContextEvent event) {
	}

	public InputStream[] loadReports() {
		return null;
	}

	public Properties getApplicationProperties() {
		return null;
	}

	/**
	 * BufferedInputStream created with no source, so the real stream can be set later through the
	 * protected in field. It must not be read before setIn.
	 */
	private class WrapInputStream extends BufferedInputStream {
		public WrapInputStream() {
			super(null);
		}

		public void setIn(InputStream in) {
			this.in = in;
		}
	}

}
