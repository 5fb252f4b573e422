package br.com.syvania.framework.core.bean;

import java.io.Serializable;

/**
 * {@code BaseTransferObject} interface marcadora de base dos objetos transferidos entre a
 * infra-estrutura.
 * <p>
 * Estes objetos devem ser serializados entre a infra-estrutura e possuir acessores.
 * </p>
 */
public interface BaseTransferObject extends Serializable
{
}
