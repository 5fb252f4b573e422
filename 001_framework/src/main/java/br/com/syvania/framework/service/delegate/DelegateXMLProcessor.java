/*
 * Parses a delegate XML document into two lookup maps, which BaseDelegate and DelegateMethod use.
 * Each direct child of the root named filter or component, matched without regard to case, becomes
 * a map of attribute values keyed by the public constants; other children are skipped. Filters are
 * stored by their id. Each service under a component is stored under componentId + "." + serviceId
 * with its own copy of the component settings, so a component with services a and b yields two
 * entries that share one parameter map. An element that fails to parse is logged and skipped,
 * while a failure to read the document is rethrown.
 */
package br.com.syvania.framework.service.delegate;

import br.com.syvania.framework.util.exception.BaseExceptionHandler;
import br.com.syvania.framework.util.reflection.ReflectionUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

@SuppressWarnings( "unchecked" )
public class DelegateXMLProcessor {

    private static Log log = LogFactory.getLog( DelegateXMLProcessor.class );

    /**
     * These constants serve both as XML attribute or element names and as the keys of the
     * per-entry maps that DelegateMethod reads.
     */
    public static final String ID = "id";

    public static final String TYPE = "type";

    public static final String COMPONENT = "component";

    public static final String CLASS = "class";

    public static final String METHOD = "method";

    public static final String ARGUMENT = "argument";

    public static final String NAME = "name";

    public static final String PARAMETER = "parameter";

    public static final String VALUE = "value";

    public static final String FILTER = "filter";

    public static final String SERVICE = "service";

    /**
     * Filter settings keyed by filter id. Each entry holds type, name, class and the parameter
     * map.
     */
    private Map<String, Map> filters = new HashMap<String, Map>();

    private Map<String, Map> services = new HashMap<String, Map>();

    protected DelegateXMLProcessor() {

        super();
    }

    public DelegateXMLProcessor(InputStream xmlFile) {

        super();

        try {
            // A null stream produces empty maps instead of an error. BaseDelegate's default
            // constructor depends on this when services.xml is missing.
            if (xmlFile != null) {

                SAXBuilder builder = new SAXBuilder();
                // external entities are not resolved
                builder.setFeature( "http://xml.org/sax/features/external-general-entities", false );
                builder.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
                Document document = builder.build( xmlFile );

                // Only direct children of the root are scanned, so filter or component elements
                // nested deeper are never reached.
                Iterator servicesProvider = document.getRootElement().getChildren().iterator();

                while (servicesProvider.hasNext()) {

                    Element element = (Element) servicesProvider.next();

                    // Because each element has its own try, one bad entry, such as an unknown
                    // class name, is logged and the remaining elements still load. Services stored
                    // before the failure stay in the map.
                    try {
                        if (FILTER.equalsIgnoreCase( element.getName() )) {

                            this.processingFilter( element );

                        } else if (COMPONENT.equalsIgnoreCase( element.getName() )) {

                            this.processingComponent( element );
                        }
                    } catch( Exception e ) {

                        log.error( "Error during the processing element " + element.getName()
                                           + " inside the delegate processor.", e );
                    }
                }
            }
        } catch( Exception ex ) {

            throw BaseExceptionHandler.getInstance().handlerException( ex );
        }
    }

    protected void processingFilter(Element filter) throws Exception {

        String id = filter.getAttributeValue( ID );
        String type = filter.getAttributeValue( TYPE );
        String jndiName = filter.getAttributeValue( NAME );
        // When the class attribute is absent, null is stored instead.
        Class clazz = filter.getAttributeValue( CLASS ) == null ? null : ReflectionUtil.findClass( filter.getAttributeValue( CLASS ) );

        Map parameters = this.processingParameters( filter.getChildren( PARAMETER ) );

        Map filterData = new HashMap();
        filterData.put( TYPE, type );
        filterData.put( NAME, jndiName );
        filterData.put( CLASS, clazz );
        filterData.put( PARAMETER, parameters );

        // A repeated id replaces the earlier filter. A missing id stores the filter under the null
        // key, which HashMap allows.
        this.filters.put( id, filterData );
    }

    protected void processingComponent(Element component) throws Exception {

        String componentId = component.getAttributeValue( ID );
        // The filter attribute holds a filter id. It is copied into every service, so
        // DelegateMethod routes those calls through that filter when filtering is enabled.
        String filter = component.getAttributeValue( FILTER );

        String type = component.getAttributeValue( TYPE );
        String name = component.getAttributeValue( NAME );

        // A null class makes DelegateMethod fall back to the runtime class of the located
        // component.
        Class clazz = component.getAttributeValue( CLASS ) == null ? null : ReflectionUtil.findClass( component.getAttributeValue( CLASS ) );

        Map parameters = this.processingParameters( component.getChildren( PARAMETER ) );

        Iterator list = component.getChildren( SERVICE ).iterator();
        while (list.hasNext()) {

            Element service = (Element) list.next();

            String serviceId = service.getAttributeValue( ID );

            String method = service.getAttributeValue( METHOD );

            // Without a method attribute, the service id is used as the Java method name, so a
            // service with id "save" invokes save.
            if (method == null) {

                method = serviceId;
            }

            Map serviceData = new HashMap();
            serviceData.put( FILTER, filter );
            serviceData.put( TYPE, type );
            serviceData.put( NAME, name );
            serviceData.put( CLASS, clazz );
            serviceData.put( ID, serviceId );
            serviceData.put( METHOD, method );
            // Argument classes keep document order. That order must match the target method's
            // parameter list for the reflective getMethod lookup to succeed.
            serviceData.put( ARGUMENT, this.processingArguments( service.getChildren( ARGUMENT ) ) );
            serviceData.put( PARAMETER, parameters );

            // For example, component id "cad" with service id "find" is stored as "cad.find". A
            // duplicate key replaces the earlier service.
            this.services.put( componentId + "." + serviceId, serviceData );
        }
    }

    protected Class[] processingArguments(List list) throws Exception {

        String[] classes = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {

            Element argument = (Element) list.get( i );
            classes[i] = argument.getAttributeValue( CLASS );
        }

        // Class names are collected in document order and resolved together by
        // ReflectionUtil.loadClasses.
        return ReflectionUtil.loadClasses( classes );
    }

    protected Map processingParameters(List list) {

        Map parameters = new HashMap();
        for (int i = 0; i < list.size(); i++) {

            Element parameter = (Element) list.get( i );
            // Values stay strings. If a parameter name repeats, the last value wins.
            parameters.put( parameter.getAttributeValue( NAME ), parameter.getAttributeValue( VALUE ) );
        }

        return parameters;
    }

    /**
     * Retorna um mapa com os filtros registrados no delegator.
     * 
     * @return Mapa com os filtros.
     */
    public Map getFilters() {

        // Returns the live map, which BaseDelegate merges into its own with putAll.
        return this.filters;
    }

    public Map getServices() {

        return this.services;
    }
}
