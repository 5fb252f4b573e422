/*
 * Provides a generic create, read, update and delete facade that repeats each write against every
 * database service the current user has selected, and runs most reads against the user's current
 * service only. The user is resolved through CoreContext from the principal held in State, and the
 * DAO for a service comes from the DAOFactory of the ApplicationResources found in the context.
 * Multi-database writes switch the user's current service before each iteration, reduce the bean's
 * child collections to the rows that belong to that service, and restore the original service in a
 * finally block. Hook methods with empty or pass-through bodies let subclasses act before the
 * loop, shape the bean, or replace the per-database write.
 */
package br.com.syvania.framework.core.facade.hibernate;

import static java.lang.Boolean.TRUE;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.DynamicBean;
import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.context.CoreContext;
import br.com.syvania.framework.core.dao.BaseDAOException;
import br.com.syvania.framework.core.dao.DAO;
import br.com.syvania.framework.core.dao.DAOCallback;
import br.com.syvania.framework.core.dao.DAOFactory;
import br.com.syvania.framework.core.dao.DBService;
import br.com.syvania.framework.core.dao.Parameter;
import br.com.syvania.framework.core.dao.RowMapper;
import br.com.syvania.framework.core.facade.Service;
import br.com.syvania.framework.core.facade.helper.State;
import br.com.syvania.framework.service.delegate.BaseDelegate;
import br.com.syvania.framework.service.factory.ServiceFactory;
import br.com.syvania.framework.service.factory.SourceLayerEnum;
import br.com.syvania.framework.service.report.BaseReportService;
import br.com.syvania.framework.service.report.hibernate.HibernateReportSourceImpl;
import br.com.syvania.framework.service.report.hibernate.ReportDataSource;
import br.com.syvania.framework.util.bean.NetBeanUtils;
import br.com.syvania.framework.util.bean.NetPropertyUtils;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.loader.ApplicationResources;
import br.com.syvania.framework.util.loader.spring.SpringApplicationResources;
import br.com.syvania.framework.util.paging.PagingList;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.naming.NamingException;

import net.sf.jasperreports.engine.JasperReport;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtilsBean;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.proxy.HibernateProxy;
import org.springframework.jdbc.support.JdbcUtils;

public class SimpleCadImpl implements SimpleCad
{
    private static final long serialVersionUID = -2084394742869850318L;

    private final static Log log = LogFactory.getLog( SimpleCadImpl.class );

    /**
     * True only while processUpdateToDefaultDB runs inside update(Bean); update(Bean, String)
     * checks it and refuses to write during that hook.
     */
    private boolean updatingToDefault = false;

    /**
     * True only while processInsertToDefaultDB runs inside insert(Bean); both insert overloads
     * check it and throw IllegalStateException if called during that hook.
     */
    private boolean insertingToDefault = false;

    /**
     * Supplies the principal used to look up the current user; every DAO, factory and delegate
     * lookup depends on it being set, either here or through setState.
     */
    private State state;


    public SimpleCadImpl( State state )
    {
        this.state = state;
    }


    /**
     * Resolves the logged-in user for the principal in state; without a State there is no
     * principal to resolve, so the call fails fast instead of querying the context.
     */
    protected UserInfo getUserSession()
    {
        if ( state == null )
        {
            throw new IllegalStateException();
        }
        return CoreContext.getContext().getCurrentUser( state.getPrincipal() );
    }

    /**
     * Returns null when no user is resolved; otherwise the DAO for the service the user currently
     * has selected, so changing that service on the user redirects every later call here.
     */
    protected DAO getCurrentDAO()
    {
        DAO dao = null;
        UserInfo userInfo = getUserSession();
        if ( userInfo != null )
        {
            dao = getDAO( userInfo.getCurrentDbService() );
        }
        return dao;
    }

    protected DAO getDAO( String dbService )
    {
        return getDAO( getUserSession(), dbService );
    }

    /**
     * The user is only checked for null inside getDAOFactory; the DAO itself is chosen by the
     * service name alone.
     */
    protected DAO getDAO( UserInfo user, String dbService )
    {
        DAO dao = null;
        DAOFactory factory = getDAOFactory( user );
        if ( factory != null )
        {
            dao = factory.getDAO( dbService );
        }
        return dao;
    }

    /**
     * The user serves only as a gate: a null user yields a null factory, and any non-null user
     * gets the same application-wide factory.
     */
    protected DAOFactory getDAOFactory( UserInfo user )
    {
        DAOFactory factory = null;
        if ( user != null )
        {
            factory = getApplicationResources().getDaoFactory();
        }
        return factory;
    }

