package br.com.syvania.framework.service.webservice.axis;

import br.com.syvania.framework.core.facade.WebService;
import br.com.syvania.framework.service.webservice.WebServiceClient;
import br.com.syvania.framework.service.webservice.WebServiceClientConfig;
import br.com.syvania.framework.util.exception.BaseExceptionHandler;
import br.com.syvania.framework.util.reflection.ReflectionUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.Principal;
import java.util.Arrays;
import java.util.Properties;

import lombok.SneakyThrows;

import net.sf.ehcache.Cache;
import net.sf.ehcache.CacheException;
import net.sf.ehcache.CacheManager;
import net.sf.ehcache.Element;

import org.apache.commons.lang.StringUtils;

/**
 * Factory abstrata utilizada para retorno de clientes Web Services da aplicação
 */
public abstract class AbstractAxisWebServiceFactory {
	
	public enum AxisType  {
		AXIS1,
		AXIS2;
	}

	/**
	 * Retorna a implementação da factory de acordo com o AxisType do cliente de Web Service
	 * @param webServiceClient configuração do cliente de Web Service
	 * @return implementação da factory de acordo com o AxisType do cliente de Web Service
	 */
	public static IAxisWebServiceFactory getAxisWebServiceFactory(WebServiceClient webServiceClient){
		// Blank or AXIS2 (case-insensitive) selects Axis 2. Only a case-insensitive "AXIS1"
		// selects Axis 1.
		if(StringUtils.isBlank(webServiceClient.getAxisType()) || AxisType.AXIS2.toString().equalsIgnoreCase(webServiceClient.getAxisType()))
			return Axis2WebServiceFactory.getInstance();
		if(AxisType.AXIS1.toString().equalsIgnoreCase(webServiceClient.getAxisType()))
			return Axis1WebServiceFactory.getInstance();
		// Any other value also falls back to Axis 2 rather than failing.
		return Axis2WebServiceFactory.getInstance();
	}
	
	/**
	 * Método para obter as propriedades presentes na principal
	 * 
	 * @param principal Principal
	 * @return Propriedades presentes na principal
	 */
	protected Properties getPrincipalProperties(Principal principal) {
		Properties result = null;
		try{
			// Calls getProperties reflectively, so any Principal that exposes that method works.
			// Any failure, including a missing method, returns null instead of throwing.
			result = (Properties)ReflectionUtil.invokeMethod("getProperties", new Class[]{}, new Object[]{}, principal, principal.getClass());
		}catch(Exception e){
			result = null;
		}
		return result;
	}
	
	/**
	 * Cria um objeto proxy de WebService especializado para Cliente Web Service
	 * @param remoteStub Implementação do Stub
	 * @param serviceInterface Interface de negócio
	 * @param webServiceClient Configuração de Web Service
	 * @return S Objeto proxy de WebService especializado para Cliente Web Service
	 */
	@SuppressWarnings("unchecked")
	@SneakyThrows
	protected <S extends WebService> S makeProxy(final Object remoteStub, Class<? extends S> serviceInterface, final WebServiceClient webServiceClient) {
		
		final String cacheName = serviceInterface.getSimpleName();
		
		S webService = null;
		InvocationHandler handler = new InvocationHandler() {
			
			private WebServiceClientConfig clientConfig;
			
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				Object result = null ;
				try {
					
					
					// The config accessors are answered by the proxy itself and never reach the
					// stub.
					if( method.getName().equals("getWebServiceClientConfig") ){
				         result = clientConfig;
					} else if (method.getName().equals("setWebServiceClientConfig") ){
				         clientConfig = (WebServiceClientConfig)args[0];
				         result = null;
				    } else if ( clientConfig.isCached() ) {
				         result = invokeCached(method, args);
				    } else {
						result = invokeMethod(method, args);
				    }
					
				} catch (Exception e) {
					// Every exception is passed through the framework handler, and whatever it
					// returns is thrown.
					throw BaseExceptionHandler.getInstance().handlerException(e);
				}
				
				return result;
			}

			private Object invokeMethod(Method method, Object[] args)
					throws Throwable {
				return ReflectionUtil.invokeMethod(method.getName(), method.getParameterTypes(), args, remoteStub, remoteStub.getClass());
			}

			private Object invokeCached(Method method, Object[] args) throws Throwable, CacheException {
				
				Object result = null;
				WebServiceClient client = WebServiceClient.class.cast(clientConfig);
				
				CacheManager cacheManager = client.getCacheManager();
				// Each service interface has its own cache, named after its simple name. If that
				// cache is not configured, the shared default cache is used.
				Cache cache = cacheManager.getCache(cacheName);
				
				if(cache == null)
					cache = cacheManager.getCache("default.webservices.cache");
				
				// The key holds the full method signature and the arguments themselves, which are
				// compared with equals.
				Object cacheKey = Arrays.asList(method.toString(), args == null ? null : Arrays.asList(args));
				Element element = cache.get(cacheKey);
				
				if( element != null ){
					try{
						// Element.getValue throws CacheException for non-Serializable values, so
						// the raw object value is read instead.
						result = element.getValue();
					}catch(CacheException ce){
						result = element.getObjectValue();
					}
				} else {
					result = invokeMethod(method, args);
					// A null result is cached too, so it is not fetched again until the entry
					// expires.
					cache.put(new Element(cacheKey, result));
				}
				
				return result;
			}
		};
		// The interface must be visible to the thread's context class loader.
		webService = serviceInterface.cast(
			     Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(),
			    		 				new Class[] {serviceInterface},
			    		 				handler));
		// This call goes through the proxy, so it stores the config in the handler.
		webService.setWebServiceClientConfig(webServiceClient);
		
	
		return webService;
	}
	
}
