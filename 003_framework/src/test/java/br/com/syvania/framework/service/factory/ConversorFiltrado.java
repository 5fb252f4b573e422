package br.com.syvania.framework.service.factory;

/** Served by the service-component of the same name, through the service-filter "filtroPojo". */
public interface ConversorFiltrado extends Conversor {
}