    protected DAOFactory getDAOFactory()
    {
        DAOFactory factory = null;
        if ( getUserSession() != null )
        {
            factory = getApplicationResources().getDaoFactory();
        }
        return factory;
    }

    protected BaseDelegate getDelegate( UserInfo user )
    {
        BaseDelegate delegate = null;
        if ( user != null )
        {
            delegate = getApplicationResources().getDelegate();
        }
        return delegate;
    }

    protected ApplicationResources getApplicationResources()
    {
        return (ApplicationResources) CoreContext.getContext().lookup( ApplicationResources.APPLICATION_RESOURCES_KEY );
    }

    /**
     * Always passes the current user and turns the service filter on; use the four-argument
     * overload to choose a different user or disable the filter.
     */
    protected <S extends Service> S getService( Class<S> serviceInterface, boolean transational )
    {
        return getService( serviceInterface, getUserSession(), true, transational );
    }

    protected <S extends Service> S getService( Class<S> serviceInterface, UserInfo userInfo, boolean useFilter, boolean transational )
    {
        return ServiceFactory.getService( serviceInterface, SourceLayerEnum.SERVICE, userInfo, CoreContext.getContext(), useFilter, transational );
    }

    protected BaseDelegate getDelegate()
    {
        BaseDelegate delegate = null;
        if ( getUserSession() != null )
        {
            delegate = getApplicationResources().getDelegate();
        }
        return delegate;
    }

    /**
     * Same behaviour as update(Bean), which already writes to every selected service.
     */
    public void updateToAllDBs( Bean bean )
    {
        update( bean );
    }

    /**
     * Runs the default-database hook with the guard flag set, then updates each selected service
     * in order. If a service is inactive or its activity check throws, a BaseFailureException
     * stops the loop, and services earlier in the array have already been written. The finally
     * block puts the user's current service back even when a write fails.
     */
    public void update( Bean bean )
    {
        // Set before the hook and cleared in finally, so an exception inside
        // processUpdateToDefaultDB cannot leave updates blocked.
        updatingToDefault = true;
        try
        {
            processUpdateToDefaultDB( bean );
        }
        finally
        {
            updatingToDefault = false;
        }

        // Read after the hook, so a hook that changes the user's selection or current service
        // affects this loop.
        String[] dbServices = getUserSession().getSelectedDbServices();

        String currentService = getUserSession().getCurrentDbService();

        // The configured bean is used for every service; each iteration filters it again against
        // the service set just below.
        bean = configurateBeanToUpdate( bean );
        try
        {
            for ( int i = 0; i < dbServices.length; i++ )
            {
                boolean dbServiceActive;
                try
                {
                    dbServiceActive = getDAO( dbServices[i] ).isActive();
                }
                catch ( Exception e )
                {
                    log.error( "Error validating if the database service for " + dbServices[i] + " is active.", e );
                    dbServiceActive = false;
                }
                if ( !dbServiceActive )
                {
                    throw new BaseFailureException( "Database service for database " + dbServices[i] + " is not active cannot perform the 'update' to all databases at this time." );
                }
                // The current service must be switched before filtering, because
                // filterBeanCollectionsToCurrentDb and processUpdateToAllDBs both read it from the
                // user.
                getUserSession().setCurrentDbService( dbServices[i] );
                Bean currentBean = filterBeanCollectionsToCurrentDb( bean );
                processUpdateToAllDBs( currentBean );

            }
        }
        finally
        {
            getUserSession().setCurrentDbService( currentService );
        }

    }

    /**
     * Writes one bean to one named service without switching the user's current service. The lazy
     * property names are read before the DAO call so they come from the bean as passed in; a
     * service with no DAO skips the write but the lazy properties are still loaded.
     */
    public void update( Bean bean, String dbService )
    {
        if ( updatingToDefault )
        {
            throw new IllegalStateException( "Cannot update an object inside processUpdateToDefaultDB" );
        }
        String[] lazyProperties = bean.getLazyProperties();
        DAO dao = getDAO( dbService );
        if ( dao != null )
        {
            dao.update( bean );
        }
        initializeLazyProperties( lazyProperties, bean );
    }

    /**
     * Hook run once before the per-database loop of update(Bean); writing through update(Bean,
     * String) from here throws.
     */
    public void processUpdateToDefaultDB( Bean bean )
    {
    }

    /**
     * Default per-database step: write to whichever service update(Bean) has just made current.
     */
    public void processUpdateToAllDBs( Bean bean )
    {
        update( bean, getUserSession().getCurrentDbService() );
    }

