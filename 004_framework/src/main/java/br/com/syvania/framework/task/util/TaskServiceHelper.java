/*
 * Builds service objects for tasks so that every call runs inside an authenticated context.
 * getService asks ServiceFactory for the service with filtering and transactions on, then wraps it
 * in a dynamic proxy that implements only the requested interface. Each proxied call is handed to
 * the default Authentication, which runs the real method under the given login parameters.
 */
package br.com.syvania.framework.task.util;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.core.facade.Service;
import br.com.syvania.framework.service.factory.ServiceFactory;
import br.com.syvania.framework.service.factory.SourceLayerEnum;
import br.com.syvania.framework.util.context.Context;
import br.com.syvania.framework.util.exception.BaseExceptionHandler;
import br.com.syvania.framework.web.authentication.Authentication;
import br.com.syvania.framework.web.authentication.AuthenticationFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.security.PrivilegedAction;
import java.util.Map;

/**
 * Utilitario para encapsular operacoes com o service. <br/>
 * S - Classe generica que representa um service.
 */
public final class TaskServiceHelper {

    /**
     * Shared by every getService call and passed to ServiceFactory as they are.
     */
    private static boolean useFilter = true;
    private static boolean transational = true;

    public static <S extends Service> S getService(Class<S> serviceInterface, SourceLayerEnum sourceLayerEnum, UserInfo userInfo,
	    Context context, Map loginParams) {
	S service = ServiceFactory.getService(serviceInterface, sourceLayerEnum, userInfo, context, useFilter, transational);
	SecurityInvocationHandler securityInvocationHandler = new SecurityInvocationHandler(service, loginParams);
	// The proxy is defined in the current thread's context class loader, so serviceInterface must
	// be visible to that loader.
	return (S) Proxy.newProxyInstance(Thread.currentThread().getContextClassLoader(),
		new Class[] { serviceInterface }, securityInvocationHandler);

    }
    
    private static class SecurityInvocationHandler<S extends Service> implements InvocationHandler {
	private S service;
	private Map<String, Object> loginParams;
	
	private SecurityInvocationHandler(S service, Map<String, Object> loginParams) {
	    this.service = service;
	    this.loginParams = loginParams;
	}

	public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
	    Authentication authentication = AuthenticationFactory.getInstance().getDefaultAuthentication();
	    // The false argument is the selectRealm flag. Any exception from the reflective call goes
	    // through BaseExceptionHandler, including the InvocationTargetException that wraps a
	    // service failure, and the RuntimeException it returns is thrown out of the proxy.
	    return authentication.authenticateAndRun(loginParams, new PrivilegedAction<Object>() {

		public Object run() {
		    Object result = null;

		    try {
			result = method.invoke(service, args);
			return result;

		    } 
		    catch (Exception e) {
			throw BaseExceptionHandler.getInstance().handlerException(e);

		    } 
		}
	    }, false);

	}
    }
}
