/*
 * Holds, per DAO type key, the DAO implementation class name and a map of DBService objects by
 * name, and hands out DAO instances bound to a named service. setDaoTypes and setDaoServices load
 * the configuration, initialize registers every non-lazy service, getDAO registers a lazy one on
 * first request, and destroy unregisters them all; reset empties both maps. Each DAO is built
 * fresh by reflection from daoTypes, so a type key needs entries in both maps before initialize,
 * getDAO or destroy reach it.
 */
package br.com.syvania.framework.core.dao;

import br.com.syvania.framework.util.reflection.ReflectionUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DAOFactory implements Serializable {

	private static final long serialVersionUID = 1791342034819282788L;

	private static final Log log = LogFactory.getLog(DAOFactory.class);

	private String name;

	private String defaultDAO;

	/**
	 * Outer key is the DAO type, inner key the service name as used by getDAO and addDBServices.
	 */
	private HashMap<String, Map<String, DBService>> daoServices = new HashMap<String, Map<String, DBService>>();

	/**
	 * DAO type key to the class name passed to ReflectionUtil.newInstance.
	 */
	private HashMap<String, String> daoTypes = new HashMap<String, String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDefaultDAO() {
		return defaultDAO;
	}

	public void setDefaultDAO(String defaultDAO) {
		this.defaultDAO = defaultDAO;
	}

	public HashMap<String, String> getDaoTypes() {
		return daoTypes;
	}

	public void setDaoTypes(HashMap<String, String> daoTypes) {
		this.daoTypes = daoTypes;
	}

	public HashMap<String, Map<String, DBService>> getDaoServices() {
		return daoServices;
	}

	/**
	 * Merges into the existing map instead of replacing it: only services whose getActive() is
	 * true are copied, and a type left with none is skipped. Example: {hibernate:{a active, b
	 * inactive}, jdbc:{c inactive}} stores only hibernate to {a}, overwriting any earlier
	 * hibernate entry and keeping other types.
	 */
	public void setDaoServices(HashMap<String, Map<String, DBService>> daoServices) {

		Set<String> keysDAOServices = daoServices.keySet();
		Iterator<String> iterKeysDAOServices = keysDAOServices.iterator();
		Map<String, DBService> daoTypeServices = null;
		Map<String, DBService> configuredDaoTypeServices = null;
		Set<String> keysDaoTypes;
		String daoService = null;
		String daoType = null;
		DBService dbService = null;

		while (iterKeysDAOServices.hasNext()) {

			daoService = iterKeysDAOServices.next();
			daoTypeServices = daoServices.get(daoService);

			keysDaoTypes = daoTypeServices.keySet();
			Iterator<String> iterDaoTypes = keysDaoTypes.iterator();
			configuredDaoTypeServices = new HashMap<String, DBService>();

			while (iterDaoTypes.hasNext()) {

				daoType = iterDaoTypes.next();
				dbService = daoTypeServices.get(daoType);

				if (dbService.getActive()) {

					configuredDaoTypeServices.put(daoType, dbService);
				}
			}

			if (configuredDaoTypeServices.size() > 0) {

				this.daoServices.put(daoService, configuredDaoTypeServices);
			}
		}
	}

	/**
	 * Uses defaultDAO as the type key, so setDefaultDAO must have been called.
	 */
	public DAO getDAO(String dbService) {

		return getDAO(this.defaultDAO, dbService);
	}

	/**
	 * An unknown daoType leaves dbServices null and an unknown service name leaves dbService null;
	 * either ends in an exception before a DAO is returned.
	 */
	public DAO getDAO(String daoType, String dbServiceName) {

		Map<String, DBService> dbServices = this.daoServices.get(daoType);
		DAO dao = (DAO) ReflectionUtil.newInstance(this.daoTypes.get(daoType));
		DBService dbService = dbServices.get(dbServiceName);
		dao.setDBService(dbService);

		// The unlocked test skips locking once the service is registered; the second test, under
		// the service's own monitor, keeps two threads from both registering it. Registration goes
		// through this new DAO after setDBService.
		if (!dbService.isRegistred()) {

			synchronized (dbService) {

				if (!dbService.isRegistred()) {

					dao.registerDBService(dbService);
					dbService.setRegistred(true);
				}
			}
		}

		return dao;
	}

	/**
	 * Adds or replaces services by getName() under daoType, without the active filter of
	 * setDaoServices. A new type map is created only for a non-empty list; a null list returns
	 * early, and an empty list with no existing map loops over nothing.
	 */
	public void addDBServices(String daoType, List<DBService> dbServicesList) {

		Map<String, DBService> dbServices = this.daoServices.get(daoType);

		if (dbServices == null && dbServicesList != null && !dbServicesList.isEmpty()) {

			dbServices = new HashMap<String, DBService>();

			this.daoServices.put(daoType, dbServices);
		}

		if (dbServicesList == null) {
			return;
		}

		for (DBService service : dbServicesList) {

			dbServices.put(service.getName(), service);
		}
	}

	public Map<String, DBService> getDBServices() {

		return getDBServices(this.defaultDAO);
	}

	/**
	 * Returns the stored map itself, or null for an unknown type.
	 */
	public Map<String, DBService> getDBServices(String daoType) {

		return this.daoServices.get(daoType);
	}

	/**
	 * Builds one throwaway DAO per type just to register that type's non-lazy services, and marks
	 * them registered so getDAO skips them later; lazy services wait for getDAO.
	 */
	public void initialize() {

		Iterator<String> iterator = daoServices.keySet().iterator();
		String key;
		DAO dao;

		while (iterator.hasNext()) {

			key = iterator.next();

			dao = (DAO) ReflectionUtil.newInstance(this.daoTypes.get(key));

			for (DBService dbService : daoServices.get(key).values()) {

				if (!dbService.isLazy()) {

					dao.registerDBService(dbService);
					dbService.setRegistred(true);
				}
			}
		}
	}

	/**
	 * Unregisters every stored service through a new DAO per type; registered flags are left as
	 * they are.
	 */
	public void destroy() {

		Iterator<String> iterKeysDAOServices = this.daoServices.keySet().iterator();
		String key;
		DAO dao;
		Map<String, DBService> dbServices;

		while (iterKeysDAOServices.hasNext()) {

			key = iterKeysDAOServices.next();
			dao = (DAO) ReflectionUtil.newInstance(this.daoTypes.get(key));
			dbServices = this.daoServices.get(key);

			for (DBService service : dbServices.values()) {

				dao.unregisterDBService(service);
			}
		}
	}

	/**
	 * Clears both maps in place, so maps already obtained from the getters become empty too; name
	 * and defaultDAO are kept, and destroy is not called.
	 */
	public void reset() {

		log.debug("Resetting configurations of DAO Factory object");
		daoTypes.clear();
		daoServices.clear();
	}
}
