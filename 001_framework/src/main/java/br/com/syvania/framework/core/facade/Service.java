package br.com.syvania.framework.core.facade;

/**
 * SimpleCad extends this marker, so every SimpleCad implementation is a Service.
 */
public interface Service {
    //	no implementation is needed, just identifies a service
}
