/*
 * Two flags: whether registration is deferred until first use, and whether it has already
 * happened; DAOFactory reads the same pair on DBService.
 */
package br.com.syvania.framework.core.dao;

public interface LazyRegister {

	public boolean isLazy();

	public void setLazy(boolean lazy);

	public boolean isRegistred();

	public void setRegistred(boolean registred);
}
