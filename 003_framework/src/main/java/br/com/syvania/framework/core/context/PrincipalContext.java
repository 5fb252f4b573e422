/*
 * Keeps a pool of UserInfo keyed by the principal held in StateHolderContext, bounded to the 1000
 * most recently used entries. The add, get and remove methods all take their key from
 * StateHolderContext, so the principal passed to getCurrentUser is not consulted. Any failure in
 * them is wrapped in a BaseFailureException.
 */
package br.com.syvania.framework.core.context;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.facade.helper.StateHolderContext;
import br.com.syvania.framework.util.exception.BaseFailureException;

import java.security.Principal;
import java.util.Collections;
import java.util.Map;

import org.apache.commons.collections.LRUMap;

/**
 * Class do NETFramework do Context por Principal.</p>
 * 
 */
public class PrincipalContext extends BaseContext {

	private static final long serialVersionUID = -1712983881006488049L;

	/**
	 * Hides the users field inherited from BaseContext, which stays unset here; getUsers is
	 * overridden so callers see this map.
	 */
	protected Map<java.lang.Object, UserInfo> users = Collections.synchronizedMap(new LRUMap(1000));

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.util.context.Context#addCurrentUser(UserInfo)}.
	 */
	public void addCurrentUser(UserInfo userInfo){
		try {
			// Without a principal in the holder, the user is not stored and no error is raised.
			if (StateHolderContext.getInstance().getPrincipal() != null) {
				users.put(StateHolderContext.getInstance().getPrincipal(), userInfo);
				log.debug("Add a new user into the NET Framework's Users Pool: " + userInfo.getUserId() + "," + userInfo.getUserSessionId());
			}
		} catch (Exception ex) {
			throw new BaseFailureException(ex);
		}
	}

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.util.context.Context#getCurrentUser(java.security.Principal)}.
	 */
	public UserInfo getCurrentUser(Principal principal) {
		try {
			UserInfo userInfo = null;
			// Looks up by the holder's principal; the result is null when no principal is set or
			// none was added.
			if (StateHolderContext.getInstance().getPrincipal() != null) {
				userInfo = users.get(StateHolderContext.getInstance().getPrincipal());
			}

			return userInfo;
		} catch (Exception ex) {
			throw new BaseFailureException(ex);
		}
	}

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.util.context.Context#removeCurrentUser()}.
	 */
	public void removeCurrentUser() {
		try {
			// Removes the entry for the principal that is current at call time; a missing entry is
			// ignored.
			final UserInfo userInfo = users.remove(StateHolderContext.getInstance().getPrincipal());
			if (userInfo != null) {
				log.debug("Remove the user from the NET Framework's Users Pool: " + userInfo.getUserId() + "," + userInfo.getUserSessionId());
			}

		}
		catch (Exception ex) {
			throw new BaseFailureException(ex);
		}		
	}

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.util.context.Context#getUsers()}.
	 */
	@Override
	public Map<java.lang.Object, UserInfo> getUsers() {
		return users;
	}

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.util.context.Context#getSerialVersionUID()}.
	 */
	public java.lang.String getSerialVersionUID() {
		return String.valueOf(serialVersionUID);
	}

}
