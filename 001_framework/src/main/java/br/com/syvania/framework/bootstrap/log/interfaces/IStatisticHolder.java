package br.com.syvania.framework.bootstrap.log.interfaces;

import java.util.Map;

/**
 * Contadores de estatística com nome.
 */
public interface IStatisticHolder extends Map {

    String getStatisticName();
}
