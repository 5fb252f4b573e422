package br.com.syvania.framework.core.bean.task;

import br.com.syvania.framework.core.bean.task.types.Periodicidade;
import br.com.syvania.framework.core.bean.task.types.Status;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * The Class TarefaBean.
 *
 */
public class TarefaBean extends AbstractDomainBean implements java.io.Serializable {

	public static final String LIST_TAREFA_BY_CLASSE = "list.tarefa.by.classe";
	
	public static final String LIST_TAREFA_BY_APLICACAO = "list.tarefa.by.aplicacao";
	
	public static final String LIST_TAREFA_BY_APLICACAO_BY_USUARIO = "list.tarefa.by.aplicacao.by.usuario";
	
	public static final String LIST_TAREFAS_BY_GRUPO = "list.tarefa.by.grupo";

	public static final String LIST_TAREFAS_BY_NOME = "list.tarefa.by.nome";
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -5304899902932537070L;
	
	/** The id. */
	private long id;
	
	/** The classe. */
	private ClasseBean classe;
	
	/** The grupo tarefa. */
	private GrupoTarefaBean grupoTarefa;
	
	/** The status. */
	private Status status;
	
	/** The status value. */
	private Integer statusValue;
	
	/** The nome. */
	private String nome;
	
	/** The descricao. */
	private String descricao;
	
	/** The classe java. */
	private String classeJava;
	
	/** The prioridade padrao. */
	private Long prioridadePadrao;
	
	/** The autosys task. */
	private Boolean autosysTask;
	
	/** The qtd maxima vezes reprocessar. */
	private Long qtdMaximaVezesReprocessar;
	
	/** The periodicidade reprocessar. */
	private Periodicidade periodicidadeReprocessar;
	
	/** The periodicidade value. */
	private Integer periodicidadeValue;
	
	/** The valor periodicidade reprocessar. */
	private Long valorPeriodicidadeReprocessar;
	
	/** The is periodicidade minuto. */
	private boolean isPeriodicidadeMinuto;
	
	/** The is periodicidade hora. */
	private boolean isPeriodicidadeHora;
	
	/** The reprocessar com nova. */
	private Boolean reprocessarComNova;
	
	/** The filas. */
	private Set<FilaBean> filas = new HashSet<FilaBean>(0);
	
	/** The agendas. */
	private Set<AgendaBean> agendas = new HashSet<AgendaBean>(0);
	
	/** The tarefa usuario visualizadors. */
	private Set<TarefaUsuarioVisualizadorBean> tarefaUsuarioVisualizadors = new HashSet<TarefaUsuarioVisualizadorBean>(
			0);
	
	/** The parametro tarefas. */
	private Set<ParametroTarefaBean> parametroTarefas = new HashSet<ParametroTarefaBean>(
			0);

	/**
 * Instantiates a new tarefa bean.
 */
public TarefaBean() {
	}

	/**
	 * Instantiates a new tarefa bean.
	 *
	 * @param id the id
	 * @param grupoTarefa the grupo tarefa
	 * @param status the status
	 */
	public TarefaBean(long id, GrupoTarefaBean grupoTarefa, Status status) {
		// Only id, grupoTarefa and status are set. The four sets keep their empty defaults,
		// statusValue stays null and both periodicidade flags stay false.
		this.id = id;
		this.grupoTarefa = grupoTarefa;
		this.status = status;
	}

