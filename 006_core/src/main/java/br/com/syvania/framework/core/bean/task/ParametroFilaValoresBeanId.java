package br.com.syvania.framework.core.bean.task;

import java.io.Serializable;

/**
 * The Class ParametroFilaValoresBeanId.
 *
 */
public class ParametroFilaValoresBeanId extends AbstractDomainBean implements Serializable {

    /** The Constant serialVersionUID. */
	private static final long serialVersionUID = 9069917736449969562L;
	
	/** The id fila. */
	private long idFila;
	
	/** The nome parametro. */
	private String nomeParametro;

	/**
 * Instantiates a new parametro fila valores bean id.
 */
public ParametroFilaValoresBeanId() {
	}

	/**
	 * Instantiates a new parametro fila valores bean id.
	 *
	 * @param idFila the id fila
	 * @param nomeParametro the nome parametro
	 */
	public ParametroFilaValoresBeanId(long idFila, String nomeParametro) {
		// nomeParametro may be null. Equals and hashCode both accept it.
		this.idFila = idFila;
		this.nomeParametro = nomeParametro;
	}

	/**
	 * Gets the id fila.
	 *
	 * @return the id fila
	 */
	public long getIdFila() {
		return this.idFila;
	}

	/**
	 * Sets the id fila.
	 *
	 * @param idFila the new id fila
	 */
	public void setIdFila(long idFila) {
		this.idFila = idFila;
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
		// Because the test is instanceof, a subclass with the same idFila and name compares equal.
		if ( !(other instanceof ParametroFilaValoresBeanId) ) return false;
		ParametroFilaValoresBeanId castOther = (ParametroFilaValoresBeanId) other; 
         
		// Both parts must match: idFila by value, and nomeParametro by string equality, with two
		// nulls counted as equal.
		return (this.getIdFila()==castOther.getIdFila())
 && ( (this.getNomeParametro()==castOther.getNomeParametro()) || ( this.getNomeParametro()!=null && castOther.getNomeParametro()!=null && this.getNomeParametro().equals(castOther.getNomeParametro()) ) );
   }
   
   /**
    * Hash code.
    *
    * @return the int
    */
   public int hashCode() {
         int result = 17;
         
         // The cast drops the upper 32 bits of idFila, so 5 and 4294967301 give the same hash.
         result = 37 * result + (int) this.getIdFila();
         // For idFila 5 and a null name: 37*17+5 = 634, then 37*634 = 23458.
         result = 37 * result + ( getNomeParametro() == null ? 0 : this.getNomeParametro().hashCode() );
         return result;
   }

}
