/*
 * Gives a UserInfo view of a JAAS Principal whose per-user settings (current and selected database
 * services, system identifier) live in a Properties object obtained from the principal by
 * reflection. getUserInfo wraps the principal in a new inner object on each call, so the
 * principal's properties are the state shared between calls. Database service names are checked
 * against the selected list, first exactly and then ignoring case, and otherwise fall back to a
 * service from the DAO factory. The two identifier fields name entries that are looked up in the
 * CoreContext.
 */
package br.com.syvania.framework.core.bean;

import br.com.syvania.framework.auth.util.jaas.BaseUser;
import br.com.syvania.framework.core.context.CoreContext;
import br.com.syvania.framework.core.dao.DAOFactory;
import br.com.syvania.framework.core.dao.DBService;
import br.com.syvania.framework.util.loader.ApplicationResources;
import br.com.syvania.framework.util.loader.spring.SpringApplicationResources;
import br.com.syvania.framework.util.reflection.ReflectionUtil;

import java.security.Principal;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Esta é uma implmentação padrão para o Adaptador do Usuário, esta
 * implementação é para o CORE com JAAS.</p>
 *
 */
public class DefaultCoreUserInfoAdapter implements UserInfoAdapter{
	
	/** Logger */
	protected static final Log log = LogFactory.getLog(DefaultCoreUserInfoAdapter.class);
	
	/** Identificador da Applicação */
	private String identifierApplicationId;
	
	/** Identificador do Sistema */
	private String identifierSystemId;
	
	/**
	 * Cria o UserInfo para o Principal informado.
	 */
	public UserInfo getUserInfo(Principal principal) {
		// A new wrapper is built on each call. When the principal has no getProperties method,
		// values written through one wrapper are not seen by the next, because the fallback
		// Properties belongs to the wrapper.
		return new CoreUserInfo(principal);
	}
		
	
	/**
	 * Classe interna respossável por recuperar informações do usuário (UserInfo).</p>
	 *
	 */
	private class CoreUserInfo implements UserInfo {
		
		private static final String GET_PROPERTIES = "getProperties";
		
		private static final long serialVersionUID = 3060177649231571723L;
		
		/**
		 * This is resolved when the wrapper is constructed, so a CoreContext must already be
		 * obtainable by then.
		 */
		private ApplicationResources applicationResources = (ApplicationResources) CoreContext.getContext().lookup(SpringApplicationResources.APPLICATION_RESOURCES_KEY);
		
		private Properties properties;
		
		private Principal principal;
		
		public CoreUserInfo(Principal principal){
			this.principal = principal;
		}
		
		public String getCurrentApplicationIdentifier() {
			return (String) CoreContext.getContext().lookup(identifierApplicationId);
		}

		public String getCurrentDbService() {
			// Example: stored "oracle" with selected services {"ORACLE", "PG"} fails the exact
			// check, matches ignoring case and returns "ORACLE"; the stored value keeps its
			// original spelling.
			String result = getPrincipalProperties().getProperty("current.db.service");
			if (result != null) {
				List<String> dbServices = Arrays.asList(getSelectedDbServices());
				if (!dbServices.contains(result)) {
					boolean matchedIgnoreCase = false;
					for (String dbService : dbServices) {
						if (dbService.equalsIgnoreCase(result)) {
							result = dbService;
							matchedIgnoreCase = true;
							break;
						}
					}
					if (!matchedIgnoreCase) {
						log.warn("Could not find a dbService for the required dbService : " + result);
						// A name outside the selected list is discarded, so the default below
						// replaces it.
						result = null;
					}
				}
			}

			if (result == null) {
				// The default is the first service in the factory map's iteration order, taken
				// from getDBServices() rather than the default DAO's map. It is written back so
				// later calls return it directly. Iterator.next throws NoSuchElementException when
				// no service is configured.
				result = applicationResources.getDaoFactory().getDBServices().values().iterator().next().getName();
				log.warn("Using the first dbService that is confgiured for the enviroment. " + result);
				getPrincipalProperties().setProperty("current.db.service", result);
				if (log.isDebugEnabled()){
					log.debug("Current Database Service was not configured for this context, setting the current database service to " + result);
				}
			}
			
			return result;
		}

		public String getCurrentSystemIdentifier() {
			// With no lookup name configured, the identifier comes from the principal's
			// "identifier.system.id" property; otherwise the context entry's toString is returned.
			if(identifierSystemId == null){
				return getPrincipalProperties().getProperty("identifier.system.id");
			}else{
				Object result = CoreContext.getContext().lookup(identifierSystemId);
				return result == null ? null : result.toString();
			}
		}