    /**
     * Hook applied once to the bean before the update loop; the returned bean is what gets
     * filtered and written.
     */
    public Bean configurateBeanToUpdate( Bean bean )
    {
        return bean;
    }

    /**
     * Builds the bean that should be written to the current service. It loads the stored copy by
     * primary key from that service; if none exists it clones the incoming bean, otherwise it
     * copies the incoming properties onto the stored instance, unwrapping a Hibernate proxy first
     * so the real entity receives them. Every object-collection property is then replaced by a new
     * list holding only non-null elements whose persistentDB matches the current service, is null
     * or empty, or equals ALL in any case. Any failure is wrapped in BaseFailureException.
     */
    public Bean filterBeanCollectionsToCurrentDb( Bean bean )
    {
        try
        {
            NetBeanUtils netBeanUtils = new NetBeanUtils( new ConvertUtilsBean(), new NetPropertyUtils() );
            NetPropertyUtils netPropertyUtils = new NetPropertyUtils();
            // Looked up in the service that the caller has already made current, so the result
            // differs per iteration of the write loops.
            Bean sessionBean = getDAO( getUserSession().getCurrentDbService() ).findByPrimaryKey( bean );
            Bean cloneBean;
            if ( sessionBean == null )
            {
                cloneBean = (Bean) netBeanUtils.cloneBean( bean );
            }
            else
            {
                if ( sessionBean instanceof HibernateProxy )
                {
                    cloneBean = (Bean) ((HibernateProxy) sessionBean).getHibernateLazyInitializer().getImplementation();
                }
                else
                {
                    cloneBean = sessionBean;
                }
                // BeanUtils.copyProperties takes the destination first, so values flow from the
                // caller's bean into the stored instance.
                BeanUtils.copyProperties( cloneBean, bean );
            }
            Bean newBean = cloneBean;
            List collectionNames = netPropertyUtils.getObjectCollectionNames( newBean );
            for ( Iterator iterator = collectionNames.iterator(); iterator.hasNext(); )
            {
                String collectionName = (String) iterator.next();
                Object value = netPropertyUtils.getProperty( newBean, collectionName );
                if ( value != null )
                {
                    // Collection properties are treated as List here; each filtered result
                    // replaces the original property with a fresh list.
                    List collectionValue = (List) value;
                    List newCollectionByDb = new ArrayList();
                    for ( int i = 0; i < collectionValue.size(); i++ )
                    {
                        value = collectionValue.get( i );
                        if ( value != null )
                        {
                            Bean currentBean = (Bean) value;
                            // Example: with current service db1 and children marked db1, db2, null
                            // and all, the children marked db1, null and all are kept and the db2
                            // child is dropped; searchAll is what stamps these markers on loaded
                            // beans.
                            if ( getUserSession().getCurrentDbService().equals( currentBean.getPersistentDB() ) || currentBean.getPersistentDB() == null || "".equals( currentBean.getPersistentDB() ) || "ALL".equals( String.valueOf( currentBean.getPersistentDB() ).toUpperCase() ) )
                            {
                                newCollectionByDb.add( currentBean );
                            }
                        }
                    }
                    netPropertyUtils.setProperty( newBean, collectionName, newCollectionByDb );
                }
            }
            return newBean;
        }
        catch ( Exception e )
        {
            throw new BaseFailureException( e );
        }
    }

    /**
     * Fills the report from a named query run through the current service's DAO, exposing only the
     * listed fields as report columns.
     */
    public Map generateReport( Object report, DynamicBean parameters, String queryName, String[] reportFields )
    {
        DAO dao = getCurrentDAO();
        HibernateReportSourceImpl hibernateReportSource = new HibernateReportSourceImpl( queryName, parameters, dao );
        ReportDataSource reportDataSource = new ReportDataSource( hibernateReportSource, reportFields );
        return BaseReportService.generateReport( report, parameters, reportDataSource );
    }

