package br.com.syvania.framework.core.bean.task;

import java.io.Serializable;

/**
 * The Class ParametroAgendaValoresBeanId.
 *
 */
public class ParametroAgendaValoresBeanId extends AbstractDomainBean implements Serializable {

    /** The Constant serialVersionUID. */
	private static final long serialVersionUID = 9069917736449969562L;
	
	/** The id agenda. */
	private long idAgenda;
	
	/** The nome parametro. */
	private String nomeParametro;

	/**
 * Instantiates a new parametro agenda valores bean id.
 */
public ParametroAgendaValoresBeanId() {
	}

	/**
	 * Instantiates a new parametro agenda valores bean id.
	 *
	 * @param idAgenda the id agenda
	 * @param nomeParametro the nome parametro
	 */
	public ParametroAgendaValoresBeanId(long idAgenda, String nomeParametro) {
		// Neither argument is checked. A null nomeParametro is allowed, and equals and hashCode
		// both handle it.
		this.idAgenda = idAgenda;
		this.nomeParametro = nomeParametro;
	}

	/**
	 * Gets the id agenda.
	 *
	 * @return the id agenda
	 */
	public long getIdAgenda() {
		return this.idAgenda;
	}

	/**
	 * Sets the id agenda.
	 *
	 * @param idAgenda the new id agenda
	 */
	public void setIdAgenda(long idAgenda) {
		this.idAgenda = idAgenda;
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
		// Because the test is instanceof, a subclass instance with the same idAgenda and
		// nomeParametro also compares equal.
		if ( !(other instanceof ParametroAgendaValoresBeanId) ) return false;
		ParametroAgendaValoresBeanId castOther = (ParametroAgendaValoresBeanId) other; 
         
		// Two keys are equal when idAgenda matches and the names are both null or equal as
		// strings.
		return (this.getIdAgenda()==castOther.getIdAgenda())
 && ( (this.getNomeParametro()==castOther.getNomeParametro()) || ( this.getNomeParametro()!=null && castOther.getNomeParametro()!=null && this.getNomeParametro().equals(castOther.getNomeParametro()) ) );
   }
   
   /**
    * Hash code.
    *
    * @return the int
    */
   public int hashCode() {
         int result = 17;
         
         // The cast keeps only the low 32 bits, so idAgenda 2 and 4294967298 hash alike. Equals
         // still tells them apart.
         result = 37 * result + (int) this.getIdAgenda();
         // A null name adds 0. For idAgenda 1 with no name: 37*17+1 = 630, then 37*630 = 23310.
         result = 37 * result + ( getNomeParametro() == null ? 0 : this.getNomeParametro().hashCode() );
         return result;
   }


}
