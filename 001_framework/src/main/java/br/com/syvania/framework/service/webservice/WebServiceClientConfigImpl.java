/*
 * Plain JavaBean implementation of WebServiceClientConfig: each setter stores its value in a field
 * and the matching getter returns it unchanged. WebServiceClient extends it, so one Spring bean
 * definition can set both these shared settings and the client-specific properties. Only the four
 * Boolean flags have defaults; every other setting stays null until it is set.
 */
package br.com.syvania.framework.service.webservice;

public class WebServiceClientConfigImpl implements WebServiceClientConfig {

    private String serviceName;
    private String targetNamespace;

    /**
     * Timeout and the String settings have no default and stay null unless configured.
     */
    private Integer timeout;

    private String serviceVersion;
    private String applicationName;
    private String axisType;

    /**
     * Defaults apply when a bean definition omits the property: caching off, serverDomainSecure
     * on, serverPasswordDomainSecure and identifyUserByDatabase off.
     */
    private Boolean cached = false;
    private Boolean serverDomainSecure = true;
    private Boolean serverPasswordDomainSecure = false;
    /**
     * WebServiceFactory unboxes identifyUserByDatabase in getProxy and cached in getService and
     * getProxy, so setting either to null makes those calls throw NullPointerException.
     */
    private Boolean identifyUserByDatabase = false;
    private String webServiceClassName;

    public String getTargetNamespace() {
        return targetNamespace;
    }
    public void setTargetNamespace(String targetNamespace) {
        this.targetNamespace = targetNamespace;
    }

    public String getServiceName() {
        return serviceName;
    }
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public Integer getTimeout() {
        return timeout;
    }
    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public Boolean getServerDomainSecure() {
        return serverDomainSecure;
    }
    public void setServerDomainSecure(Boolean serverDomainSecure) {
        this.serverDomainSecure = serverDomainSecure;
    }

    public Boolean getIdentifyUserByDatabase() {
        return identifyUserByDatabase;
    }
    public void setIdentifyUserByDatabase(Boolean identifyUserByDatabase) {
        this.identifyUserByDatabase = identifyUserByDatabase;
    }

    public Boolean getServerPasswordDomainSecure() {
        return serverPasswordDomainSecure;
    }
    public void setServerPasswordDomainSecure(Boolean serverPasswordDomainSecure) {
        this.serverPasswordDomainSecure = serverPasswordDomainSecure;
    }

    public String getServiceVersion() {
        return serviceVersion;
    }
    public void setServiceVersion(String serviceVersion) {
        this.serviceVersion = serviceVersion;
    }

    public String getApplicationName() {
        return applicationName;
    }
    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getWebServiceClassName() {
        return webServiceClassName;
    }
    public void setWebServiceClassName(String webServiceClassName) {
        this.webServiceClassName = webServiceClassName;
    }


    public String getAxisType() {
        return axisType;
    }
    public void setAxisType(String axisType) {
        this.axisType = axisType;
    }
    
    public Boolean isCached() {
        return cached;
    }
    public void setCached(Boolean cached) {
        this.cached = cached;
    }
}