    /**
     * Fills a Jasper report over a plain JDBC connection to the current service. The JNDI name is
     * the hibernate.connection.datasource property of that service's DBService entry; SQL and
     * naming failures are both rethrown as BaseDAOException naming the service.
     */
    public Map<String, Object> generateReportWithConnection( JasperReport report, Map<?, ?> parameters )
    {
        Connection conexao = null;
        try
        {
            DataSourceProvider dataSourceProvider = new DataSourceProvider();
            ApplicationResources applicationResources = (ApplicationResources) CoreContext.getContext().lookup( SpringApplicationResources.APPLICATION_RESOURCES_KEY );
            String currentDBService = getUserSession().getCurrentDbService();
            DBService dbService = applicationResources.getDaoFactory().getDBServices().get( currentDBService );
            String currentJNDI = dbService.getProperties().getProperty( "hibernate.connection.datasource" );
            conexao = dataSourceProvider.getDataSource( currentJNDI ).getConnection();
            return BaseReportService.generateReport( report, parameters, conexao );
        }
        catch ( SQLException e )
        {
            throw new BaseDAOException( "Error getting the connection for datasource : " + getUserSession().getCurrentDbService(), e );
        }
        catch ( NamingException e )
        {
            throw new BaseDAOException( "Error looking up the datasource : " + getUserSession().getCurrentDbService(), e );
        }
        finally
        {
            // JdbcUtils.closeConnection logs and swallows close errors, so a close failure never
            // hides the report result or the original exception.
            if ( conexao != null )
            {
                JdbcUtils.closeConnection( conexao );
                conexao = null;
            }
        }
    }

    /**
     * Same behaviour as insert(Bean), which already inserts into every selected service.
     */
    public Bean insertToAllDBs( Bean bean )
    {
        return insert( bean );
    }

    /**
     * Inserts the bean into every selected service and returns the bean produced by the last one,
     * or null when no service is selected. The default-database hook runs first under the insert
     * guard flag; if the bean's metadata names a generatorType, one primary key valid for all
     * selected services is assigned before any insert. Each service receives its own clone, so
     * identifiers or state set by one DAO insert do not carry over to the next.
     */
    public Bean insert( Bean bean )
    {
        try
        {
            if ( insertingToDefault )
            {
                throw new IllegalStateException( "Cannot call insert(Bean) inside processInsertToDefaultDB!" );
            }
            insertingToDefault = true;
            processInsertToDefaultDB( bean );
        }
        finally
        {
            insertingToDefault = false;
        }
        String[] dbServices = getUserSession().getSelectedDbServices();
        // generatePrimaryKey switches the current service, so the user's current service is read
        // before key generation. The finally block restores it.
        String selectedDbService = getUserSession().getCurrentDbService();
        bean = configurateBeanToInsert( bean );
        // Beans without generatorType metadata keep whatever primary key they already have.
        String generatorType = (String) bean.getMetaData().get( "generatorType" );
        if ( generatorType != null )
        {
            Number nextPk = generatePrimaryKey( bean, dbServices, generatorType );
            bean.setPrimaryKey( nextPk );
        }

        NetBeanUtils netBeanUtils = new NetBeanUtils( new ConvertUtilsBean(), new NetPropertyUtils() );
        Bean currentBean = null;
        try
        {
            // An inactive service, or one whose activity check throws, aborts the loop with
            // services earlier in the array already inserted.
            for ( int i = 0; i < dbServices.length; i++ )
            {
                boolean dbServiceActive;
                try
                {
                    dbServiceActive = getDAO( dbServices[i] ).isActive();
                }
                catch ( Exception e )
                {
                    log.error( "Error validating if the database service for " + dbServices[i] + " is active.", e );
                    dbServiceActive = false;
                }
                if ( !dbServiceActive )
                {
                    throw new BaseFailureException( "Database service for database " + dbServices[i] + " is not active cannot perform the 'insert' to all databases at this time." );
                }
                getUserSession().setCurrentDbService( dbServices[i] );

                try
                {
                    // Cloning before filtering keeps the shared bean untouched, so every service
                    // starts from the same configured values.
                    currentBean = filterBeanCollectionsToCurrentDb( (Bean) netBeanUtils.cloneBean( bean ) );
                }
                catch ( Exception ex )
                {
                    throw new BaseFailureException( ex );
                }
                currentBean = processInsertToAllDBs( currentBean );
            }
        }
        finally
        {
            getUserSession().setCurrentDbService( selectedDbService );
        }

        return currentBean;
    }

    /**
     * Inserts into one named service and returns the DAO's result with the requested lazy
     * properties loaded; if the service has no DAO, the input bean is returned unsaved.
     */
    public Bean insert( Bean bean, String dbService )
    {
        if ( insertingToDefault )
        {
            throw new IllegalStateException( "Cannot call insert(Bean) inside processInsertToDefaultDB!" );
        }
        String[] lazyProperties = bean.getLazyProperties();
        DAO dao = getDAO( dbService );
        if ( dao != null )
        {
            bean = dao.insert( bean );
        }
        return (Bean) initializeLazyProperties( lazyProperties, bean );
    }

    /**
     * Hook run once before the per-database insert loop; calling either insert overload from
     * inside it throws IllegalStateException.
     */
    public void processInsertToDefaultDB( Bean bean )
    {
    }