		public Properties getProperties() {
			return getPrincipalProperties();
		}

		public String[] getSelectedDbServices() {
			// Read with get rather than getProperty because the value under this key is a String
			// array, which getProperty does not return.
			String[] result = (String[]) getPrincipalProperties().get("selected.db.services");
			// When no array is stored, the names of the default DAO's services are used; they are
			// rebuilt on each call and never saved.
			if (result == null) {
				DAOFactory daoFactory = applicationResources.getDaoFactory();
				Map<String, DBService> dbServiceMap = daoFactory.getDBServices(daoFactory.getDefaultDAO());
				Collection dbServices = dbServiceMap.keySet();
				result = new String[dbServices.size()];
				dbServices.toArray(result);
			}
			return result;
		}

		public String getUserId() {
			return principal.getName();
		}

		public String getUserSessionId() {
			return null;
		}
		
		public void setCurrentApplicationIdentifier(String applicationIdentifier) {
			// Não faz nada implementar caso seja necessário
		}

		public void setCurrentDbService(String dbService) {
			// A blank name clears the setting, so the next getCurrentDbService falls back to the
			// default service.
			if (StringUtils.isNotBlank(dbService)){
				// Example: "pg" becomes "PG" when "PG" is listed. A name matching nothing, such as
				// "xyz", is stored as given; getCurrentDbService later rejects it and overwrites
				// it with the default.
				if (!ArrayUtils.contains(this.getSelectedDbServices(), dbService)){
					for (int i = 0; i < this.getSelectedDbServices().length; i ++){
						if (this.getSelectedDbServices()[i].equalsIgnoreCase(dbService)){
							dbService = this.getSelectedDbServices()[i];
							break;
						}
					}
				}
				getPrincipalProperties().setProperty("current.db.service", dbService);
			}
			else{
				getPrincipalProperties().remove("current.db.service");
			}
		}

		public void setCurrentSystemIdentifier(String systemIdentifier) {
			// Não faz nada implementar caso seja necessário
		}

		public void setProperties(Properties properties) {
			// Não faz nada implementar caso seja necessário
		}

		public void setSelectedDbServices(String[] dbServices) {
			// Não faz nada implementar caso seja necessário
		}

		public void setUserId(String userId) {
			// Não faz nada implementar caso seja necessário
		}

		public void setUserSessionId(String userSessionId) {
			// Não faz nada implementar caso seja necessário
		}

		public String getName() {
			return principal.getName();
		}

		private Properties getPrincipalProperties() {
			return getPrincipalProperties(principal);
		}

		/**
		 * Calls getProperties on the principal's runtime class. Any exception, such as the method
		 * being absent, switches to this wrapper's lazily created Properties.
		 */
		private Properties getPrincipalProperties(Principal principal) {
			Properties result = null;
			Class principalClass = principal.getClass();
			try {
				result = (Properties) ReflectionUtil.invokeMethod(GET_PROPERTIES, new Class[0], new Object[0], principal, principalClass);
			}
			catch (Exception e) {
				if (properties == null) {
					properties = new Properties();
				}
				result = properties;
			}
			return result;
		}

		public Locale getUserLocale() {
			// Não possui a informação do locale para este caso, mas não trava por isso!
			return Locale.getDefault();
		}

		public BaseUser getUserInformations() {
			return getBaseUser();
		}

		public void setUserInformations(BaseUser baseUser) {
			// Não faz nada implementar caso seja necessário
		}
		
		private BaseUser getBaseUser() {
			return getBaseUser(principal);
		}

		/**
		 * Returns null when the principal has no usable getBaseUser method, since any exception is
		 * swallowed.
		 */
		private BaseUser getBaseUser(Principal principal) {
			BaseUser result = null;
			Class principalClass = principal.getClass();
			try {
				result = (BaseUser) ReflectionUtil.invokeMethod("getBaseUser", new Class[0], new Object[0], principal, principalClass);
			}
			catch (Exception e) {
				// Não faz nada, apenas segue.
			}
			return result;
		}
	}


	/**
	 * getCurrentSystemIdentifier resolves this name through CoreContext.lookup; when it is null,
	 * that method reads the principal's property instead.
	 */
	public void setIdentifierSystemId(String identifierSystem) {
		this.identifierSystemId = identifierSystem;
	}
	
	/**
	 * getCurrentApplicationIdentifier looks up this name in CoreContext, and the value found must
	 * be a String.
	 */
	public void setIdentifierApplicationId (String identifierApplication) {
		this.identifierApplicationId = identifierApplication;
	}
	
	
}
