package br.com.syvania.framework.test.hibernate;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Session factories por arquivo de configuração do Hibernate e a sessão ligada à thread.
 */
public final class HibernateUtil {

    private static final Map<String, SessionFactory> FACTORIES = new HashMap<String, SessionFactory>();

    private static final ThreadLocal<Session> SESSION = new ThreadLocal<Session>();

    private static SessionFactory current;

    private HibernateUtil() {
    }

    /**
     * @param config o recurso de configuração no classpath (por exemplo hibernate.cfg.xml)
     * @return a session factory dessa configuração, criada uma única vez; passa a ser a corrente
     */
    public static synchronized SessionFactory getSessionFactory(String config) {
        SessionFactory factory = FACTORIES.get(config);
        if (factory == null) {
            factory = new Configuration().configure(config).buildSessionFactory();
            FACTORIES.put(config, factory);
        }
        current = factory;
        return factory;
    }

    /** @return a sessão da thread, aberta na session factory corrente quando não há uma aberta */
    public static Session currentSession() {
        Session session = SESSION.get();
        if (session == null || !session.isOpen()) {
            session = current.openSession();
            SESSION.set(session);
        }
        return session;
    }

    /** Fecha a sessão da thread, se houver. */
    public static void closeSession() {
        Session session = SESSION.get();
        SESSION.remove();
        if (session != null && session.isOpen()) {
            session.close();
        }
    }
}
