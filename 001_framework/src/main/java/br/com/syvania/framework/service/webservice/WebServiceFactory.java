/*
 * Hands out web-service proxies for a service interface. It looks up a WebServiceClient bean,
 * named after the interface's simple name, in a Spring XML context and may attach an EHCache
 * manager. It then works out the user identifier from the Principal and delegates proxy creation
 * to the Axis factory chosen for that client. Loaded contexts and cache managers live in static
 * synchronized maps keyed by resource name, so each file is loaded once and reused, and the
 * defaults are loaded in the static initializer. The public getService overloads differ only in
 * which context, cache file and identifier they supply before reaching getProxy.
 */
package br.com.syvania.framework.service.webservice;

import br.com.syvania.framework.auth.util.jaas.SecurityParametersEnum;
import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.facade.WebService;
import br.com.syvania.framework.service.webservice.axis.AbstractAxisWebServiceFactory;
import br.com.syvania.framework.util.loader.ResourceLoader;
import br.com.syvania.framework.util.reflection.ReflectionUtil;

import java.net.URL;
import java.security.Principal;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class WebServiceFactory {
    /**
     * Cache default
     */
    public static final String DEFAULT_WEBSERVICES_CACHE = "default.webservices.cache";

    public static final int DEFAULT_TIMEOUT = 60000;

    
    /**
     * Classpath resource names of the default Spring context and EHCache file; they also serve as
     * the keys of the defaults in applicationContexts and cacheManagers.
     */
    private static final String DEFAULT_CONTEXT = "applicationContext-webservices.xml";
    private static final String DEFAULT_CACHE_CONFIG = "default-webservices-ehcache.xml";

    
    /**
     * Keyed by the resource name passed in, or by the default names; the check-then-load steps are
     * additionally guarded by the class lock in the update methods.
     */
    private static Map<String, ApplicationContext> applicationContexts;
    private static WebServiceFactory webServiceFactory;
    private static Map<String, CacheManager> cacheManagers;
    private static URL defaultCacheConfiguration;
    
    
    private static final Log log = LogFactory.getLog(WebServiceFactory.class);

    
    static {
        // Runs once at class load; failures while loading the defaults are only logged, so the
        // class still loads but the missing default has no entry in its map.
        webServiceFactory = new WebServiceFactory();
        initApplicationContexts();
        initCacheManagers();
    }

    
    private static void initApplicationContexts() {
        applicationContexts = Collections.synchronizedMap(new HashMap<String, ApplicationContext>());

        ApplicationContext defaultContext = null;
        try {
            defaultContext = new ClassPathXmlApplicationContext(DEFAULT_CONTEXT);

            if (defaultContext != null) {
                applicationContexts.put(DEFAULT_CONTEXT, defaultContext);
            }
            
        } catch (BeansException e) {
            log.warn("Error loading the default webservices application configuration.", e);
        }
    }
    
    
    private static void initCacheManagers() {
        cacheManagers = Collections.synchronizedMap(new HashMap<String, CacheManager>());

        // Class.getResource resolves a name without a leading slash against this class's package,
        // so the default cache file must sit beside this class.
        defaultCacheConfiguration = WebServiceFactory.class.getResource(DEFAULT_CACHE_CONFIG);
        
        CacheManager defaultCacheManager = null;
        try {
            defaultCacheManager = new CacheManager(defaultCacheConfiguration);
            
            if (defaultCacheManager != null) {
                cacheManagers.put(DEFAULT_CACHE_CONFIG, defaultCacheManager);
            }
            
        } catch (CacheException ce) {
            log.warn("Error loading the default webservices cache configuration.", ce);
        }
    }
    
    
    private WebServiceFactory(){}
    
    
    /**
     * Carrega o contexto informado, se necessario, e devolve o nome do contexto a ser usado
     * (o contexto padrao quando o nome estiver em branco).
     */
    private static synchronized String updateApplicationContexts(String applicationContextXML) {
        // A blank name (null, empty or whitespace) selects the default context without reloading
        // it; an unknown name is loaded once and stored, and a load failure propagates as
        // BeansException with nothing stored.
        if (StringUtils.isBlank(applicationContextXML)) {
            applicationContextXML = DEFAULT_CONTEXT;
        } else if (!applicationContexts.containsKey(applicationContextXML)) {
            ApplicationContext context = new ClassPathXmlApplicationContext(applicationContextXML);

            if (context != null) {
                applicationContexts.put(applicationContextXML, context);
            }
        }
        // Callers must use the returned name, because reassigning a blank argument here is not
        // visible to them.
        return applicationContextXML;
    }
        
    
    /**
     * Unlike updateApplicationContexts this returns nothing, so a blank name stays blank in the
     * caller, cacheManagers.get then yields null, and getProxy falls back to the default manager.
     */
    private static synchronized void updateCacheManagers(String webServicesCacheXML) {

        if (StringUtils.isBlank(webServicesCacheXML)) {
            webServicesCacheXML = DEFAULT_CACHE_CONFIG;
        } else if (!cacheManagers.containsKey(webServicesCacheXML)) {
            ResourceLoader loader = new ResourceLoader(webServicesCacheXML);
            URL config = loader.getUrl();
            // A path ResourceLoader cannot resolve, or a file EHCache rejects, stores no entry;
            // the caller then gets null, and the load is retried on the next call with that name.
            if (config == null) {
                log.warn("Invalid PATH for custom webServices EHCACHE configuration, using default");
            } else {
                CacheManager cacheManager = null;
                try {
                    cacheManager = new CacheManager(config);
                } catch (CacheException ce) {
                    log.error("Invalid EHCACHE configuration, using default");
                }
                if (cacheManager != null) {
                    cacheManagers.put(webServicesCacheXML, cacheManager);
                }
            }
        }
    }

    
    /**
     * Obtem uma referencia para um WebService a partir do contexto padrao.
     * 
     * <code>
     * MusicRemote service = WebServiceFactory.getService(MusicRemote.class, principal); 
     * </code>  
     * 
     * <p>Dessa forma, a infraestrutura de chamada aos WebServices já está pronta para ser utilizada.
     * 
     * @param serviceInterface
     * @return S
     */
    public static <S extends WebService> S getService(Class<? extends S> serviceInterface, Principal principal) {
        // Relies on the default context loaded by the static initializer; the bean name is the
        // interface's simple name, for example MusicRemote for MusicRemote.class.
        ApplicationContext context = applicationContexts.get(DEFAULT_CONTEXT);
        
        WebServiceClient webServiceClient = (WebServiceClient) context.getBean(serviceInterface.getSimpleName());

        return webServiceFactory.getProxy(serviceInterface, webServiceClient, principal);
    }

    
    /**
     * Obtem uma referencia para um WebService utilizando uma configuração de cache customizada.
     * A configuração de cache só é aplicada quando { @link WebServiceClientConfig#isCached() } for verdadeiro.
     * 
     * <code>
     * MusicRemote service = WebServiceFactory.getService(MusicRemote.class, "music-ehcache.xml", principal, "music-context.xml"); 
     * </code>  
     *  
     * <pre>
     * O arquivo de contexto deve conter um BEAN WebServiceClient
     * com o nome simples da interface do serviço.
     * </pre>
     * 
     * @return S - Tipo do serviço informado como parâmetro do método.
     */
    public static <S extends WebService> S getService(
            Class<? extends S> serviceInterface, String webServicesCacheXML, Principal principal, String applicationContextXML) {
        
        // Rebinding to the returned name turns a blank argument into the default context key for
        // the lookup below.
        applicationContextXML = updateApplicationContexts(applicationContextXML);
        
        WebServiceClient webServiceClient = 
            (WebServiceClient) applicationContexts.get(applicationContextXML).getBean(serviceInterface.getSimpleName());

        // The cache file is consulted only for cached clients; a non-cached client ignores
        // webServicesCacheXML entirely.
        if (webServiceClient.isCached()) {
            updateCacheManagers(webServicesCacheXML);
            
            // A successfully loaded custom file yields its manager; a blank name or a failed load
            // yields null here, which getProxy replaces with the default manager.
            webServiceClient.setCacheManager(cacheManagers.get(webServicesCacheXML));
        }
        
        return webServiceFactory.getProxy(serviceInterface, webServiceClient, principal);
    }

    
    /**
     * Same lookup as the cached overload but without a cache file, so a cached client always ends
     * up with the default cache manager in getProxy.
     */
    public static <S extends WebService> S getService(
            Class<? extends S> serviceInterface, Principal principal, String applicationContextXML) {

    	applicationContextXML = updateApplicationContexts(applicationContextXML);

        WebServiceClient webServiceClient = 
            (WebServiceClient) applicationContexts.get(applicationContextXML).getBean(serviceInterface.getSimpleName());

        return webServiceFactory.getProxy(serviceInterface, webServiceClient, principal);
    }

    
    
    /**
     * The caller's userIdentifier goes straight to the Axis factory, so neither the
     * database-prefix logic nor the default cache manager assignment in the three-argument
     * getProxy runs.
     */
    public static <S extends WebService> S getService(
            Class<? extends S> serviceInterface, Principal principal, String applicationContextXML, String userIdentifier) {

        applicationContextXML = updateApplicationContexts(applicationContextXML);

        WebServiceClient webServiceClient = 
            (WebServiceClient) applicationContexts.get(applicationContextXML).getBean(serviceInterface.getSimpleName());

        return webServiceFactory.getProxy(serviceInterface, webServiceClient, principal, userIdentifier);
    }

    
    private <S extends WebService> S getProxy(
            Class<? extends S> serviceInterface, WebServiceClient webServiceClient, Principal principal) {
        
        String userIdentifier = null;
        if (webServiceClient.getIdentifyUserByDatabase()) {
            userIdentifier = getPrincipalProperties(principal).getProperty(SecurityParametersEnum.IDENTIFICATION_DATABASE.identifier) + "\\" + principal.getName();
        } else {
            userIdentifier = principal.getName();
        }
        
        // Fills in the default only when no manager was set, so a custom manager attached by
        // getService is kept; if the default cache failed to load, this leaves it null.
        if (webServiceClient.isCached() && webServiceClient.getCacheManager() == null) {
            webServiceClient.setCacheManager(cacheManagers.get(DEFAULT_CACHE_CONFIG));
        }
        
        return webServiceFactory.getProxy(serviceInterface, webServiceClient, principal, userIdentifier);
    }
    
    
    @SuppressWarnings("unchecked")
    private <S extends WebService> S getProxy(
            Class<? extends S> serviceInterface, WebServiceClient webServiceClient, Principal principal, String userIdentifier) {
        // The Axis factory is chosen from the client itself, and its proxy is cast unchecked to S.
        return (S) AbstractAxisWebServiceFactory
            .getAxisWebServiceFactory(webServiceClient)
                .getProxy(serviceInterface, webServiceClient, principal, userIdentifier);
    }
    
    
    /**
     * Principal has no getProperties(), so it is called reflectively on the runtime class. Any
     * failure is rethrown as an IllegalStateException.
     */
    private Properties getPrincipalProperties(Principal principal) {
        Properties result;
        
        try {
            // The result is cast to Properties, so a getProperties returning another type also
            // ends up as the IllegalStateException below.
            result = (Properties) ReflectionUtil.invokeMethod("getProperties", new Class<?>[0], new Object[0], principal, principal.getClass());
            
        } catch (Exception e) {
            throw new IllegalStateException("Unable to read the principal properties.", e);
        } 

        return result;
    }

    
    private <S extends WebService> S getProxy(Class<? extends S> serviceInterface, WebServiceClient webServiceClient, UserInfo userInfo, Principal principal) {
        return getProxy(serviceInterface, webServiceClient, principal); 
    }

    
    /**
     * O parâmetro UserInfo é ignorado.
     * Utilizar o { @link WebServiceFactory#getService(Class, Principal, String) } sem o parâmetro UserInfo.
     */
    public static <S extends WebService> S getService(
            Class<? extends S> serviceInterface, UserInfo userInfo, Principal principal, String applicationContextXML) {
        return getService(serviceInterface, principal, applicationContextXML);
    }
    
    
    /**
     * O parâmetro UserInfo é ignorado.
     * Utilizar o { @link WebServiceFactory#getService(Class, Principal) } sem o parâmetro UserInfo. 
     */
    public static <S extends WebService> S getService(Class<? extends S> serviceInterface, UserInfo userInfo, Principal principal) {
        return getService(serviceInterface, principal);
    }
}
