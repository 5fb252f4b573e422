/*
 * Routes calls named by a service key to component methods described in XML. Construction
 * registers the locators "ejb" and "pojo", then merges the services and filters parsed by
 * DelegateXMLProcessor into this instance's maps. storeDatas can merge more XML later, and a key
 * that is already present is replaced. Each delegate call builds a DelegateMethod over the same
 * three maps, so the maps are shared, not copied. Changes made through the getters therefore
 * affect later calls.
 */
package br.com.syvania.framework.service.delegate;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.util.exception.BaseExceptionHandler;
import br.com.syvania.framework.util.loader.ResourceLoader;
import br.com.syvania.framework.util.locator.EJBLocator;
import br.com.syvania.framework.util.locator.Locator;
import br.com.syvania.framework.util.locator.POJOLocator;

import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings( "unchecked" )
public class BaseDelegate implements Serializable {

    private static final long serialVersionUID = 4557959058589353329L;

    private String name;

    private Map<String, Map> services = new HashMap< String, Map>();

    private Map<String, Locator> locators = new HashMap<String, Locator>();

    private Map<String, Map> filters = new HashMap<String, Map>();

    public BaseDelegate() {

        // The resource is resolved relative to this class's package. If it is absent,
        // getResourceAsStream returns null and DelegateXMLProcessor leaves both maps empty.
        this( BaseDelegate.class.getResourceAsStream( "services.xml" ) );
    }

    public BaseDelegate(String serviceName) {

        // Chains to the default constructor, so name is set only after services.xml has been
        // parsed.
        this();
        this.name = serviceName;
    }

    /**
     * Construct an instance of this class based on a service XML.
     * 
     * @param servicesXMLFile xml data to be parsed
     */
    public BaseDelegate(InputStream servicesXMLFile) {

        this.parse( servicesXMLFile );
    }

    public void parse(InputStream servicesXMLFile) {

        try {

            // Locators are registered before the XML is read. An exception from either step goes
            // through BaseExceptionHandler, and the result is rethrown.
            this.registerLocators();
            this.storeDatas( servicesXMLFile );

        } catch( Exception ex ) {

            throw BaseExceptionHandler.getInstance().handlerException( ex );
        }
    }

    public String getName() {

        return this.name;
    }

    public void setName(String id) {

        this.name = id;
    }

    public void storeDatas(InputStream xmlFile) throws Exception {

        DelegateXMLProcessor processor = new DelegateXMLProcessor( xmlFile );
        // putAll merges the new entries: a service or filter key that already exists is
        // overwritten by the entry from the new file.
        this.services.putAll( processor.getServices() );
        this.filters.putAll( processor.getFilters() );
    }

    public void storeDatas(ResourceLoader loader) throws Exception {

        this.storeDatas( loader.getStream() );
    }

    protected void registerLocators() {

        this.locators.put( "ejb", new EJBLocator() );
        this.locators.put( "pojo", new POJOLocator() );
    }

    public Locator getLocator(String type) {

        return this.locators.get( type );
    }

    public Map<String, Locator> getLocators() {

        return this.locators;
    }

    public Map<String, Map> getFilters() {

        return this.filters;
    }

    public Map<String, Map> getServices() {

        return this.services;
    }

    public Object delegate(String service, Object[] params, UserInfo usuario) {

        // Filtering and transactional mode both default to true, so delegate(s, p, u) behaves like
        // delegate(s, p, u, true, true).
        return this.delegate( service, params, usuario, true );
    }

    public Object delegate(String service, Object[] params, UserInfo usuario, boolean useFilter) {

        return this.delegate( service, params, usuario, useFilter, true );
    }

    public Object delegate(String service, Object[] params, UserInfo usuario, boolean useFilter, boolean transational) {

        // A fresh DelegateMethod per call looks up the service key. It then either runs the
        // service's filter or invokes the component method directly.
        DelegateMethod method = new DelegateMethod( this.services, this.locators, this.filters );
        return method.execute( service, params, usuario, useFilter, transational );
    }

    public DelegateMethod getDelegateMethod(String service, Object[] params, UserInfo usuario) {

        return this.getDelegateMethod( service, params, usuario, true );
    }

    public DelegateMethod getDelegateMethod(String service, Object[] params, UserInfo usuario, boolean useFilter) {

        return this.getDelegateMethod( service, null, params, usuario, useFilter, true );
    }

    public DelegateMethod getDelegateMethod(String service, Class[] argTypes, Object[] params, UserInfo usuario,
                                            boolean useFilter, boolean transational) {

        // The DelegateMethod is returned without being executed. It carries the service, user,
        // params and flags, so the caller can run it later with execute().
        DelegateMethod method = new DelegateMethod( this.services, this.locators, this.filters, service, usuario, params, useFilter,
                                              transational );
        return method;
    }
}
