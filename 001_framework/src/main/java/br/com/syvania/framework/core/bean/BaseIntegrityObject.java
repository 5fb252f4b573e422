package br.com.syvania.framework.core.bean;

import java.io.Serializable;

/**
 * Marker Interface para identificar objetos de integridade.
 */
public interface BaseIntegrityObject extends Serializable {

}
