package br.com.syvania.framework.core.bean.task;

import br.com.syvania.framework.core.bean.task.types.Status;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The Class ServidorBean.
 *
 */
public class ServidorBean extends AbstractDomainBean implements java.io.Serializable {

    public static final String LIST_SERVIDOR_BY_NAME = "listServidoresByName";
    
    public static final String LIST_SERVIDOR_BY_ID = "listServidoresById";
    
	public static final String LIST_SERVIDOR_BY_APLICACAO = "listServerByApplication";

	public static final String LIST_SERVIDOR_ALL = "listServidores";

	public static final String LIST_SERVIDOR_FOR_UPDATE = "listServidoresForUpdate";

    /** The Constant serialVersionUID. */
	private static final long serialVersionUID = 8428732498547368756L;
	
	/** The id. */
	private Long id;
	
	/** The status. */
	private Status status;
	
	/** The status id. */
	private int statusId;
	
	/** The nome. */
	private String nome;
	
	/** The qtd processos. */
	private Long qtdProcessos;
	
	/** The url. */
	private String url;
	
	/** The caminho anexos. */
	private String caminhoAnexos;
	
	/** The filas. */
	private Set<FilaBean> filas = new HashSet<FilaBean>(0);
	
	/** The atendes. */
	private Set<AtendeBean> atendes = new HashSet<AtendeBean>(0);

	/**
 * Instantiates a new servidor bean.
 */
public ServidorBean() {
	}

	/**
	 * Instantiates a new servidor bean.
	 *
	 * @param id the id
	 */
	public ServidorBean(Long id) {
		// Only id is set. The filas and atendes fields keep their empty default sets.
		this.id = id;
	}

	/**
	 * Instantiates a new servidor bean.
	 *
	 * @param id the id
	 * @param status the status
	 */
	public ServidorBean(Long id, Status status) {
		this.id = id;
		this.status = status;
	}

	/**
	 * Instantiates a new servidor bean.
	 *
	 * @param id the id
	 * @param status the status
	 * @param nome the nome
	 * @param qtdProcessos the qtd processos
	 * @param url the url
	 * @param caminhoAnexos the caminho anexos
	 * @param filas the filas
	 * @param atendes the atendes
	 */
	public ServidorBean(Long id, Status status, String nome,
			Long qtdProcessos, String url, String caminhoAnexos,
			Set<FilaBean> filas, Set<AtendeBean> atendes) {
		this.id = id;
		this.status = status;
		this.nome = nome;
		this.qtdProcessos = qtdProcessos;
		this.url = url;
		this.caminhoAnexos = caminhoAnexos;
		// The given sets are kept by reference and replace the empty defaults. Passing null here
		// makes the getters return null.
		this.filas = filas;
		this.atendes = atendes;
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public Long getId() {
		return this.id;
	}

	/**
	 * Sets the id.
	 *
	 * @param id the new id
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Gets the status.
	 *
	 * @return the status
	 */
	public Status getStatus() {
		return this.status;
	}

	/**
	 * Sets the status.
	 *
	 * @param status the new status
	 */
	public void setStatus(Status status) {
		this.status = status;
	}

	/**
	 * Gets the nome.
	 *
	 * @return the nome
	 */
	public String getNome() {
		return this.nome;
	}

	/**
	 * Sets the nome.
	 *
	 * @param nome the new nome
	 */
	public void setNome(String nome) {
		this.nome = nome;
	}

	/**
	 * Gets the qtd processos.
	 *
	 * @return the qtd processos
	 */
	public Long getQtdProcessos() {
		return this.qtdProcessos;
	}

	/**
	 * Sets the qtd processos.
	 *
	 * @param qtdProcessos the new qtd processos
	 */
	public void setQtdProcessos(Long qtdProcessos) {
		this.qtdProcessos = qtdProcessos;
	}

	/**
	 * Gets the url.
	 *
	 * @return the url
	 */
	public String getUrl() {
		return this.url;
	}

	/**
	 * Sets the url.
	 *
	 * @param url the new url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Gets the caminho anexos.
	 *
	 * @return the caminho anexos
	 */
	public String getCaminhoAnexos() {
		return this.caminhoAnexos;
	}

	/**
	 * Sets the caminho anexos.
	 *
	 * @param caminhoAnexos the new caminho anexos
	 */
	public void setCaminhoAnexos(String caminhoAnexos) {
		this.caminhoAnexos = caminhoAnexos;
	}

	/**
	 * Gets the filas.
	 *
	 * @return the filas
	 */
	public Set<FilaBean> getFilas() {
		return this.filas;
	}

	/**
	 * Sets the filas.
	 *
	 * @param filas the new filas
	 */
	public void setFilas(Set<FilaBean> filas) {
		this.filas = filas;
	}

	/**
	 * Gets the atendes.
	 *
	 * @return the atendes
	 */
	public Set<AtendeBean> getAtendes() {
		return this.atendes;
	}

	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		// A null id adds 0; otherwise id is unboxed for the shift. For example, id 5 gives
		// 31*1+5 = 36.
		result = PRIME * result + (id == null ? 0 : (int) (id ^ (id >>> 32)));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because the check uses getClass(), only objects of exactly the same runtime class
		// compare equal, never a subclass.
		if (getClass() != obj.getClass())
			return false;
		final ServidorBean other = (ServidorBean) obj;
		// Identity is the id alone. Two beans whose ids are both null are equal.
		if (id == null ? other.id != null : !id.equals(other.id))
			return false;
		return true;
	}

	/**
	 * Sets the atendes.
	 *
	 * @param atendes the new atendes
	 */
	public void setAtendes(Set<AtendeBean> atendes) {
		this.atendes = atendes;
	}
	
	/**
	 * @return Primary key do objeto.
	 */
	public Serializable getPrimaryKey() {
		// Returns the boxed id, which is null until one is assigned.
		return getId();
	}

	/**
	 * @return the statusId
	 */
	public int getStatusId() {
		// statusId is kept apart from status. Setting either one leaves the other unchanged.
		return statusId;
	}

	/**
	 * @param statusId the statusId to set
	 */
	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}

}
