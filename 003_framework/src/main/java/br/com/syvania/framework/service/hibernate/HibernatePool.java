package br.com.syvania.framework.service.hibernate;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.jndi.JNDIUtils;

import java.io.Serializable;

import javax.naming.NamingException;

import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;

/**
 * Classe que centraliza uma sessionFactory e gerencia as sessões
 * por usuário
 */
public final class HibernatePool implements Serializable {
    public static final long serialVersionUID = 854885752L;

    /** Nome jndi do sessionFactory(hibernate) */
	private String jndiSessionFactory = null;

	private SessionFactory sessionFactory = null;

	private String dbService;


	/**
	 * No JNDI lookup happens here; the name is resolved on the first getPooledSession call.
	 */
	public HibernatePool(String jndiSessionFactory, String dbService) throws NamingException {
		this.jndiSessionFactory = jndiSessionFactory;
		this.dbService=dbService;
	}

	/**
	 * Retorna uma sessão
	 * @param userInfo
	 * @return
	 * @throws NamingException
	 * @throws HibernateException
	 */
	public PooledSession getPooledSession(UserInfo userInfo) throws NamingException, HibernateException {
		// Certifica de que a sessionFactory está pronta
		initializeFactory();
		// Every call opens a new Hibernate session, and sessions are not shared between calls.
		PooledSession pooledSession = new PooledSession(sessionFactory, userInfo, dbService);
		return pooledSession;
	}

	/**
	 * Procura a sessionFactory e guarda a instancia.
	 * @throws NamingException
	 */
	private void initializeFactory() throws NamingException {
		// The factory is looked up once and cached. A failed lookup leaves it null, so the next
		// call tries again. Changing jndiSessionFactory after a successful lookup does not replace
		// the cached factory.
		if (sessionFactory != null) {
			return;
		}
		sessionFactory = (SessionFactory) JNDIUtils.lookup(jndiSessionFactory);
	}

	/**
	 * Retorna uma referência à chave do jndi de uma sessionFactoy
	 * @return
	 */
	public String getJndiSessionFactory() {
		return jndiSessionFactory;
	}

	/**
	 * Altera a informação de qual sessionFactory o pool
	 * de sessões pegues.
	 * @param jndiSessionFactory
	 */
	public void setJndiSessionFactory(String jndiSessionFactory) {
		this.jndiSessionFactory = jndiSessionFactory;
	}
}
