package br.com.syvania.framework.service.hibernate;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.dao.DAO;
import br.com.syvania.framework.core.dao.HibernateDAO;

import java.io.Serializable;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.SessionFactory;

/**
 * Uma sessão do hibernate provida pelo hibernatePool
 */
public class PooledSession implements Serializable {
    public static final long serialVersionUID = 85485744152L;

    private SessionFactory factory = null;
	private Session session = null;
	private UserInfo userInfo = null;
	private DAO dao;
	private String dbService;

	/**
	 * Instancia um PooledSession
	 * @param factory
	 * @param userInfo
	 * @param dbService
	 * @throws HibernateException
	 */
	public PooledSession(SessionFactory factory, UserInfo userInfo, String dbService) throws HibernateException {
		this.factory = factory;
		this.userInfo = userInfo;
		this.dbService=dbService;
		// The session is opened during construction, so a failing openSession makes the
		// constructor throw HibernateException.
		initSession();
	}

	/**
	 * Retorna a sessão aberta na criação.
	 * @return
	 */
	public Session getSession() {
		// This always returns the same session opened in the constructor.
		return session;
	}
	
	/**
	 * Retorna o userInfo
	 * @return
	 */
	public UserInfo getUserInfo() {
		return userInfo;
	}

	private void initSession() throws HibernateException {
		session = factory.openSession();
		HibernateDAO hibDao = new HibernateDAO();
		// The DAO receives this whole instance rather than the bare session, and the session is
		// already open at that point.
		hibDao.setPooledSession(this);
		dao = hibDao;
	}
	/**
	 * Recupera o DAO que faz os serviços de CRUD
	 */
	public DAO getDAO(){
		return dao;
	}
	/**
	 * Recupera a factory do pool de sessões
	 * @return
	 */
	public SessionFactory getFactory() {
		return factory;
	}
	/**
	 * Recupera o Serviço, e com ele o ambiente de Banco de Dados que este DAO domina
	 */
	public String getDbService() {
		return dbService;
	}
}
