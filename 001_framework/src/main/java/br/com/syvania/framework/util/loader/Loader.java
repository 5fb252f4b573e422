/*
 * Hooks that set up and tear down state for an application's resources.
 */
package br.com.syvania.framework.util.loader;

public interface Loader {
	public void loadResources(ApplicationResources resources);

	public void unloadResources(ApplicationResources resources);
}
