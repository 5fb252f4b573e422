/*
 * Returns the text in upper case. A null text is rejected with a ValidationException carrying code
 * CONV-001 and a single message CONV-002, which the factory tests expect to see translated per
 * layer.
 */
package br.com.syvania.framework.service.factory;

import br.com.syvania.framework.exception.business.ValidationException;
import br.com.syvania.framework.exception.business.ValidationMessage;

public class ConversorImpl implements Conversor {

    private static final long serialVersionUID = 1L;

    public String maiusculas(String texto) {
        if (texto == null) {
            throw new ValidationException("CONV-001", "Dados invalidos", new ValidationMessage("CONV-002", "texto obrigatorio"), "Conversor");
        }
        return texto.toUpperCase();
    }
}
