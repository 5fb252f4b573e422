package br.com.syvania.framework.core.bean.task;

import java.io.Serializable;

/**
 * The Class ParametroFilaValoresHistoricoBeanId.
 *
 */
public class ParametroFilaValoresHistoricoBeanId extends AbstractDomainBean implements Serializable {

    /** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1066806189622539046L;
	
	/** The id fila historico. */
	private long idFilaHistorico;
	
	/** The nome parametro. */
	private String nomeParametro;

	/**
 * Instantiates a new parametro fila valores historico bean id.
 */
public ParametroFilaValoresHistoricoBeanId() {
	}

	/**
	 * Instantiates a new parametro fila valores historico bean id.
	 *
	 * @param idFilaHistorico the id fila historico
	 * @param nomeParametro the nome parametro
	 */
	public ParametroFilaValoresHistoricoBeanId(long idFilaHistorico,
			String nomeParametro) {
		// Neither argument is checked. A null nomeParametro is a legal key part.
		this.idFilaHistorico = idFilaHistorico;
		this.nomeParametro = nomeParametro;
	}

	/**
	 * Gets the id fila historico.
	 *
	 * @return the id fila historico
	 */
	public long getIdFilaHistorico() {
		return this.idFilaHistorico;
	}

	/**
	 * Sets the id fila historico.
	 *
	 * @param idFilaHistorico the new id fila historico
	 */
	public void setIdFilaHistorico(long idFilaHistorico) {
		this.idFilaHistorico = idFilaHistorico;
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
		// The test is instanceof, not an exact class check, so a subclass with equal values
		// compares equal.
		if ( !(other instanceof ParametroFilaValoresHistoricoBeanId) ) return false;
		ParametroFilaValoresHistoricoBeanId castOther = (ParametroFilaValoresHistoricoBeanId) other; 
         
		// Equal only when idFilaHistorico matches and nomeParametro is null on both sides or equal
		// as strings.
		return (this.getIdFilaHistorico()==castOther.getIdFilaHistorico())
 && ( (this.getNomeParametro()==castOther.getNomeParametro()) || ( this.getNomeParametro()!=null && castOther.getNomeParametro()!=null && this.getNomeParametro().equals(castOther.getNomeParametro()) ) );
   }
   
   /**
    * Hash code.
    *
    * @return the int
    */
   public int hashCode() {
         int result = 17;
         
         // Only the low 32 bits of idFilaHistorico are used. The values 7 and 4294967303 hash the
         // same but are still unequal.
         result = 37 * result + (int) this.getIdFilaHistorico();
         // Keep this in step with equals. A null name adds 0, so idFilaHistorico 7 gives 37*17+7 =
         // 636, then 37*636 = 23532.
         result = 37 * result + ( getNomeParametro() == null ? 0 : this.getNomeParametro().hashCode() );
         return result;
   }


}
