/*
 * Defines the session state kept for one user: the user and session ids, a current database
 * service and a list of selected ones, a free-form Properties map, the BaseUser details, and the
 * current system and application identifiers. It also provides a locale. Each value has a getter
 * and setter pair except the locale.
 */
package br.com.syvania.framework.core.bean;

import br.com.syvania.framework.auth.util.jaas.BaseUser;

import java.io.Serializable;
import java.util.Locale;
import java.util.Properties;

/**
 * {@code UserInfo}
 */
public interface UserInfo extends Serializable
{
	public String getUserSessionId();

	public void setUserSessionId(String userSessionId);

	public void setUserId(String userId);

	public String getUserId();
	
	public String getCurrentDbService();
	
	public void setCurrentDbService(String dbService);
	
	public String[] getSelectedDbServices();
	
	public void setSelectedDbServices(String[] dbServices);
	
	public Properties getProperties();
	
	public void setProperties(Properties userInformations);

	public BaseUser getUserInformations();
	
	public void setUserInformations(BaseUser userInformations);
	
	public String getCurrentSystemIdentifier();
	
	public void setCurrentSystemIdentifier(String identifierSystem);
	
	public String getCurrentApplicationIdentifier();
	
	public void setCurrentApplicationIdentifier(String identifierSystem);
	
	/**
	 * This is read-only: there is no setter, so an implementation must produce the locale itself.
	 */
	public Locale getUserLocale();
}