    /**
     * Default per-database step: insert into the service that insert(Bean) has just made current
     * and return the DAO's result.
     */
    public Bean processInsertToAllDBs( Bean bean )
    {
        return insert( bean, getUserSession().getCurrentDbService() );
    }

    /**
     * Hook applied once before key generation and the insert loop; metadata such as generatorType
     * is read from the bean it returns.
     */
    public Bean configurateBeanToInsert( Bean bean )
    {
        return bean;
    }

    /**
     * Same behaviour as delete(Bean), which already deletes from every selected service.
     */
    public void deleteToAllDBs( Bean bean )
    {
        delete( bean );
    }

    /**
     * Runs the delete hook once, then deletes from each selected service in turn, stopping with
     * BaseFailureException at the first inactive service and restoring the user's current service
     * in finally. Unlike update and insert, no guard flag is set around the hook.
     */
    public void delete( Bean bean )
    {
        processDeleteToDefaultDB( bean );
        String[] dbServices = getUserSession().getSelectedDbServices();
        String currentDbService = getUserSession().getCurrentDbService();
        bean = configurateBeanToDelete( bean );
        try
        {
            for ( int i = 0; i < dbServices.length; i++ )
            {
                boolean dbServiceActive;
                try
                {
                    dbServiceActive = getDAO( dbServices[i] ).isActive();
                }
                catch ( Exception e )
                {
                    log.error( "Error validating if the database service for " + dbServices[i] + " is active.", e );
                    dbServiceActive = false;
                }
                if ( !dbServiceActive )
                {
                    throw new BaseFailureException( "Database service for database " + dbServices[i] + " is not active cannot perform the 'delete' to all databases at this time." );
                }
                getUserSession().setCurrentDbService( dbServices[i] );
                // Filtering loads the stored row from the current service, so the delete works on
                // that service's copy with the incoming values applied.
                Bean currentBean = filterBeanCollectionsToCurrentDb( bean );
                processDeleteToAllDBs( currentBean );
            }
        }
        finally
        {
            getUserSession().setCurrentDbService( currentDbService );
        }
    }

    /**
     * Deletes from the named service directly, without switching the user's current service or
     * filtering collections.
     */
    public void delete( Bean bean, String dbService )
    {
        getDAO( dbService ).delete( bean );
    }

    protected void processDeleteToDefaultDB( Bean bean )
    {
    }

    /**
     * Default per-database step: delete from the service that delete(Bean) has just made current.
     */
    protected void processDeleteToAllDBs( Bean bean )
    {
        delete( bean, getUserSession().getCurrentDbService() );
    }

    /**
     * Hook applied once to the bean before the delete loop.
     */
    protected Bean configurateBeanToDelete( Bean bean )
    {
        return bean;
    }

    /**
     * Runs a named delete query on every selected service with a bean filtered per service. No
     * activity check or delete hooks run here, and the user's current service is restored in
     * finally.
     */
    public void delete( String queryName, Bean bean )
    {
        String[] dbServices = getUserSession().getSelectedDbServices();
        String currentDbService = getUserSession().getCurrentDbService();
        try
        {
            for ( int i = 0; i < dbServices.length; i++ )
            {
                getUserSession().setCurrentDbService( dbServices[i] );
                Bean currentBean = filterBeanCollectionsToCurrentDb( bean );
                delete( queryName, currentBean, getUserSession().getCurrentDbService() );
            }
        }
        finally
        {
            getUserSession().setCurrentDbService( currentDbService );
        }
    }

    public void delete( String queryName, Bean filter, String dbService )
    {
        DAO dao = getDAO( dbService );
        if ( dao != null )
        {
            dao.delete( queryName, filter );
        }
    }

    /**
     * Runs the DAO's find on the current service, initializes the returned bean, then loads the
     * property paths the caller listed as lazy on the input bean.
     */
    public Bean find( Bean bean )
    {
        String[] lazyProperties = bean.getLazyProperties();
        DAO dao = getCurrentDAO();
        if ( dao != null )
        {
            bean = dao.find( bean );
            dao.initialize( bean );
        }
        return (Bean) initializeLazyProperties( lazyProperties, bean );
    }

    /**
     * Same flow as find, but the lookup uses the bean's primary key.
     */
    public Bean findByPrimaryKey( Bean bean )
    {
        String[] lazyProperties = bean.getLazyProperties();
        DAO dao = getCurrentDAO();
        if ( dao != null )
        {
            bean = dao.findByPrimaryKey( bean );
            dao.initialize( bean );
        }
        return (Bean) initializeLazyProperties( lazyProperties, bean );
    }

