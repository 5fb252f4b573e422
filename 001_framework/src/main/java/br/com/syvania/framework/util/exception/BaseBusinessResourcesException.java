package br.com.syvania.framework.util.exception;

import java.util.Collection;

/**
 * Classe que tem a finalidade de tratar as exceções de negócio
 * com os erros associados a uma bundle especifica do resource.
 * Caso tenham mensagem em outros resources, deve-se utilizar a classe
 * BaseBusinessException
 */
public class BaseBusinessResourcesException extends BaseBusinessException {

	private static final long serialVersionUID = 2746240227707362674L;
	/**
	 * Bundle in which these error keys are looked up. Every constructor sets it, and nothing
	 * changes it afterwards.
	 */
	private String bundlePath;

	/**
	 * No keys or cause yet. Keys can be added later with addErrorKey.
	 */
	public BaseBusinessResourcesException(String bundlePath) {
		this.bundlePath = bundlePath;
	}

	public BaseBusinessResourcesException(Throwable exception, String errorTrace, String bundlePath) {
		super(exception, errorTrace);
		this.bundlePath = bundlePath;
	}

	public BaseBusinessResourcesException(String errorKey, Throwable exception, String bundlePath) {
		super(errorKey, exception);
		this.bundlePath = bundlePath;
	}

	public BaseBusinessResourcesException(String errorKey, Object[] errorParameters, Throwable exception, String bundlePath) {
		super(errorKey, errorParameters, exception);
		this.bundlePath = bundlePath;
	}

	public BaseBusinessResourcesException(String errorKey, Object[] errorParameters, String bundlePath) {
		super(errorKey, errorParameters);
		this.bundlePath = bundlePath;
	}

	public BaseBusinessResourcesException(String errorTrace, String bundlePath) {
		super(errorTrace);
		this.bundlePath = bundlePath;
	}

	public BaseBusinessResourcesException(Collection<String> errorKeys, String bundlePath) {
		super(errorKeys);
		this.bundlePath = bundlePath;
	}

	/**
	 * Método para retornar o caminho da bundle
	 * @return String 
	 */
	public String getBundlePath() {
		return this.bundlePath;
	}
}
