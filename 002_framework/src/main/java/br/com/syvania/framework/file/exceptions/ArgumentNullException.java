package br.com.syvania.framework.file.exceptions;

import br.com.syvania.framework.util.exception.BaseFailureException;

/**
 * Representa um Argumento nulo.
 *
 */
public class ArgumentNullException extends BaseFailureException {

	/**
	 * Constante gerada automaticamente
	 */
	private static final long serialVersionUID = 3461140696454646974L;
	
	/**
	 * Kept here rather than passed to the base class, because getMessage below returns only this
	 * field.
	 */
	private String message = null;

	public ArgumentNullException() {
		super();

		// Until setMessage is called, the message is just the class name.
		this.message = this.getClass().getName();
	}

	/**
	 * Seta a mensagem de erro apresentada na classe.
	 * 
	 * @param dadoQueSeraFormatado
	 * @param tamanho
	 * @param decimais
	 * @param tipo
	 */
	public void setMessage(
			Object dadoQueSeraFormatado,
			Integer tamanho,
			Integer decimais,
			String tipo) {

		// Formater calls this before rethrowing, so the message shows which argument set failed.
		// Null parts appear as "null".
		this.message = 
			"Object : " + dadoQueSeraFormatado
				+ " \nTamanho : " + tamanho
				+ "\nDecimais : " + decimais
				+ "\nTipo : " + tipo;
	}

	/**
	 * Seta a mensagem de erro apresentada na classe.
	 * 
	 * @param message
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String getMessage() {
		return this.message;
	}
	
}
