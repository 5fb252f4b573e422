package br.com.syvania.framework.web;

import java.io.Serializable;

/**
 * Item de lista de seleção enviado ao JavaScript: valor e texto.
 */
public class SelectItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String value;

    private final String text;

    public SelectItem(String value, String text) {
        this.value = value;
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public String getText() {
        return text;
    }
}
