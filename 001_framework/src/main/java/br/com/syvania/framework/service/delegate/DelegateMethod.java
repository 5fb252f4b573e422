package br.com.syvania.framework.service.delegate;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.util.exception.BaseExceptionHandler;
import br.com.syvania.framework.util.filter.FilterParams;
import br.com.syvania.framework.util.locator.Locator;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Map;

@SuppressWarnings( "unchecked" )
public class DelegateMethod implements Serializable {

    private static final long serialVersionUID = 7757221005414812233L;

    protected Map services;

    protected Map locators;

    protected Map filters;

    protected String service;

    protected UserInfo userInfo;

    protected Object[] params;

    protected boolean useFilter;

    protected boolean transational;

    /**
     * Cria um novo delegador com os mapeamentos de implementacoes de servicos dos componentes.
     * 
     * @param componentServices
     * @param locators
     * @param filters
     */
    public DelegateMethod( Map componentServices, Map locators, Map filters ) {

        this.services = componentServices;

        this.locators = locators;

        this.filters = filters;
    }

    /**
     * Cria um novo delegador com parametros ja carregados para metodo do delegador basePara ser
     * executado.
     * 
     * @param componentServices mapeamento de implementacoes dos servicos dos componentes.
     * @param locators
     * @param filters
     * @param service
     * @param userInfo
     * @param params argumentos
     * @param useFilter
     * @param transational
     */
    public DelegateMethod( Map componentServices, Map locators, Map filters, String service, UserInfo userInfo,
                           Object[] params, boolean useFilter, boolean transational ) {

        this.services = componentServices;

        this.locators = locators;

        this.filters = filters;

        this.service = service;

        this.userInfo = userInfo;

        this.params = params;

        this.useFilter = useFilter;

        this.transational = transational;
    }

    /**
     * Executa o metodo do delegador com os parametros que foram passados no momento da construcao
     * desta instancia. Caso nenhum parametro foi passado ira acarretar em uma {@link NullPointerException}.
     * 
     * @return resuldado da execucao do metodo.
     */
    public Object execute() {

        return this.execute( this.service, this.params, this.userInfo, this.useFilter, this.transational );
    }

    /**
     * Executa o metodo passado.
     * 
     * @param service nome do metodo, deve respeitar o padrao <Nome do Serviço>.<Nome do Metodo>
     * @param params argumentos do metodo
     * @param userInfo
     * @param useFilter
     * @param transational
     * @return resultado da execucao do metodo.
     */
    public Object execute(String service, Object[] params, UserInfo userInfo, boolean useFilter, boolean transational) {

        // Keys have the form componentId + "." + serviceId, e.g. component "a" with service "b"
        // gives "a.b".
        Map data = (Map) this.services.get( service );
        if ( data == null ) {
            throw new IllegalArgumentException( "Servico desconhecido: " + service );
        }

        String name = (String) data.get( DelegateXMLProcessor.NAME );
        Class clazz = (Class) data.get( DelegateXMLProcessor.CLASS );
        Map parameters = (Map) data.get( DelegateXMLProcessor.PARAMETER );
        String type = (String) data.get( DelegateXMLProcessor.TYPE );
        String method = (String) data.get( DelegateXMLProcessor.METHOD );
        // The argument classes come from the XML, in the order their elements appear there.
        Class[] arguments = (Class[]) data.get( DelegateXMLProcessor.ARGUMENT );
        String filterId = (String) data.get( DelegateXMLProcessor.FILTER );

        return this.execute( service, params, userInfo, useFilter, transational, name, clazz, parameters, type, method,
                             arguments, filterId );
    }

    protected Object execute(String service, Object[] params, UserInfo userInfo, boolean useFilter, boolean transational,
                             String name, Class clazz, Map parameters, String type, String method, Class[] arguments,
                             String filterId) {

        Object result = null;
        // The filter route needs both a filter id declared on the component and a caller that
        // asked for it. The filter receives everything needed to reach the component, and its
        // return value becomes the result.
        if (filterId != null && useFilter) {
            FilterParams filterParams = new FilterParams( service, clazz, method, arguments, params, name, userInfo,
                                                          transational, parameters, type );
            result = this.delegateToFilter( filterId, filterParams );
        } else {
            result = this.delegateToComponent( name, type, clazz, parameters, method, arguments, params, userInfo );
        }
        return result;
    }

    protected Object delegateToComponent( String name, String type, Class clazz, Map parameters, String methodName,
                                          Class[] arguments, Object[] params, UserInfo userInfo ) {

        try {
            // type must equal a registered locator key; otherwise locator is null and the
            // resulting exception goes through the handler.
            Locator locator = (Locator) this.locators.get( type );
            Object component = locator.locate( name, clazz, parameters, userInfo );

            // When no class was resolved, the located component's runtime class is used for the
            // method lookup.
            if (clazz == null) {
                clazz = component.getClass();
            }

            // getMethod finds only public methods whose parameter types match the declared
            // argument classes exactly.
            Method method = clazz.getMethod( methodName, arguments );
            return method.invoke( component, params );
        } catch( Exception ex ) {
            // Reflection failures, lookup failures and InvocationTargetException from the target
            // all go to the handler as caught.
            throw BaseExceptionHandler.getInstance().handlerException( ex );
        }
    }

    protected Object delegateToFilter( String filterId, FilterParams params ) {

        try {

            // An unregistered filterId leaves filterData null; the exception from the next line is
            // handled below.
            Map filterData = (Map) this.filters.get( filterId );

            String type = (String) filterData.get( DelegateXMLProcessor.TYPE );
            String name = (String) filterData.get( DelegateXMLProcessor.NAME );
            Class clazz = (Class) filterData.get( DelegateXMLProcessor.CLASS );

            Map parameters = (Map) filterData.get( DelegateXMLProcessor.PARAMETER );

            Locator locator = (Locator) this.locators.get( type );

            Object filter = locator.locate( name, clazz, parameters, params.getUserInfo() );

            // The filter must expose a public execute(FilterParams). It is looked up on the
            // located object's runtime class, not on the configured class.
            Method method = filter.getClass().getMethod( "execute", new Class[] { FilterParams.class } );

            return method.invoke( filter, new Object[] { params } );
        } catch( Exception ex ) {
            throw BaseExceptionHandler.getInstance().handlerException( ex );
        }
    }
}
