/*
 * Lists three locator kinds: EJB, web service and plain object.
 */
package br.com.syvania.framework.service.factory;

public enum LocatorType {
    EJB,
    WEBSERVICE,
    POJO
}
