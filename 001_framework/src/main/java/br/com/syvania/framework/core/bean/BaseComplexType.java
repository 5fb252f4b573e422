package br.com.syvania.framework.core.bean;

import java.io.Serializable;

/**
 * Interface que define um Objeto Complexo, que representa um bean que contem varios outros.
 */
public interface BaseComplexType extends Serializable
{
}
