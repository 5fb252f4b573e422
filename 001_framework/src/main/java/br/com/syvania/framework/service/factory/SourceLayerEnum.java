/*
 * Names the layer a service request comes from; ServiceFactory uses WEBSERVICE to choose
 * web-service exception handling.
 */
package br.com.syvania.framework.service.factory;

public enum SourceLayerEnum {
    SERVICE,
    WEB,
    TASK,
    WEBSERVICE
}
