/*
 * Links a ClasseBean to a ServidorBean with an optional quantidadeProcessos count and exposes
 * string keys for callers. Equality, hashCode and getPrimaryKey depend only on the primitive id,
 * so two links with the same id are equal even when they point to different classes or servers.
 */
package br.com.syvania.framework.core.bean.task;

import java.io.Serializable;

public class AtendeBean extends AbstractDomainBean implements Serializable {

	/**
	 * String keys exposed to callers; this class does not read them.
	 */
	public static final String LIST_ATENDE_BY_SERVIDOR_AND_CLASSE = "list.atende.by.servidor.and.classe";
	
	public static final String LIST_ATENDE_BY_SERVIDOR = "list.atende.by.servidor";
	
	public static final String LIST_ATENDE_ALL = "list.atende.all";
	
	
	private static final long serialVersionUID = -4390740104067905939L;

	private long id;

	private ClasseBean classe;

	private ServidorBean servidor;
	
	/**
	 * Boxed, so it stays null unless the four-argument constructor or the setter fills it.
	 */
	private Long quantidadeProcessos;

	public AtendeBean() {
		
	}

	/**
	 * Leaves quantidadeProcessos null; the four-argument form sets it as well.
	 */
	public AtendeBean(long id, ClasseBean classe, ServidorBean  servidor) {
		this.id = id;
		this.classe = classe;
		this.servidor = servidor;
	}
	
	public AtendeBean(long id, ClasseBean classe, ServidorBean  servidor,  Long quantidadeProcessos) {
		this.id = id;
		this.classe = classe;
		this.servidor = servidor;
		this.quantidadeProcessos = quantidadeProcessos;
	}

	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public ClasseBean getClasse() {
		return classe;
	}

	public void setClasse(ClasseBean classe) {
		this.classe = classe;
	}

	public ServidorBean getServidor() {
		return servidor;
	}

	public void setServidor(ServidorBean servidor) {
		this.servidor = servidor;
	}

	public void setQuantidadeProcessos(Long quantidadeProcessos) {
		this.quantidadeProcessos = quantidadeProcessos;
	}

	public Long getQuantidadeProcessos() {
		return quantidadeProcessos;
	}

	
	public Serializable getPrimaryKey() {
		return getId();
	}
	
	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + (int) (this.id ^ (this.id >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final AtendeBean other = (AtendeBean) obj;
		// Compares the primitive ids with ==; classe, servidor and the count are ignored.
		if (this.id != other.id)
			return false;
		return true;
	}
}
