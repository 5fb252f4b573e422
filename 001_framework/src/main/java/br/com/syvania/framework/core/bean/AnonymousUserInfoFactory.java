package br.com.syvania.framework.core.bean;

/**
 * {@code AnonymousUserInfoFactory} é a fábrica que não provê usuário (anônimo).
 */
public class AnonymousUserInfoFactory extends AbstractUserInfoFactory
{

	public UserInfo getUserInfo()
	{
		// Anonymous access means callers always get null and must handle it.
		return null;
	}

}
