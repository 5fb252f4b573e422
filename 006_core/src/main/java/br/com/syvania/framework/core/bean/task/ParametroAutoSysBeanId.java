package br.com.syvania.framework.core.bean.task;

import java.io.Serializable;

/**
 * The Class ParametroAutoSysBeanId.
 *
 */
public class ParametroAutoSysBeanId extends AbstractDomainBean implements Serializable {

    /** The Constant serialVersionUID. */
	private static final long serialVersionUID = 7286431477817159800L;
	
	/** The id controle auto sys. */
	private long idControleAutoSys;
	
	/** The nome parametro. */
	private String nomeParametro;

	/**
 * Instantiates a new parametro auto sys bean id.
 */
public ParametroAutoSysBeanId() {
	}

	/**
	 * Instantiates a new parametro auto sys bean id.
	 *
	 * @param idControleAutoSys the id controle auto sys
	 * @param nomeParametro the nome parametro
	 */
	public ParametroAutoSysBeanId(long idControleAutoSys, String nomeParametro) {
		// nomeParametro may be null. Equals and hashCode treat two nulls as matching.
		this.idControleAutoSys = idControleAutoSys;
		this.nomeParametro = nomeParametro;
	}

	/**
	 * Gets the id controle auto sys.
	 *
	 * @return the id controle auto sys
	 */
	public long getIdControleAutoSys() {
		return this.idControleAutoSys;
	}

	/**
	 * Sets the id controle auto sys.
	 *
	 * @param idControleAutoSys the new id controle auto sys
	 */
	public void setIdControleAutoSys(long idControleAutoSys) {
		this.idControleAutoSys = idControleAutoSys;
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
		// Because the test is instanceof, a subclass instance with the same values also compares
		// equal.
		if ( !(other instanceof ParametroAutoSysBeanId) ) return false;
		ParametroAutoSysBeanId castOther = (ParametroAutoSysBeanId) other; 
         
		// Equal only when idControleAutoSys matches and the names are both null or equal strings.
		return (this.getIdControleAutoSys()==castOther.getIdControleAutoSys())
 && ( (this.getNomeParametro()==castOther.getNomeParametro()) || ( this.getNomeParametro()!=null && castOther.getNomeParametro()!=null && this.getNomeParametro().equals(castOther.getNomeParametro()) ) );
   }
   
   /**
    * Hash code.
    *
    * @return the int
    */
   public int hashCode() {
         int result = 17;
         
         // Only the low 32 bits of idControleAutoSys enter the hash. Ids that differ only in the
         // upper 32 bits collide but stay unequal.
         result = 37 * result + (int) this.getIdControleAutoSys();
         // For idControleAutoSys 3 and a null name: 37*17+3 = 632, then 37*632 = 23384.
         result = 37 * result + ( getNomeParametro() == null ? 0 : this.getNomeParametro().hashCode() );
         return result;
   }


}
