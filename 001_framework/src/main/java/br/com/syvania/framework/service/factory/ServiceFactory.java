/*
 * Builds service-interface proxies whose method calls are forwarded through a delegate, and caches
 * both the factories and the proxies. getService first picks a factory through getInstance, which
 * keys factories by source layer, user id and context. It then asks that factory for a proxy
 * through getProxy, which keys proxies by interface name and user session id. Each proxy call is
 * turned into a delegate method named "ServiceSimpleName.method" and run. Failures are translated
 * by an exception handler chosen by the source layer. The static factory cache and each factory's
 * proxy cache are LRU maps, and each is read and written only under its own lock.
 */
package br.com.syvania.framework.service.factory;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.facade.Service;
import br.com.syvania.framework.service.delegate.BaseDelegate;
import br.com.syvania.framework.service.delegate.DelegateMethod;
import br.com.syvania.framework.util.context.Context;
import br.com.syvania.framework.util.exception.BaseExceptionHandler;
import br.com.syvania.framework.util.exception.WebServicesExceptionHandler;
import br.com.syvania.framework.util.loader.ApplicationResources;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

import net.sf.ehcache.CacheException;
import net.sf.ehcache.ObjectExistsException;

import org.apache.commons.collections.LRUMap;

/**
 * Implementação do padrão de projetos Factory
 * responsável pela construção de services.
 *
 */
public final class ServiceFactory {
    /**
     * Guards the static cache. LRUMap is not synchronized, so every lookup and insert in
     * getInstance happens inside synchronized (mutexCache).
     */
    private static final Object mutexCache = new Object();
    
    /**
     * This lock is per instance, so each factory serializes access only to its own cacheProxy.
     */
    private final Object mutexCacheProxy = new Object();
    
    /**
     * LRUMap keeps at most 1000 factories and drops the least recently used one when full. A
     * dropped factory, with its proxies, is simply rebuilt on the next request for its key.
     */
    private static final Map<ServiceFactoryCacheKey, ServiceFactory> cache = new LRUMap(1000);
    
    /**
     * Holds up to 25 proxies per factory, keyed by full interface name and user session id.
     */
    private Map<ProxyCacheKey, ProxyElement> cacheProxy = new LRUMap(25);
    
    /**
     * Looked up once in the constructor and shared by every proxy this factory creates, to resolve
     * each call into a DelegateMethod.
     */
    private BaseDelegate baseDelegate;
    private boolean useFilter;
    private boolean transational;
    
    private ServiceFactory(final SourceLayerEnum sourceLayerEnum, final UserInfo userInfo, final Context context, boolean useFilter, boolean transational) {
        super();
        
        try {
            this.useFilter = useFilter;
            this.transational = transational;
        } catch (ObjectExistsException oee) {
            
        } catch (CacheException ce) {
            throw new IllegalStateException("Nao foi possivel criar cache de servicos.");
        }
        
        // The context must hold an ApplicationResources under APPLICATION_RESOURCES_KEY; the
        // lookup result is cast, so any other type fails here.
        baseDelegate = getApplicationResources(context).getDelegate();
    }
    
    protected ApplicationResources getApplicationResources(final Context context) {
        return (ApplicationResources) context.lookup(ApplicationResources.APPLICATION_RESOURCES_KEY);
    }
    
    /**
     * useFilter and transational are not part of the cache key, so a cached factory whose flags
     * differ from the requested ones is replaced by a new one.
     */
    private static final <T extends Service> ServiceFactory getInstance(final SourceLayerEnum sourceLayerEnum, final UserInfo userInfo, final Context context, boolean useFilter, boolean transational) {
        // Example: two distinct UserInfo objects with the same userId, with the same layer and an
        // equal context, produce equal keys and so share one factory.
        ServiceFactoryCacheKey serviceFactoryCacheKey = new ServiceFactoryCacheKey(sourceLayerEnum, userInfo, context);
        
        ServiceFactory result;
        
        synchronized (mutexCache) {
            // When the flags differ, the new factory overwrites the old one under the same key, so
            // the old factory and its proxy cache are no longer reachable from the map.
            if ((result = cache.get(serviceFactoryCacheKey)) == null || result.useFilter != useFilter || result.transational != transational) {
                result = new ServiceFactory(sourceLayerEnum, userInfo, context, useFilter, transational);
                
                cache.put(serviceFactoryCacheKey, result);
            }
        }
        
        return result;
    }
    
