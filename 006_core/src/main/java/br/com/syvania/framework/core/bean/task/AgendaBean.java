/*
 * Holds one schedule record: a class and task reference, priority, start and validity dates, a
 * periodicidade with an hour interval, creating and owning users, processed count, notes, status,
 * and sets of related FilaBean and ParametroAgendaBean objects. Identity rests on id alone, since
 * equals, hashCode and getPrimaryKey all read it. Setting the periodicidade, through the setter or
 * the full constructor, also recomputes two boolean flags that report whether it matches HORA or
 * MINUTO, so those flags stay in step only when the field is changed through setPeriodicidade.
 */
package br.com.syvania.framework.core.bean.task;

import br.com.syvania.framework.core.bean.task.types.Periodicidade;
import br.com.syvania.framework.core.bean.task.types.Status;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class AgendaBean extends AbstractDomainBean implements Serializable {

	private static final long serialVersionUID = 8683406820815419254L;

	/**
	 * String keys exposed to callers; nothing in this class reads them.
	 */
	public static final String LIST_ALL = "list.all.agendas";

	public static final String LIST_AGENDA_BY_DT_VIGENCIA = "list.agenda.by.dtVigencia";

	public static final String LIST_AGENDA_FOR_FILA = "list.agenda.for.fila";

	public static final String LIST_AGENDAS_BY_TAREFA = "list.agendas.by.tarefa";

	public static final String LIST_AGENDA_MENSAL_BY_DT_INICIO_AND_DT_VIGENCIA = "list.agenda.mensal.by.dtInicio_dtVigencia";

	// Fields

	private Long id;

	private ClasseBean classe;

	private TarefaBean tarefa;

	private Long prioridade;

	private Date dataInicio;

	private Date dataVigencia;

	private Periodicidade periodicidade;

	private Long qtdHorasIntervalo;

	private String usuarioCriador;

	private String usuarioDono;

	private Long qtdProcessada;

	private String observacao;

	private Status statusAgenda;

	/**
	 * Starts as an empty set so a new bean returns a non-null set, until a constructor or setter
	 * replaces it with whatever reference it is given, null included.
	 */
	private Set<FilaBean> filas = new HashSet<FilaBean>(0);

	private Set<ParametroAgendaBean> parametroAgendas = new HashSet<ParametroAgendaBean>(
			0);

	/**
	 * Derived from periodicidade by setPeriodicidadeMinuto; it has no public setter and stays
	 * false on beans built by the id-only or minimal constructors.
	 */
	private boolean isPeriodicidadeMinuto;
	
	private boolean isPeriodicidadeHora;

	// Constructors

	/** default constructor */
	public AgendaBean() {
		// Passes "id" explicitly; the other constructors reach the same primary key name through
		// AbstractDomainBean's no-arg constructor.
		super("id");
		// Registers ParametroAgendaBean as the element type of the parametroAgendas property in
		// the inherited metaData map; only this constructor does so, so beans built by the other
		// constructors lack that entry.
		metaData.put("parametroAgendas", ParametroAgendaBean.class);
	}

	public AgendaBean(Long id) {
		this.id = id;
	}

	/** minimal constructor */
	public AgendaBean(Long id, ClasseBean classe, TarefaBean tarefa) {
		this.id = id;
		this.classe = classe;
		this.tarefa = tarefa;
	}

	/** full constructor */
	public AgendaBean(Long id, ClasseBean classe, TarefaBean tarefa,
			Long prioridade, Date dataInicio, Date dataVigencia,
			Periodicidade peridiocidade, Long qtdHorasIntervalo,
			String usuarioCriador, String usuarioDono, Long qtdProcessada,
			String observacao, Set<FilaBean> filaBeans,
			Set<ParametroAgendaBean> parametroAgendaBeans) {
		this.id = id;
		this.classe = classe;
		this.tarefa = tarefa;
		this.prioridade = prioridade;
		this.dataInicio = dataInicio;
		this.dataVigencia = dataVigencia;
		// Goes through the setter, so isPeriodicidadeHora and isPeriodicidadeMinuto follow
		// the periodicidade passed.
		setPeriodicidade(peridiocidade);
		this.qtdHorasIntervalo = qtdHorasIntervalo;
		this.usuarioCriador = usuarioCriador;
		this.usuarioDono = usuarioDono;
		this.qtdProcessada = qtdProcessada;
		this.observacao = observacao;
		// The sets are stored by reference, so a null argument leaves getFilas or
		// getParametroAgendas returning null instead of an empty set.
		this.filas = filaBeans;
		this.parametroAgendas = parametroAgendaBeans;
	}

	// Property accessors

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public ClasseBean getClasse() {
		return this.classe;
	}

	public void setClasse(ClasseBean classe) {
		this.classe = classe;
	}

	public TarefaBean getTarefa() {
		return this.tarefa;
	}

	public void setTarefa(TarefaBean tarefa) {
		this.tarefa = tarefa;
	}

	public Long getPrioridade() {
		return this.prioridade;
	}

	public void setPrioridade(Long prioridade) {
		this.prioridade = prioridade;
	}

	public Date getDataInicio() {
		return this.dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	public Date getDataVigencia() {
		return this.dataVigencia;
	}

	public void setDataVigencia(Date dataVigencia) {
		this.dataVigencia = dataVigencia;
	}

	public Periodicidade getPeriodicidade() {
		return this.periodicidade;
	}

	public void setPeriodicidade(Periodicidade peridiocidade) {
		this.periodicidade = peridiocidade;
		// The field must be assigned first, since both helpers read it. A null periodicidade
		// clears both flags.
		setPeriodicidadeHora(periodicidade);
		setPeriodicidadeMinuto(periodicidade);
	}

	public Long getQtdHorasIntervalo() {
		return this.qtdHorasIntervalo;
	}

	public void setQtdHorasIntervalo(Long qtdHorasIntervalo) {
		this.qtdHorasIntervalo = qtdHorasIntervalo;
	}

	public String getUsuarioCriador() {
		return this.usuarioCriador;
	}

	public void setUsuarioCriador(String usuarioCriador) {
		this.usuarioCriador = usuarioCriador;
	}

	public String getUsuarioDono() {
		return this.usuarioDono;
	}

	public void setUsuarioDono(String usuarioDono) {
		this.usuarioDono = usuarioDono;
	}

	public Long getQtdProcessada() {
		return this.qtdProcessada;
	}

	public void setQtdProcessada(Long qtdProcessada) {
		this.qtdProcessada = qtdProcessada;
	}

	public String getObservacao() {
		return this.observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public Set<FilaBean> getFilas() {
		return this.filas;
	}

	public void setFilas(Set<FilaBean> filas) {
		this.filas = filas;
	}

	public Set<ParametroAgendaBean> getParametroAgendas() {
		return this.parametroAgendas;
	}

	public void setParametroAgendas(Set<ParametroAgendaBean> parametroAgendas) {
		this.parametroAgendas = parametroAgendas;
	}

	public Status getStatusAgenda() {
		return statusAgenda;
	}

	public void setStatusAgenda(Status statusAgenda) {
		this.statusAgenda = statusAgenda;
	}

	/**
	 * Returns the boxed id, which is null until an id has been set.
	 */
	public Serializable getPrimaryKey() {
		return getId();
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id into an int by XOR of its high and low halves: id 5 gives 31 * 1 + 5
		// = 36, while id 4294967297 gives (4294967297 ^ 1) cast to int = 0 and so 31, the same as
		// a null id.
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + (this.id == null ? 0 : (int) (this.id ^ (this.id >>> 32)));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class match, so a subclass instance never equals an AgendaBean even with the same
		// id.
		if (getClass() != obj.getClass())
			return false;
		final AgendaBean other = (AgendaBean) obj;
		// Two beans that both have a null id compare equal, which agrees with both hashing to 31.
		if (this.id == null ? other.id != null : !this.id.equals(other.id))
			return false;
		return true;
	}

	public boolean getIsPeriodicidadeHora() {
		return isPeriodicidadeHora;
	}

	private void setPeriodicidadeHora(Periodicidade periodicidade) {
		// Compares getValue results with ==, so the flag turns true only when periodicidade
		// reports the same value as HORA; Boolean.TRUE and Boolean.FALSE are unboxed into the
		// primitive field.
		if (periodicidade != null && periodicidade.getValue() == Periodicidade.HORA.getValue()){
			isPeriodicidadeHora = Boolean.TRUE;
		}else{
			isPeriodicidadeHora = Boolean.FALSE;
		}
	}
	
	
	public boolean getIsPeriodicidadeMinuto() {
		return isPeriodicidadeMinuto;
	}

	private void setPeriodicidadeMinuto(Periodicidade periodicidade) {
		
		if (periodicidade != null && periodicidade.getValue() == Periodicidade.MINUTO.getValue()){
			isPeriodicidadeMinuto = Boolean.TRUE;
		}else{
			isPeriodicidadeMinuto = Boolean.FALSE;
		}
	}
}