    public Bean initializeLazyProperties( Bean bean )
    {
        return (Bean) initializeLazyProperties( bean.getLazyProperties(), bean );
    }

    /**
     * Forces loading of the named property paths. A Collection argument is handled by recursing
     * into each element, which must be a Bean. For a single bean, each path whose value resolves
     * to a non-empty collection is continued into every element using the name returned by
     * getCollectionPropertyName; otherwise the resolved value itself is initialized through the
     * current DAO. Null names or a null bean return the bean unchanged, and any failure is logged
     * and wrapped in BaseFailureException.
     */
    public Object initializeLazyProperties( String[] properties, Object bean )
    {
        try
        {
            if ( properties != null && bean != null )
            {
                NetPropertyUtils utils = (NetPropertyUtils) NetBeanUtils.getInstance().getPropertyUtils();
                if ( bean instanceof Collection )
                {
                    Collection collection = (Collection) bean;
                    if ( !collection.isEmpty() )
                    {
                        for ( Object object : collection )
                        {
                            initializeLazyProperties( properties, (Bean) object );
                        }
                    }
                }
                else
                {
                    int len = properties.length;
                    for ( int i = 0; i < len; i++ )
                    {
                        Object last = utils.getCollectionNestedProperty( bean, properties[i] );
                        if ( last != null )
                        {
                            Collection collectionProperty = utils.getCollectionProperty( properties[i], bean );
                            if ( collectionProperty != null && !collectionProperty.isEmpty() )
                            {
                                String propertyName = utils.getCollectionPropertyName( properties[i], bean );
                                for ( Object object : collectionProperty )
                                {
                                    initializeLazyProperties( new String[] { propertyName }, (Bean) object );
                                }
                            }
                            else
                            {
                                getCurrentDAO().initialize( last );
                            }
                        }
                    }
                }
            }
            return bean;
        }
        catch ( Exception e )
        {
            SimpleCadImpl.log.error( "Error occurried in processing of initializeLazyProperties(String[], Object) method", e );
            throw new BaseFailureException( e );
        }
    }

    /**
     * Returns the largest next key reported by the selected services, so the same key is free in
     * every one of them. The method switches the user's current service for each call and does not
     * restore it; insert(Bean) does that afterwards. A service whose DAO returns null counts as 0,
     * and an empty service array makes NumberUtils.max throw IllegalArgumentException.
     */
    public Number generatePrimaryKey( Bean bean, String[] dbServices, String generatorType )
    {
        long[] intRetornos = new long[dbServices.length];

        for ( int i = 0; i < dbServices.length; i++ )
        {
            getUserSession().setCurrentDbService( dbServices[i] );
            DAO dao = getCurrentDAO();

            Serializable objNextPk = dao.generatePrimaryKey( bean, generatorType );
            if ( objNextPk != null )
            {
                Number nextPk = NumberUtils.createNumber( objNextPk.toString() );
                intRetornos[i] = nextPk.longValue();
            }

        }
        long maxValue = NumberUtils.max( intRetornos );

        // Only sequences are realigned; other generator types just use the maximum. Example: if
        // two services report 10 and 7, the key is 10, and lineUpSequences draws three more values
        // from the second service.
        if ( "sequence".equals( generatorType ) )
            lineUpSequences( intRetornos, dbServices, maxValue, bean );

        return NumberUtils.createNumber( String.valueOf( maxValue ) );
    }

    /**
     * For each service whose reported value is below the maximum, calls the DAO's sequence
     * generator once per missing step, discarding the values, so that service's sequence is
     * advanced by the gap.
     */
    public void lineUpSequences( long[] intRetornos, String[] dbServices, long maxValue, Bean bean )
    {
        for ( int i = 0; i < dbServices.length; i++ )
        {
            if ( intRetornos[i] < maxValue )
            {
                long passos = maxValue - intRetornos[i];
                DAO dao = getDAO( dbServices[i] );
                while ( passos-- > 0 )
                {
                    dao.generatePrimaryKey( bean, "sequence" );
                }
            }
        }
    }

    public List search( PagingList pagingList )
    {
        return searchPaging( pagingList );
    }

    /**
     * Paged query always runs against the current service only; the paging details travel inside
     * the PagingList.
     */
    public List searchPaging( PagingList pagingList )
    {
        return getCurrentDAO().select( pagingList );
    }

    public Collection[] searchLists( String[] queryNames, Bean bean )
    {
        return searchLists( queryNames, bean, TRUE );
    }

