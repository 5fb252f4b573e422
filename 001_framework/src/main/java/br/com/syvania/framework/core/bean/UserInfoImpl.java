/*
 * Holds one user's session state: identity, session id, database services, system and application
 * identifiers, and a Properties map. The database service setters copy their values into that map
 * under fixed keys, and host name and IP address are kept only there. A later setProperties call
 * therefore replaces all of those entries at once. The default map redirects the deprecated
 * identityOperator key to the operator identifier when reading or checking keys, so older callers
 * find the value stored under the new key.
 */
package br.com.syvania.framework.core.bean;

import br.com.syvania.framework.auth.util.jaas.BaseUser;
import br.com.syvania.framework.auth.util.jaas.SecurityParametersEnum;

import java.security.Principal;
import java.util.Locale;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;

/**
 * {@code UserInfoImpl} é a implementação padrão de {@link UserInfo}.
 */
public class UserInfoImpl implements UserInfo, ApplicationIdentifierAware
{
	/**
	 * Chave para o par de propreidades ipAddress.
	 */
	public final static String IP_ADDRESS = "ipAddress";
	
	/**
	 * Chave para o par de propreidades hostName.
	 */
	public final static String HOST_NAME = "hostName";

	private static final long serialVersionUID = 3761692277474735926L;

	private String userId;
	private String userSessionId;
	/**
	 * containsKey, get and both getProperty forms rewrite the old key before delegating. Writes
	 * are not redirected, so values must be stored under the new identifier.
	 */
	private Properties properties = new Properties() 
	{
		private static final long serialVersionUID = 2636450826546553703L;
		@Deprecated
		private static final String IDENTITY_OPERATOR = "identityOperator";
		
		@Override
        public synchronized boolean containsKey(Object key)
        {
			if(IDENTITY_OPERATOR.equals(key))
			{
				key = SecurityParametersEnum.IDENTIFICATION_OPERATOR.identifier;
			}
	        return super.containsKey(key);
        }

		@Override
        public synchronized Object get(Object key)
        {
            if(IDENTITY_OPERATOR.equals(key))
            {
                key = SecurityParametersEnum.IDENTIFICATION_OPERATOR.identifier;
            }
            return super.get(key);
        }

		@Override
        public String getProperty(String key)
        {
            if(IDENTITY_OPERATOR.equals(key))
            {
                key = SecurityParametersEnum.IDENTIFICATION_OPERATOR.identifier;
            }
            return super.getProperty(key);
        }

		@Override
        public String getProperty(String key, String defaultValue)
        {
            if(IDENTITY_OPERATOR.equals(key))
            {
                key = SecurityParametersEnum.IDENTIFICATION_OPERATOR.identifier;
            }
            return super.getProperty(key, defaultValue);
        }
	};
	private String dbService;
	private String[] dbServices;
	private BaseUser baseUser;
	private String currentSystemIdentifier;
	private String currentApplicationIdentifier;
	
	public UserInfoImpl()
	{}
	
	/**
	 * The principal must not be null because its name is read. A null Properties keeps the
	 * aliasing default map, while a supplied map replaces it and the old-key redirect no longer
	 * applies.
	 */
	public UserInfoImpl(Principal user, Properties properties)
	{
		this.userId = user.getName();
		if(properties != null)
		{
			this.properties = properties;
		}
	}
	
	/**
	 * Both values go through setProperty, which is a Hashtable put, so a null ip or host throws
	 * NullPointerException.
	 */
	public UserInfoImpl(String userSessionId, String ip, String host)
	{
		this.userSessionId = userSessionId;
		this.setIpAddress(ip);
		this.setHostName(host);
	}

	/**
	 * Returns the same field as getCurrentApplicationIdentifier, to satisfy
	 * ApplicationIdentifierAware.
	 */
	public String getApplicationIdentifier()
    {
	    return currentApplicationIdentifier;
    }

	public String getCurrentApplicationIdentifier()
	{
		return currentApplicationIdentifier;
	}

	public String getCurrentDbService()
	{
		return dbService;
	}

	public String getCurrentSystemIdentifier()
	{
		return currentSystemIdentifier;
	}

	public String getHostName()
	{
		return this.properties.getProperty(HOST_NAME);
	}

	public String getIpAddress()
	{
		return this.properties.getProperty(IP_ADDRESS);
	}

	public String getName()
	{
		return null;
	}

	public Properties getProperties()
	{
		return properties;
	}

	public String[] getSelectedDbServices()
	{
		return dbServices;
	}

	public String getUserId()
	{
		return userId;
	}

	public BaseUser getUserInformations()
	{
		return baseUser;
	}

	/**
	 * Ignores the user and returns the JVM default locale.
	 */
	public Locale getUserLocale()
	{
		return Locale.getDefault();
	}

	public String getUserSessionId()
	{
		return userSessionId;
	}

	public void setCurrentApplicationIdentifier(String identifierApplication)
	{
		this.currentApplicationIdentifier = identifierApplication;
	}

	/**
	 * Blank input such as " " still sets the field but removes current.db.service, so the map
	 * never holds a blank service name. Non-blank input is copied into the map.
	 */
	public void setCurrentDbService(String dbService)
	{
		this.dbService = dbService;
		if(StringUtils.isNotBlank(dbService))
		{
			this.properties.setProperty("current.db.service", dbService);
		}
		else
		{
			this.properties.remove("current.db.service");
		}
	}

	public void setCurrentSystemIdentifier(String identifierSystem)
	{
		this.currentSystemIdentifier = identifierSystem;
	}

	/**
	 * Host name and IP address have no fields of their own and exist only as map entries.
	 */
	public void setHostName(String hostName)
	{
		this.properties.setProperty(HOST_NAME, hostName);
	}

	public void setIpAddress(String ipAddress)
	{
		this.properties.setProperty(IP_ADDRESS, ipAddress);
	}

	/**
	 * Replaces the map wholesale, which drops the copied database service entries, the host name,
	 * the IP address and the old-key redirect unless the new map supplies them.
	 */
	public void setProperties(Properties properties)
	{
		this.properties = properties;
	}

	public void setSelectedDbServices(String[] dbServices)
	{
		this.dbServices = dbServices;
		// Stored with put, not setProperty, so getProperty returns null for this non-String value
		// and it must be read with get. A null array removes the key, as setCurrentDbService does.
		if(dbServices != null)
		{
			this.properties.put("selected.db.services", dbServices);
		}
		else
		{
			this.properties.remove("selected.db.services");
		}
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	public void setUserInformations(BaseUser baseUser)
    {
		this.baseUser = baseUser;
    }

	public void setUserSessionId(String userSessionId)
	{
		this.userSessionId = userSessionId;
	}

}
