/*
 * Carries a single lock record made of a numeric id and a dataLock date, with equality and hashing
 * driven by the primitive id, which is 0 when the no-arg constructor is used.
 */
package br.com.syvania.framework.core.bean.task;

import java.io.Serializable;
import java.util.Date;

public class AgendaLockBean extends AbstractDomainBean implements Serializable{
	
	/**
	 * Public constant for callers; nothing in this class assigns it to id.
	 */
	public static final long DEFAULT_ID = 1;
	
	public static final String LIST_LOCK_AGENDA = "list.lock.agenda";

	private static final long serialVersionUID = -6047402180926529544L;

	private long id;

	private Date dataLock;

	public AgendaLockBean(){}
	
	public AgendaLockBean(long id){
		this.id = id;
	}
	
	public AgendaLockBean(long id, Date dataLock){
		this.id = id;
		this.dataLock = dataLock;
	}
	
	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * @return the dataLock
	 */
	public Date getDataLock() {
		return dataLock;
	}

	/**
	 * @param dataLock the dataLock to set
	 */
	public void setDataLock(Date dataLock) {
		this.dataLock = dataLock;
	}

	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		// Same high-low XOR fold as the other beans; id 1 yields 31 + 1 = 32.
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
		final AgendaLockBean other = (AgendaLockBean) obj;
		if (this.id != other.id)
			return false;
		return true;
	}

	
	/**
	 * Autoboxes the primitive id into a Long, so the key is never null.
	 */
	public Serializable getPrimaryKey(){
		return getId();
	}
}
