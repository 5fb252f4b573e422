package br.com.syvania.framework.core.facade.helper;

/**
 * Fornece o {@link State} atual.
 * 
 */
public interface StateCallback {

	/**
	 * StateHolderContext calls this on every principal lookup and does not keep the result.
	 */
	State getState();

}
