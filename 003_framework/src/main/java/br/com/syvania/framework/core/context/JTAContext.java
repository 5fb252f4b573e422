package br.com.syvania.framework.core.context;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.jndi.JNDIUtils;
import br.com.syvania.framework.util.exception.BaseFailureException;

import java.io.Serializable;
import java.security.Principal;
import java.util.Collections;
import java.util.HashMap;

import javax.transaction.Synchronization;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * Class do NETFramework do Context para JTA.</p>
 * 
 */
public class JTAContext extends BaseContext {

	static final long serialVersionUID = -1712983881006488049L;

	private TransactionManager manager;

	/**
	 * Construtor do JTAContext.</p>
	 */
	public JTAContext() {
		// Keys are Transaction objects, so each entry is tied to one JTA transaction.
		users = Collections.synchronizedMap(new HashMap<java.lang.Object, UserInfo>());
	}

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.util.context.Context#addCurrentUser(UserInfo)}.
	 */
	public void addCurrentUser(UserInfo userInfo) {
		try {
			// config must already be set, through load or setServerConfig. manager is assigned
			// only here, so getCurrentUser and removeCurrentUser need an earlier addCurrentUser.
			manager = (TransactionManager) JNDIUtils.lookup(config.getTransactionManagerJNDIName());
			final Transaction transaction = manager.getTransaction();
			if (transaction != null) {
				// The cleanup is registered before the entry is stored. Without an active
				// transaction nothing is stored and no error is raised.
				transaction.registerSynchronization(new CleanupSynch(this));
				users.put(transaction, userInfo);
				log.debug("Add a new user into the NET Framework's Users Pool: " + userInfo.getUserId() + "," + userInfo.getUserSessionId());
			}
		} catch (Exception ex) {
			throw new BaseFailureException(ex);
		}
	}

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.util.context.Context#getCurrentUser(Principal)}.
	 */
	public UserInfo getCurrentUser(Principal principal){
		try {
			UserInfo userInfo = null;
			// Outside a transaction this returns null; the principal argument is ignored.
			if (manager.getTransaction() != null) {
				userInfo = users.get(manager.getTransaction());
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
			final UserInfo userInfo = users.remove(manager.getTransaction());
			if (userInfo != null) {
				log.debug("Remove the user from the NET Framework's Users Pool: " + userInfo.getUserId() + "," + userInfo.getUserSessionId());
			}
		}
		catch (Exception ex) {
			throw new BaseFailureException(ex);
		}
	}

	/**
	 * Inspecionar método herdado {@link br.com.syvania.framework.util.context.Context#getSerialVersionUID()}.
	 */
	public java.lang.String getSerialVersionUID() {
		return String.valueOf(serialVersionUID);
	}

	/**
	 * Inner class (CleanupSynch) que é reponsável por sincronizar o ciclo de vida da transação configurada par o sistema (JTA), para manter o contexto consistente.</p>
	 * 
	 */
	protected static class CleanupSynch implements Synchronization, Serializable {

		private static final long serialVersionUID = -8269484431958134746L;

		private CoreContext context;

		/**
		 * Construtor.</p>
		 * 
		 * @param context
		 */
		public CleanupSynch(CoreContext context) {
			this.context = context;
		}

		/**
		 * Inspecionar método herdado {@link javax.transaction.Synchronization#beforeCompletion()}.
		 */
		public void beforeCompletion() {
			// Removes the entry before commit, so the map does not keep transactions
			// that have finished.
			context.removeCurrentUser();
		}

		/**
		 * Inspecionar método herdado {@link javax.transaction.Synchronization#afterCompletion(int)}.
		 */
		public void afterCompletion(int status) {
			// Removes the entry also after a rollback, where beforeCompletion is not called.
			context.removeCurrentUser();
		}
	}
}
