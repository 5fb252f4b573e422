/*
 * Declares the get/set pairs for a web-service client's settings, which WebServiceClientConfigImpl
 * stores field by field.
 */
package br.com.syvania.framework.service.webservice;

public interface WebServiceClientConfig {

    public String getAxisType();
    public void setAxisType(String axisType);

    public String getTargetNamespace();
    public void setTargetNamespace(String targetNamespace);

    public String getServiceName();
    public void setServiceName(String serviceName);

    public Integer getTimeout();
    public void setTimeout(Integer timeout);

    public Boolean getServerDomainSecure();
    public void setServerDomainSecure(Boolean serverDomainSecure);

    /**
     * When true, WebServiceFactory builds the user identifier as the principal's
     * identification-database property, a backslash, then the principal name, instead of the name
     * alone.
     */
    public Boolean getIdentifyUserByDatabase();
    public void setIdentifyUserByDatabase(Boolean identifyUserByDatabase);

    public Boolean getServerPasswordDomainSecure();
    public void setServerPasswordDomainSecure(Boolean serverPasswordDomainSecure);

    public String getServiceVersion();
    public void setServiceVersion(String serviceVersion);

    public String getApplicationName();
    public void setApplicationName(String applicationName);

    public String getWebServiceClassName();
    public void setWebServiceClassName(String webServiceClassName);

    /**
     * WebServiceFactory checks this to decide whether an EHCache manager is attached to the
     * client.
     */
    public Boolean isCached();
    public void setCached(Boolean cached);
}
