package br.com.syvania.framework.auth.util.jaas;

import java.io.Serializable;

/**
 * Informações do usuário autenticado que o principal carrega.
 */
public class BaseUser implements Serializable {

    private static final long serialVersionUID = 1L;
}