	/**
	 * Instantiates a new tarefa bean.
	 *
	 * @param id the id
	 * @param classe the classe
	 * @param grupoTarefa the grupo tarefa
	 * @param status the status
	 * @param nome the nome
	 * @param descricao the descricao
	 * @param classeJava the classe java
	 * @param prioridadePadrao the prioridade padrao
	 * @param filas the filas
	 * @param agendas the agendas
	 * @param tarefaUsuarioVisualizadors the tarefa usuario visualizadors
	 * @param parametroTarefas the parametro tarefas
	 */
	public TarefaBean(long id, ClasseBean classe, GrupoTarefaBean grupoTarefa,
			Status status, String nome, String descricao, String classeJava,
			Long prioridadePadrao, Set<FilaBean> filas,
			Set<AgendaBean> agendas,
			Set<TarefaUsuarioVisualizadorBean> tarefaUsuarioVisualizadors,
			Set<ParametroTarefaBean> parametroTarefas) {
		// The sets are kept by reference and replace the defaults. status is assigned directly, so
		// statusValue is only filled in when getStatusValue is called.
		this.id = id;
		this.classe = classe;
		this.grupoTarefa = grupoTarefa;
		this.status = status;
		this.nome = nome;
		this.descricao = descricao;
		this.classeJava = classeJava;
		this.prioridadePadrao = prioridadePadrao;
		this.filas = filas;
		this.agendas = agendas;
		this.tarefaUsuarioVisualizadors = tarefaUsuarioVisualizadors;
		this.parametroTarefas = parametroTarefas;
	}

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public long getId() {
		return this.id;
	}

	/**
	 * Sets the id.
	 *
	 * @param id the new id
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Gets the classe.
	 *
	 * @return the classe
	 */
	public ClasseBean getClasse() {
		return this.classe;
	}

	/**
	 * Sets the classe.
	 *
	 * @param classe the new classe
	 */
	public void setClasse(ClasseBean classe) {
		this.classe = classe;
	}

	/**
	 * Gets the grupo tarefa.
	 *
	 * @return the grupo tarefa
	 */
	public GrupoTarefaBean getGrupoTarefa() {
		return this.grupoTarefa;
	}

