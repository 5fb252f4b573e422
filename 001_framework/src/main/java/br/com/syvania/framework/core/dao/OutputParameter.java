/*
 * Exposes the out flag that marks a parameter as an output one; BatchParameter implements it.
 */
package br.com.syvania.framework.core.dao;

public interface OutputParameter {

	public boolean isOut();

	public void setOut(boolean out);
}
