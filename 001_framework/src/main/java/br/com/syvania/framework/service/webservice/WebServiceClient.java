/*
 * Holds one web-service client definition as a Spring bean: the inherited settings plus the
 * binding stub class, remote interface, port and an EHCache manager. WebServiceFactory looks this
 * bean up by the service interface's simple name and passes it on to build the proxy.
 */
package br.com.syvania.framework.service.webservice;

import net.sf.ehcache.CacheManager;

public class WebServiceClient extends WebServiceClientConfigImpl {

    private Class<?> remoteInterface;
    private WebServicePort servicePort;
    /**
     * WebServiceFactory sets this only when isCached() is true, either to a custom manager or to
     * the default one.
     */
    private CacheManager cacheManager;
    
    public Class<?> getBindingStub() {
        return bindingStub;
    }
    public void setBindingStub(Class<?> bindingStub) {
        this.bindingStub = bindingStub;
    }
    private Class<?> bindingStub;
    
    public Class<?> getRemoteInterface() {
        return remoteInterface;
    }
    public void setRemoteInterface(Class<?> remoteInterface) {
        this.remoteInterface = remoteInterface;
    }
    
    public WebServicePort getServicePort() {
        return servicePort;
    }
    public void setServicePort(WebServicePort servicePort) {
        this.servicePort = servicePort;
    }
    public CacheManager getCacheManager() {
        return cacheManager;
    }
    public void setCacheManager(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }
}
