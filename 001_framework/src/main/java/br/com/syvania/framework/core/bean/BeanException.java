package br.com.syvania.framework.core.bean;

/**
 * Erro de acesso a uma propriedade de bean.
 */
public class BeanException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BeanException(String message) {
        super(message);
    }
}
