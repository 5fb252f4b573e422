/*
 * Tracks, for each thread, the DAOs registered during its work so they can all be reconnected or
 * closed together.
 */
package br.com.syvania.framework.service.lazy;

import br.com.syvania.framework.core.dao.DAO;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class LazyUtils {
    /**
     * Holds a Set of DAO per thread, null until the first addDAO. Adding the same DAO twice keeps
     * one entry, since it is a set.
     */
    private static ThreadLocal currentDAOs = new ThreadLocal();
    
    public static void addDAO(DAO dao) {
        Set s = (Set) currentDAOs.get();
        if (s == null) {
            s = new HashSet();
            currentDAOs.set(s);
        }
        s.add(dao);
    }
    
    public static void reconnectSessions() throws Exception {
        Set s = (Set) currentDAOs.get();
        if (s == null) return;
        for (Iterator it=s.iterator(); it.hasNext();) {
            ((DAO)it.next()).reconnect();
        }
    }
    
    public static void closeSessions() throws Exception {
        // If any close throws, the loop stops and this thread's set stays registered with the
        // remaining DAOs still in it.
        Set s = (Set) currentDAOs.get();
        if (s == null) return;
        for (Iterator it=s.iterator(); it.hasNext();) {
            ((DAO)it.next()).close();
        }
        s.clear();
        // Resetting to null makes the next addDAO on this thread start a new set.
        currentDAOs.set(null);
    }
}
