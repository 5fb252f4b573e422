package br.com.syvania.framework.core.bean;

import java.security.Principal;

/**
 * {@code UserInfoAdapter}
 */
public interface UserInfoAdapter
{
	/**
	 * Uma instancia de {@code UserInfo} deve ser adaptada a partir do
	 * {@link Principal} informado.
	 * 
	 * @param userInfoAdapter o usuario a ser adaptado.
	 * @return a instancia de {@code UserInfo}.
	 */
	public UserInfo getUserInfo(final Principal userInfoAdapter);
}
