/*
 * Holds one configured database service as a serializable bean: its name, its connection
 * properties, an active flag that starts true, a lazy flag and a registration flag. The static
 * helper filters a list of service names against a map of activity flags.
 */
package br.com.syvania.framework.core.dao;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Serviço de banco de dados configurado (taskstart.xml): nome, propriedades de conexão e estado.
 */
public class DBService implements Serializable, LazyRegister {

    private static final long serialVersionUID = 1L;

    private String name;

    private Properties properties = new Properties();

    private boolean active = true;

    private boolean lazy;

    /**
     * Transient, so a deserialized instance comes back with registred set to false.
     */
    private transient boolean registred;

    public DBService() {
    }

    public DBService(String name) {
        this.name = name;
    }

    /**
     * @return os nomes de dbServices cujo estado em dbServicesActive é ativo; todos quando o mapa é nulo.
     */
    public static String[] getDBServicesActive(String[] dbServices, Map<String, Boolean> dbServicesActive) {
        // Keeps the order of dbServices. A name that is missing from the map, or mapped to null or
        // false, is dropped; a null map keeps every name, and a null array gives an empty one.
        // Example: {"A","B","C"} with {A=true, B=false} yields {"A"}.
        List<String> result = new ArrayList<String>();
        if (dbServices != null) {
            for (String dbService : dbServices) {
                if (dbServicesActive == null || Boolean.TRUE.equals(dbServicesActive.get(dbService))) {
                    result.add(dbService);
                }
            }
        }
        return result.toArray(new String[result.size()]);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Properties getProperties() {
        return properties;
    }

    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    public boolean getActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isLazy() {
        return lazy;
    }

    public void setLazy(boolean lazy) {
        this.lazy = lazy;
    }

    public boolean isRegistred() {
        return registred;
    }

    public void setRegistred(boolean registred) {
        this.registred = registred;
    }

    @Override
    public String toString() {
        return name;
    }
}