    /**
     * Each call repeats both lookups. Calls for the same interface and session id return the same
     * proxy for as long as it stays in the factory's proxy cache.
     */
    public static <S extends Service> S getService(final Class<S> serviceInterface, final SourceLayerEnum sourceLayerEnum, final UserInfo userInfo, final Context context, boolean useFilter, boolean transational) {
        
        final ServiceFactory factory = ServiceFactory.getInstance(sourceLayerEnum, userInfo, context, useFilter, transational);
        
        return factory.getProxy(serviceInterface, userInfo, sourceLayerEnum);
    }
    
    private <S extends Service> S getProxy(final Class<? extends S> serviceInterface, final UserInfo userInfo, final SourceLayerEnum sourceLayerEnum) {
        S result = null;
        
        // The simple name forms the delegate method key, while the cache key below uses the fully
        // qualified name.
        final String serviceName = serviceInterface.getSimpleName();
        
        // userInfo must be non-null, since getUserSessionId is called on it here.
        ProxyCacheKey proxyCacheKey = new ProxyCacheKey(serviceInterface.getName(), userInfo.getUserSessionId());
        
        ProxyElement<S> proxyElement;
        
        synchronized (mutexCacheProxy) {
            if ((proxyElement = cacheProxy.get(proxyCacheKey)) == null) {
                // The handler captures this call's userInfo, sourceLayerEnum and serviceName.
                // Later callers that hit the cached proxy for the same key get these captured
                // values, not their own.
                InvocationHandler handler = new InvocationHandler() {
                    
                    public Object invoke(Object proxy, Method method, Object[] args)
                    throws Throwable {
                        
                        try {
                            // Example: for interface OrderService and method save, the key is
                            // "OrderService.save". The declared parameter types and actual args go
                            // along with this factory's useFilter and transational flags.
                            DelegateMethod delegateMethod = baseDelegate.getDelegateMethod(serviceName + "." + method.getName(), method.getParameterTypes(), args, userInfo, useFilter, transational);
                            
                            final Object result = delegateMethod.execute();
                            
                            return result;
                        } catch (Exception e) {
                            // Calls from the WEBSERVICE layer are translated by a new
                            // WebServicesExceptionHandler, and every other layer uses the shared
                            // BaseExceptionHandler. In both cases the exception the handler
                            // returns is what the caller sees.
                            if(sourceLayerEnum.equals(SourceLayerEnum.WEBSERVICE)) {
                                throw new WebServicesExceptionHandler().handlerException(e);
                            }
                            throw BaseExceptionHandler.getInstance().handlerException(e);
                        }
                    }
                };
                
                // The thread's context class loader must be able to see serviceInterface. The cast
                // confirms that the proxy implements S.
                result = serviceInterface.cast(Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(), new Class[]{serviceInterface}, handler));
                
                proxyElement = new ProxyElement<S>(result);
                
                cacheProxy.put(proxyCacheKey, proxyElement);
            }
        }
        
        // result is still null when the proxy came from the cache rather than being built above,
        // so it is taken from the element.
        if ((result == null) && (proxyElement != null)) {
            result = proxyElement.get();
        }
        