    /**
     * Returns one collection per query name in the same order, all run against the current service
     * only. Null or empty names give an empty array, and a null query result is replaced by an
     * empty list so every slot is non-null.
     */
    public Collection[] searchLists( String[] queryNames, Bean bean, Boolean cacheable )
    {
        Collection[] result = new Collection[0];
        if ( queryNames != null && queryNames.length > 0 )
        {
            ArrayList colecoes = new ArrayList( queryNames.length );
            for ( int i = 0; i < queryNames.length; i++ )
            {
                Collection resultado = search( queryNames[i], bean, cacheable );
                colecoes.add( i, resultado == null ? Collections.EMPTY_LIST : resultado );
            }
            result = (Collection[]) colecoes.toArray( new Collection[colecoes.size()] );
        }
        return result;
    }

    /**
     * Streams rows from a raw command through the callback and mapper; if no DAO is available
     * nothing is called.
     */
    protected <B extends Bean, R> void search( String command, Parameter[] parameters, DAOCallback<B> callback, RowMapper<B, R> mapper )
    {
        DAO dao = getCurrentDAO();
        if ( dao != null )
        {
            dao.select( command, parameters, callback, mapper );
        }
    }

    protected <B extends Bean, R> void search( String queryName, Bean bean, DAOCallback<B> callback, RowMapper<B, R> mapper )
    {
        DAO dao = getCurrentDAO();
        if ( dao != null )
        {
            dao.select( queryName, bean, callback, mapper );
        }
    }

    /**
     * Results are always requested as cacheable; an empty list is returned when no DAO is
     * available.
     */
    public List search( String queryName, Bean bean )
    {
        List result = new ArrayList();
        DAO dao = getCurrentDAO();
        if ( dao != null )
        {
            result = dao.select( queryName, bean, TRUE.booleanValue() );
        }
        return result;
    }

    /**
     * A null cacheable flag is treated as true.
     */
    public List search( String queryName, Bean bean, Boolean cacheable )
    {
        List result = new ArrayList();
        DAO dao = getCurrentDAO();
        if ( dao != null )
        {
            result = dao.select( queryName, bean, cacheable == null ? true : cacheable.booleanValue() );
        }
        return result;
    }

    public List searchCached( String queryName, Bean bean, Boolean cacheable )
    {
        return search( queryName, bean, cacheable );
    }

    /**
     * Asks the current service's DAO for a single result, always as cacheable.
     */
    public Object uniqueResult( String queryName, Bean bean )
    {
        return getCurrentDAO().uniqueResult( queryName, bean, TRUE );
    }

    public Object uniqueResult( String queryName, Bean bean, Boolean cacheable )
    {
        return getCurrentDAO().uniqueResult( queryName, bean, cacheable == null ? true : cacheable.booleanValue() );
    }

    public List[] searchAll( String queryName, Bean bean )
    {
        return searchAll( queryName, bean, TRUE );
    }

    /**
     * Runs one query against every selected service and returns one list per service, with index i
     * matching the i-th selected service. Every Bean in the results is stamped with the service
     * that produced it, which filterBeanCollectionsToCurrentDb later uses to route children back
     * to the right database. A null query name, no user or no selected services give an empty
     * array; the user's current service is restored in finally.
     */
    public List[] searchAll( String queryName, Bean bean, Boolean cacheable )
    {
        List[] result = new List[0];
        if ( queryName != null )
        {
            UserInfo userInfo = getUserSession();
            if ( userInfo != null )
            {

                String currentDBService = userInfo.getCurrentDbService();

                String[] dbServices = userInfo.getSelectedDbServices();
                try
                {



                if ( dbServices != null && dbServices.length > 0 )
                {
                    result = new List[dbServices.length];
                    for ( int i = 0; i < dbServices.length; i++ )
                    {
                        // search reads the DAO from the user's current service, so switching it
                        // here is what makes each call hit a different database.
                        userInfo.setCurrentDbService( dbServices[i] );
                        result[i] = search( queryName, bean, cacheable );
                        if ( result[i] != null && result[i].size() > 0 )
                        {
                            for ( int j = 0; j < result[i].size(); j++ )
                            {
                                Object item = result[i].get( j );
                                if ( item instanceof Bean )
                                {
                                    ((Bean) item).setPersistentDB( dbServices[i] );
                                }
                            }
                        }


                    }
                }

                }
                finally
                {
                    userInfo.setCurrentDbService( currentDBService );
                }
            }
        }
        return result;
    }

    public List searchUnion( String queryName, Bean bean )
    {
        return searchUnion( queryName, bean, TRUE );
    }

