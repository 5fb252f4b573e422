package br.com.syvania.framework.core.bean.task;

import java.io.Serializable;

/**
 * The Class TarefaUsuarioVisualizadorBeanId.
 *
 */
public class TarefaUsuarioVisualizadorBeanId extends AbstractDomainBean implements Serializable {

    /** The Constant serialVersionUID. */
	private static final long serialVersionUID = 6691074858223756099L;
	
	/** The nome login. */
	private String nomeLogin;
	
	/** The id tarefa. */
	private long idTarefa;

	/**
 * Instantiates a new tarefa usuario visualizador bean id.
 */
public TarefaUsuarioVisualizadorBeanId() {
	}

	/**
	 * Instantiates a new tarefa usuario visualizador bean id.
	 *
	 * @param nomeLogin the nome login
	 * @param idTarefa the id tarefa
	 */
	public TarefaUsuarioVisualizadorBeanId(String nomeLogin, long idTarefa) {
		// nomeLogin may be null. Equals and hashCode both accept it.
		this.nomeLogin = nomeLogin;
		this.idTarefa = idTarefa;
	}

	/**
	 * Gets the nome login.
	 *
	 * @return the nome login
	 */
	public String getNomeLogin() {
		return this.nomeLogin;
	}

	/**
	 * Sets the nome login.
	 *
	 * @param nomeLogin the new nome login
	 */
	public void setNomeLogin(String nomeLogin) {
		this.nomeLogin = nomeLogin;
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
     * Equals.
     *
     * @param other the other
     * @return true, if successful
     */
    public boolean equals(Object other) {
        if ( (this == other ) ) return true;
		if ( (other == null ) ) return false;
		// The instanceof test lets a subclass with the same values compare equal.
		if ( !(other instanceof TarefaUsuarioVisualizadorBeanId) ) return false;
		TarefaUsuarioVisualizadorBeanId castOther = (TarefaUsuarioVisualizadorBeanId) other; 
         
		// Equal when nomeLogin matches (both null or equal strings) and idTarefa is the same.
		return ( (this.getNomeLogin()==castOther.getNomeLogin()) || ( this.getNomeLogin()!=null && castOther.getNomeLogin()!=null && this.getNomeLogin().equals(castOther.getNomeLogin()) ) )
 && (this.getIdTarefa()==castOther.getIdTarefa());
   }
   
   /**
    * Hash code.
    *
    * @return the int
    */
   public int hashCode() {
         int result = 17;
         
         // The login goes in first, so swapping these two lines changes every hash. A null login
         // adds 0.
         result = 37 * result + ( getNomeLogin() == null ? 0 : this.getNomeLogin().hashCode() );
         // Only the low 32 bits of idTarefa count. A null login and idTarefa 2 give 37*17 = 629,
         // then 37*629+2 = 23275.
         result = 37 * result + (int) this.getIdTarefa();
         return result;
   }

}