        if (result == null ) {
            throw new IllegalStateException("Nao foi possivel recuperar instancia da service");
        }
        
        
        return result;
    }
    
    /**
     * Two keys are equal when both the service name and the session id match, with null matching
     * only null. hashCode mixes the same two fields, so equal keys hash alike.
     */
    protected class ProxyCacheKey implements Serializable {
        private static final long serialVersionUID = -1477106339752851789L;
        
        private String userSessionId;
        private String serviceName;
        
        public ProxyCacheKey(final String serviceName, final String userSessionId) {
            super();
            
            this.userSessionId = userSessionId;
            this.serviceName = serviceName;
        }
        
        /* (non-Javadoc)
         * @see java.lang.Object#hashCode()
         */
        @Override
        public int hashCode() {
            final int PRIME = 31;
            int result = 1;
            result = PRIME * result + ((serviceName == null) ? 0 : serviceName.hashCode());
            result = PRIME * result + ((userSessionId == null) ? 0 : userSessionId.hashCode());
            return result;
        }
        
        /* (non-Javadoc)
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            final ProxyCacheKey other = (ProxyCacheKey) obj;
            if (serviceName == null) {
                if (other.serviceName != null)
                    return false;
            } else if (!serviceName.equals(other.serviceName))
                return false;
            if (userSessionId == null) {
                if (other.userSessionId != null)
                    return false;
            } else if (!userSessionId.equals(other.userSessionId))
                return false;
            return true;
        }
    }
    
    /**
     * Holder stored as the proxy cache value; get returns the proxy given to the constructor.
     */
    protected static class ProxyElement<S extends Service> implements Serializable {
        private static final long serialVersionUID = -3229518108258038825L;
        
        private S proxy;
        
        public ProxyElement(final S proxy) {
            super();
            
            this.proxy = proxy;
        }
        
        public S get() {
            return proxy;
        }
    }
    
    /**
     * Equality uses the context's equals, the layer and only the userId of userInfo. Other
     * UserInfo fields never affect which factory is chosen.
     */
    protected static class ServiceFactoryCacheKey implements Serializable {
        private static final long serialVersionUID = 6979039363225960782L;
        
        private SourceLayerEnum sourceLayerEnum;
        private UserInfo userInfo;
        private Context context;
        
        public ServiceFactoryCacheKey(final SourceLayerEnum sourceLayerEnum, final UserInfo userInfo, final Context context) {
            super();
            
            this.sourceLayerEnum = sourceLayerEnum;
            this.userInfo = userInfo;
            this.context = context;
        }
        
        /* (non-Javadoc)
         * @see java.lang.Object#hashCode()
         */
        @Override
        public int hashCode() {
            final int PRIME = 31;
            int result = 1;
            result = PRIME * result + ((context == null) ? 0 : context.hashCode());
            result = PRIME * result + ((sourceLayerEnum == null) ? 0 : sourceLayerEnum.hashCode());
            // Only the user id is hashed, which keeps hashCode consistent with equals. A null
            // userInfo and a userInfo with a null id both contribute 0.
            result = PRIME * result + ((userInfo == null || userInfo.getUserId() == null) ? 0 : userInfo.getUserId().hashCode());
            return result;
        }
        
        /* (non-Javadoc)
         * @see java.lang.Object#equals(java.lang.Object)
         */
        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            final ServiceFactoryCacheKey other = (ServiceFactoryCacheKey) obj;
            if (context == null) {
                if (other.context != null)
                    return false;
            } else if (!context.equals(other.context))
                return false;
            if (sourceLayerEnum == null) {
                if (other.sourceLayerEnum != null)
                    return false;
            } else if (!sourceLayerEnum.equals(other.sourceLayerEnum))
                return false;
            // Reached only after context and layer matched. Both userInfo null means equal, only
            // one null means unequal, and otherwise the userIds decide, with a null id matching
            // only a null id.
            if (userInfo == null && other.userInfo == null) {
                return true;
            } else if (userInfo == null || other.userInfo == null) {
                return false;
            } else if (userInfo.getUserId() == null) {
                if (other.userInfo.getUserId() != null)
                    return false;
            } else if (!userInfo.getUserId().equals(other.userInfo.getUserId()))
                return false;
            return true;
        }
    }
}
