package br.com.syvania.framework.service.hibernate;

import br.com.syvania.framework.util.exception.BaseBusinessException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.naming.NamingException;

/**
 * Pool de conexões para todos os hibernatePools
 * @see HibernatePoolService
 */
public class HibernatePoolFactory implements Serializable {
	public static final long serialVersionUID = 987854152L;

	/**
	 * Diretório que contem as entradas do tipo 
	 * String <tt>dbservice</tt> = <tt>SessionFactoryJndiName</tt> 
	 */	
	private HashMap mapedServices = null;
	
	/**
	 * Diretório de serviços que armazena uma instancia de
	 * HibernatePool por conexão
	 */
	private HashMap storedServices = null;
	
	/** 
	 * Exceção lançada quando o conteúdo de <tt>mapSessionFactories</tt>
	 * não pode ser manipulado pela classe.
	 */
	public final static String EXCP_MAP_SESSION_FACTORIES_INVALIDO = "error.hibernate.poolservice.mapSessionFactories.formato.invalido";

	/**
	 * Cria um HibernatePoolFactory vazio; o valor de sessionTimeOut
	 * é ignorado.
	 * @param sessionTimeOut
	 */
	public HibernatePoolFactory(long sessionTimeOut) {
		this();
	}
	
	/**
	 * Cria um HibernatePoolFactory sem serviços mapeados.
	 */
	public HibernatePoolFactory() {
		storedServices = new HashMap();
		mapedServices = new HashMap();
	}

	/**
	 * Retorna a lista de serviços mapeados.
	 * @return
	 */
	public HashMap getMapedServices() {
		return mapedServices;
	}

	/**
	 * 
	 * @param dbService Nome do serviço de banco de dados
	 * @return HibernatePool
	 */
	public HibernatePool getHibernatePool(String dbService) {
		return (HibernatePool)storedServices.get(dbService);
	}

	/**
	 * Desliga todos os HibernatePool bindados, limpando a lista de serviços
	 * bindados armazenados pelo HibernatePool.
	 */
	public void unbindServices() {
		// Only the pools are dropped. mapedServices is kept, so bindServices can rebuild the pools
		// from it.
		storedServices.clear();
	}

	/**
	 * Atribui todos os serviços mapeados ao pool de serviços.
	 */
	public void bindServices() {
		// Each mapped entry gets a new HibernatePool, which replaces any pool already stored under
		// that name. The key is the dbService name and the value is the SessionFactory JNDI name.
		Iterator itens = mapedServices.entrySet().iterator();
		
		while ( itens.hasNext() ) {
			Map.Entry item = (Map.Entry)itens.next();
			String key = (String)item.getKey();
			String jndi = (String)item.getValue();
			HibernatePool service = null;
			try {
				service = new HibernatePool( jndi, key );
			} catch (NamingException e) {
				// The constructor only declares NamingException, and it is rethrown unchecked so
				// callers need no catch.
				throw new RuntimeException( e );
			}
			storedServices.put(key, service);
		}
	}

	/** 
	 * Cria e atribui aos serviços a lista de Jndi's dos SessionFactories 
	 * @param mapSessionFactories 
	 */
	public void mapServices(String mapSessionFactories) {
		try {
			String[] services = null;
			// Example: "db1:=java:/hibernate/SF1; db2 := java:/hibernate/SF2" maps db1 and db2 to
			// their JNDI names with spaces trimmed. A trailing ';' is dropped by split. An empty
			// segment, a segment without ':=' or a null argument fails and surfaces as
			// BaseBusinessException. A repeated name keeps the last value, and entries are never
			// removed.
			services = mapSessionFactories.split( ";" );
			for ( int i = 0; i < services.length; i++ ) {
				String[] propService = services[i].split( ":=" );
				String nameService = propService[0].trim();
				String jndiService = propService[1].trim();
				mapedServices.put( nameService, jndiService );
			}
		} catch ( Exception exp ) {
			throw new BaseBusinessException( EXCP_MAP_SESSION_FACTORIES_INVALIDO, exp );
		}
	}
}
