package br.com.syvania.framework.service.factory;

/** Served by the service-component of the same name, through the service-filter "interceptador". */
public interface ConversorInterceptado extends Conversor {
}