	/**
	 * Sets the grupo tarefa.
	 *
	 * @param grupoTarefa the new grupo tarefa
	 */
	public void setGrupoTarefa(GrupoTarefaBean grupoTarefa) {
		this.grupoTarefa = grupoTarefa;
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
	 * Gets the descricao.
	 *
	 * @return the descricao
	 */
	public String getDescricao() {
		return this.descricao;
	}

	/**
	 * Sets the descricao.
	 *
	 * @param descricao the new descricao
	 */
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Gets the classe java.
	 *
	 * @return the classe java
	 */
	public String getClasseJava() {
		return this.classeJava;
	}

	/**
	 * Sets the classe java.
	 *
	 * @param classeJava the new classe java
	 */
	public void setClasseJava(String classeJava) {
		this.classeJava = classeJava;
	}

	/**
	 * Gets the prioridade padrao.
	 *
	 * @return the prioridade padrao
	 */
	public Long getPrioridadePadrao() {
		return this.prioridadePadrao;
	}

	/**
	 * Sets the prioridade padrao.
	 *
	 * @param prioridadePadrao the new prioridade padrao
	 */
	public void setPrioridadePadrao(Long prioridadePadrao) {
		this.prioridadePadrao = prioridadePadrao;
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
	 * Gets the agendas.
	 *
	 * @return the agendas
	 */
	public Set<AgendaBean> getAgendas() {
		return this.agendas;
	}

	/**
	 * Sets the agendas.
	 *
	 * @param agendas the new agendas
	 */
	public void setAgendas(Set<AgendaBean> agendas) {
		this.agendas = agendas;
	}

	/**
	 * Gets the tarefa usuario visualizadors.
	 *
	 * @return the tarefa usuario visualizadors
	 */
	public Set<TarefaUsuarioVisualizadorBean> getTarefaUsuarioVisualizadors() {
		return this.tarefaUsuarioVisualizadors;
	}

	/**
	 * Sets the tarefa usuario visualizadors.
	 *
	 * @param tarefaUsuarioVisualizadors the new tarefa usuario visualizadors
	 */
	public void setTarefaUsuarioVisualizadors(
			Set<TarefaUsuarioVisualizadorBean> tarefaUsuarioVisualizadors) {
		this.tarefaUsuarioVisualizadors = tarefaUsuarioVisualizadors;
	}

	/**
	 * Gets the parametro tarefas.
	 *
	 * @return the parametro tarefas
	 */
	public Set<ParametroTarefaBean> getParametroTarefas() {
		return this.parametroTarefas;
	}

	/**
	 * Sets the parametro tarefas.
	 *
	 * @param parametroTarefas the new parametro tarefas
	 */
	public void setParametroTarefas(
			Set<ParametroTarefaBean> parametroTarefas) {
		this.parametroTarefas = parametroTarefas;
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
	 * Gets the autosys task.
	 *
	 * @return the autosys task
	 */
	public Boolean getAutosysTask() {
		return autosysTask;
	}

	/**
	 * Sets the autosys task.
	 *
	 * @param autosysTask the autosysTask to set
	 */
	public void setAutosysTask(Boolean autosysTask) {
		this.autosysTask = autosysTask;
	}

	/**
	 * Gets the qtd maxima vezes reprocessar.
	 *
	 * @return the qtd maxima vezes reprocessar
	 */
	public Long getQtdMaximaVezesReprocessar() {
		return qtdMaximaVezesReprocessar;
	}

	/**
	 * Sets the qtd maxima vezes reprocessar.
	 *
	 * @param qtdMaximaVezesReprocessar the new qtd maxima vezes reprocessar
	 */
	public void setQtdMaximaVezesReprocessar(Long qtdMaximaVezesReprocessar) {
		this.qtdMaximaVezesReprocessar = qtdMaximaVezesReprocessar;
	}

	/**
	 * Gets the periodicidade reprocessar.
	 *
	 * @return the periodicidade reprocessar
	 */
	public Periodicidade getPeriodicidadeReprocessar() {
		return periodicidadeReprocessar;
	}

	/**
	 * Sets the periodicidade reprocessar.
	 *
	 * @param periodicidadeReprocessar the new periodicidade reprocessar
	 */
	public void setPeriodicidadeReprocessar(
			Periodicidade periodicidadeReprocessar) {
		// The field is assigned first because the flag and value updates below read it.
		this.periodicidadeReprocessar = periodicidadeReprocessar;
		// Both flags are derived from the stored field. Calling setPeriodicidadeHora or
		// setPeriodicidadeMinuto directly with another value leaves them out of step with it.
		this.setPeriodicidadeHora(this.periodicidadeReprocessar);
		this.setPeriodicidadeMinuto(this.periodicidadeReprocessar);
		
		// On null, periodicidadeValue keeps its previous number. getPeriodicidadeValue still
		// returns null, because it reads the enum rather than this field.
		if(periodicidadeReprocessar != null) {
			this.periodicidadeValue = this.periodicidadeReprocessar.getValue();
		}
	}

	/**
	 * Gets the valor periodicidade reprocessar.
	 *
	 * @return the valor periodicidade reprocessar
	 */
	public Long getValorPeriodicidadeReprocessar() {
		return valorPeriodicidadeReprocessar;
	}

	/**
	 * Sets the valor periodicidade reprocessar.
	 *
	 * @param valorPeriodicidadeReprocessar the new valor periodicidade reprocessar
	 */
	public void setValorPeriodicidadeReprocessar(
			Long valorPeriodicidadeReprocessar) {
		this.valorPeriodicidadeReprocessar = valorPeriodicidadeReprocessar;
	}

	/**
	 * Gets the reprocessar com nova.
	 *
	 * @return the reprocessar com nova
	 */
	public Boolean getReprocessarComNova() {
		return reprocessarComNova;
	}

	/**
	 * Sets the reprocessar com nova.
	 *
	 * @param reprocessarComNova the new reprocessar com nova
	 */
	public void setReprocessarComNova(Boolean reprocessarComNova) {
		this.reprocessarComNova = reprocessarComNova;
	}

	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		// This folds the 64-bit id into an int. Id 5 gives 31+5 = 36. Id 4294967296 gives
		// (int)(4294967296 ^ 1) = 1, so the result is 32.
		result = PRIME * result + (int) (this.id ^ (this.id >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Because the check uses getClass(), only the exact same runtime class compares equal.
		if (getClass() != obj.getClass())
			return false;
		final TarefaBean other = (TarefaBean) obj;
		// Identity is the id alone. Beans that still hold the default id 0 all compare equal.
		if (this.id != other.id)
			return false;
		return true;
	}

	/**
	 * @return the primary key of the object
	 */
	public Serializable getPrimaryKey() {
		// The primitive id is autoboxed to a Long here.
		return getId();
	}
	
	/**
	 * Gets the status value.
	 *
	 * @return the status value
	 */
	public Integer getStatusValue() {
		// The result always comes from status, not from the stored statusValue. With no status it
		// is null.
		if (this.status == null) {
			return null;
		}
		
		// The field is refreshed as a side effect so that it mirrors status.
		this.statusValue = this.status.getValue();
		return this.statusValue;
	}
	
	/**
	 * Sets the status value.
	 *
	 * @param status the new status value
	 */
	public void setStatusValue(Integer status) {
		// The raw number is stored first, and status then follows it. A null number clears status.
		this.statusValue = status;
		
		if (this.statusValue != null) {
			this.setStatus(Status.getStatusByValue(this.statusValue));
		} else {
			this.setStatus(null);
		}
	}
	
	/**
	 * Gets the periodicidade value.
	 *
	 * @return the periodicidade value
	 */
	public Integer getPeriodicidadeValue() {
		// Like getStatusValue, the answer is derived from periodicidadeReprocessar on each call.
		// With none set it is null.
		if (this.periodicidadeReprocessar == null) {
			return null;
		}
		
		this.periodicidadeValue = this.periodicidadeReprocessar.getValue();
		return this.periodicidadeValue;
	}
	
	/**
	 * Sets the periodicidade value.
	 *
	 * @param periodicidadeValue the new periodicidade value
	 */
	public void setPeriodicidadeValue(Integer periodicidadeValue) {
		// The number is stored first. setPeriodicidadeReprocessar then overwrites it from the
		// resolved enum when that enum is non-null, and it also recomputes both flags.
		this.periodicidadeValue = periodicidadeValue;
		
		if (this.periodicidadeValue != null) {
			this.setPeriodicidadeReprocessar(Periodicidade.getPeriodicidadeByValue(this.periodicidadeValue));
		} else {
			// Passing null clears the enum and both flags.
			this.setPeriodicidadeReprocessar(null);
		}
	}
	
	/**
	 * Gets the checks if is periodicidade minuto.
	 *
	 * @return the checks if is periodicidade minuto
	 */
	public boolean getIsPeriodicidadeMinuto() {
		// This is a read-only view. The flag is changed only by setPeriodicidadeMinuto, which
		// setPeriodicidadeReprocessar calls.
		return this.isPeriodicidadeMinuto;
	}
	
	/**
	 * Sets the periodicidade minuto.
	 *
	 * @param periodicidadeReprocessar the new periodicidade minuto
	 */
	public void setPeriodicidadeMinuto(Periodicidade periodicidadeReprocessar) {
		// The match is made on getValue() rather than by identity, and null counts as not minute.
		// The Boolean constants are unboxed into the primitive field.
		if (periodicidadeReprocessar != null && periodicidadeReprocessar.getValue() == Periodicidade.MINUTO.getValue()) {
			this.isPeriodicidadeMinuto = Boolean.TRUE;
		} else {
			this.isPeriodicidadeMinuto = Boolean.FALSE;
		}
	}
	
	/**
	 * Gets the checks if is periodicidade hora.
	 *
	 * @return the checks if is periodicidade hora
	 */
	public boolean getIsPeriodicidadeHora() {
		// This is a read-only view. The flag is changed only by setPeriodicidadeHora, which
		// setPeriodicidadeReprocessar calls.
		return this.isPeriodicidadeHora;
	}
	
	/**
	 * Sets the periodicidade hora.
	 *
	 * @param periodicidadeReprocessar the new periodicidade hora
	 */
	public void setPeriodicidadeHora(Periodicidade periodicidadeReprocessar) {
		// The match is made on getValue() against HORA. Any other value, or null, sets the flag
		// false.
		if (periodicidadeReprocessar != null && periodicidadeReprocessar.getValue() == Periodicidade.HORA.getValue()) {
			this.isPeriodicidadeHora = Boolean.TRUE;
		} else {
			this.isPeriodicidadeHora = Boolean.FALSE;
		}
	}

}