    /**
     * Concatenates the per-service results of searchAll, keeping duplicates and service order. A
     * null or empty query name returns null rather than an empty list.
     */
    public List searchUnion( String queryName, Bean bean, Boolean cacheable )
    {
        ArrayList result = null;
        if ( queryName != null && queryName.length() > 0 )
        {
            result = new ArrayList();
            List[] listas = searchAll( queryName, bean, cacheable );
            if ( listas != null && listas.length > 0 )
            {
                for ( int i = 0; i < listas.length; i++ )
                {
                    result.addAll( listas[i] );
                }
            }
        }
        return result;
    }

    public Collection[] searchUnionLists( String[] queryName, Bean bean )
    {
        return searchUnionLists( queryName, bean, TRUE );
    }

    /**
     * For each query name, gathers the results from all selected services into a TreeSet, so
     * elements come back sorted and entries that compare equal collapse into one. The elements
     * must therefore be mutually Comparable. The collections keep the order of the query names; a
     * null or empty name array returns null.
     */
    public Collection[] searchUnionLists( String[] queryName, Bean bean, Boolean cacheable )
    {
        Collection[] result = null;
        if ( queryName != null && queryName.length > 0 )
        {
            ArrayList listas = new ArrayList( queryName.length );
            for ( int k = 0; k < queryName.length; k++ )
            {
                TreeSet resultSingle = new TreeSet();
                List[] single = searchAll( queryName[k], bean, cacheable );

                if ( single != null && single.length > 0 )
                {
                    for ( int i = 0; i < single.length; i++ )
                    {
                        resultSingle.addAll( single[i] );
                    }
                }
                listas.add( k, resultSingle );
            }
            result = (Collection[]) listas.toArray( new Collection[listas.size()] );
        }
        return result;
    }

    public Set searchMerge( String queryName, Bean filter )
    {
        return searchMerge( queryName, filter, TRUE );
    }

    /**
     * Merges the per-service results into a HashSet, so duplicates are removed by equals and
     * hashCode and no order is kept.
     */
    public Set searchMerge( String queryName, Bean filter, Boolean cacheable )
    {
        HashSet result = new HashSet();
        List[] single = searchAll( queryName, filter, cacheable );
        for ( int i = 0; i < single.length; i++ )
        {
            result.addAll( single[i] );
        }
        return result;
    }

    public Collection[] searchMergeLists( String[] queryName, Bean filter )
    {
        return searchMergeLists( queryName, filter, TRUE );
    }

    /**
     * One merged HashSet per query name, in the order of the names; each set removes duplicates
     * across all selected services.
     */
    public Collection[] searchMergeLists( String[] queryName, Bean filter, Boolean cacheable )
    {
        ArrayList listas = new ArrayList( queryName.length );
        for ( int i = 0; i < queryName.length; i++ )
        {
            HashSet result = new HashSet();
            List[] single = searchAll( queryName[i], filter, cacheable );
            for ( int k = 0; k < single.length; k++ )
            {
                result.addAll( single[k] );
            }
            listas.add( i, result );
        }
        return (Collection[]) listas.toArray( new Collection[listas.size()] );
    }

    /**
     * Keeps, in input order, only the services whose DAO reports itself active; a service whose
     * lookup or check throws is left out, and a null array yields an empty one.
     */
    public String[] getAvailableDBServices( String[] dbServices )
    {
        if ( log.isDebugEnabled() )
        {
            log.debug( "Processing the getAvaliableDBServices(String[]) method to verifying the following dbServices ['" + dbServices + "']" );
        }
        ArrayList<String> activeDBServices = new ArrayList<String>();
        if ( dbServices != null )
        {
            for ( int i = 0; i < dbServices.length; i++ )
            {
                String dbService = dbServices[i];
                try
                {
                    if ( getDAO( dbService ).isActive() )
                    {
                        activeDBServices.add( dbService );
                    }
                }
                catch ( Exception ignoreException )
                {
                }
            }
        }
        String[] result = activeDBServices.toArray( new String[activeDBServices.size()] );
        if ( log.isDebugEnabled() )
        {
            log.debug( "Returning the list of avaliable dbServices ['" + result + "'] after process the getAvaliableDBServices(String[]) method" );
        }
        return result;
    }

    /**
     * Replaces the State whose principal getUserSession uses, which changes the user and DAOs seen
     * by every later call.
     */
    public void setState( State state )
    {
        this.state = state;
    }

    /**
     * Merges the bean through the current service's DAO only and returns the DAO's result.
     */
    public Bean merge( Bean bean )
    {
        return getCurrentDAO().merge( bean );
    }
}
