package br.com.syvania.framework.core.bean.task;

import br.com.syvania.framework.core.bean.DomainBean;

/**
 * Classe Abstrata de Domain. Classe que extende de DomainBean.
 * 
 */
@SuppressWarnings("serial")
public abstract class AbstractDomainBean extends DomainBean {

	/**
	 * Construtor padrão, que chama o construtor da classe extendida
	 * passando como primary key o atributo "id".
	 * 
	 * @see DomainBean#DomainBean(String)
	 */
	public AbstractDomainBean() {
		// Subclasses that call no super constructor land here, so their primary key name is "id"
		// unless they pass another one.
		super("id");
	}
	
	/**
	 * Construtor que inicializa o primaryKeyName segundo o que foi passado.
	 * 
	 * @see DomainBean#DomainBean(String)
	 * @param primaryKeyName nome da primary key.
	 */
	public AbstractDomainBean(final String primaryKeyName) {
		super(primaryKeyName);
	}

}
