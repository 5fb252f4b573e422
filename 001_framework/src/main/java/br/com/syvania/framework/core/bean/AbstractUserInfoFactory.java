package br.com.syvania.framework.core.bean;

/**
 * {@code AbstractUserInfoFactory} é a fábrica base de instâncias de {@link UserInfo}.
 */
public abstract class AbstractUserInfoFactory
{
	/**
	 * Provê uma instância de UserInfo.
	 * @return uma instância de UserInfo.
	 * @see UserInfo
	 */
	public abstract UserInfo getUserInfo();
}
