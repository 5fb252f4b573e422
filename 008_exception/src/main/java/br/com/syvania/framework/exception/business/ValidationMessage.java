/*
 * Immutable, serializable pair of a violated rule's code and its message text, both set once in
 * the constructor and only read afterwards.
 */
package br.com.syvania.framework.exception.business;

import java.io.Serializable;

/**
 * Mensagem de validação: código e texto de uma regra violada.
 */
public class ValidationMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String code;

    private final String message;

    public ValidationMessage(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
