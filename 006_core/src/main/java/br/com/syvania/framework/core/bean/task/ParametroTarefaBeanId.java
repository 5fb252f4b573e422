package br.com.syvania.framework.core.bean.task;

import java.io.Serializable;

/**
 * The Class ParametroTarefaBeanId.
 *
 */
public class ParametroTarefaBeanId extends AbstractDomainBean implements Serializable {

    /** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1547229003263949892L;
	
	/** The id tarefa. */
	private long idTarefa;
	
	/** The nome parametro. */
	private String nomeParametro;

	/**
 * Instantiates a new parametro tarefa bean id.
 */
public ParametroTarefaBeanId() {
	}

	/**
	 * Instantiates a new parametro tarefa bean id.
	 *
	 * @param idTarefa the id tarefa
	 * @param nomeParametro the nome parametro
	 */
	public ParametroTarefaBeanId(long idTarefa, String nomeParametro) {
		// nomeParametro may be null. Equals and hashCode both handle it.
		this.idTarefa = idTarefa;
		this.nomeParametro = nomeParametro;
	}

	/**
	 * Gets the id tarefa.
	 *
	 * @return the id tarefa
	 */
	public long getIdTarefa() {
		return this.idTarefa;
	}

	/**
	 * Sets the id tarefa.
	 *
	 * @param idTarefa the new id tarefa
	 */
	public void setIdTarefa(long idTarefa) {
		this.idTarefa = idTarefa;
	}

	/**
	 * Gets the nome parametro.
	 *
	 * @return the nome parametro
	 */
	public String getNomeParametro() {
		return this.nomeParametro;
	}

	/**
	 * Sets the nome parametro.
	 *
	 * @param nomeParametro the new nome parametro
	 */
	public void setNomeParametro(String nomeParametro) {
		this.nomeParametro = nomeParametro;
	}

    /**
     * Equals.
     *
     * @param other the other
     * @return true, if successful
     */
    public boolean equals(Object other) {
        if ( (this == other ) ) return true;
		if ( (other == null ) ) return false;
		// The instanceof test lets a subclass with the same idTarefa and name compare equal.
		if ( !(other instanceof ParametroTarefaBeanId) ) return false;
		ParametroTarefaBeanId castOther = (ParametroTarefaBeanId) other; 
         
		// Both fields must match, and two null names count as equal.
		return (this.getIdTarefa()==castOther.getIdTarefa())
 && ( (this.getNomeParametro()==castOther.getNomeParametro()) || ( this.getNomeParametro()!=null && castOther.getNomeParametro()!=null && this.getNomeParametro().equals(castOther.getNomeParametro()) ) );
   }
   
   /**
    * Hash code.
    *
    * @return the int
    */
   public int hashCode() {
         int result = 17;
         
         // The long is cast to int, dropping its upper 32 bits, so idTarefa 1 and 4294967297 hash
         // alike.
         result = 37 * result + (int) this.getIdTarefa();
         // With idTarefa 1 and name "a": 37*(37*17+1) + "a".hashCode() = 37*630 + 97 = 23407.
         result = 37 * result + ( getNomeParametro() == null ? 0 : this.getNomeParametro().hashCode() );
         return result;
   }


}
