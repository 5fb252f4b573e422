package br.com.syvania.framework.util.locator;

/**
 * Encapsula exceções que possam ocorrer através dos localizadores utilizando uma RuntimeException para poder encapsular
 *       exceções checadas que ocorerem dentro dos mesmos.
 * 
 */
public class BaseLocatorException extends RuntimeException {

    private static final long serialVersionUID = -2952194742869850318L;

    /**
     * Construtor
     * 
     * @param ex
     *            Exceção ocorrida através da localização.
     */
    public BaseLocatorException(Throwable ex) {
        // Checked naming and reflection exceptions are wrapped unchecked, so locator callers need
        // not declare them.
        super(ex);
    }
}
