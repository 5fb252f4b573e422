/*
 * Declares a serializable store that is loaded with a server configuration, binds, unbinds and
 * looks up values by string key, and can be unloaded.
 */
package br.com.syvania.framework.util.context;

import br.com.syvania.framework.util.loader.ServerConfig;

import java.io.Serializable;

public interface Context extends Serializable {

	Context load(ServerConfig config);

	void unload();

	void bind(String key, Object value);
	
	void unbind(String key);
	
	Object lookup(String key);
	
	boolean isEmpty();

}
