/*
 * Holds one queue entry as a mutable bean: links to agenda, classe, tarefa and servidor beans, a
 * StatusFila, priority, three timestamps, the creating and owning users, an optional parent entry
 * of the same type, and three child sets. setStatusFila keeps two derived flags, isStatusFalhou
 * and isStatusNova, in step with the status, so status changes should go through it and not
 * through the constructors. Identity for equals, hashCode and getPrimaryKey rests on the Long id
 * alone. The public string constants are fixed keys, and nothing in this class reads them.
 */
package br.com.syvania.framework.core.bean.task;

import br.com.syvania.framework.core.bean.task.types.StatusFila;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class FilaBean extends AbstractDomainBean implements Serializable {

	private static final long serialVersionUID = 8982850369893403169L;
	public static final String LIST_ALL = "list.all.filas";
	public static final String LIST_QTDE_FILAS_PROCESSANDO_ARVORE = "list.qtde.filas.processando.arvore";
	public static final String LIST_QTDE_FILAS_PROCESSANDO_ARVORE_SEM_PAI = "list.qtde.filas.processando.arvore.sem.pai";
	public static final String LIST_QTDE_FILAS_ERRO_ARVORE = "list.qtde.filas.erro.arvore";
	public static final String LIST_QTDE_FILAS_ERRO_ARVORE_SEM_PAI = "list.qtde.filas.erro.arvore.sem.pai";
	public static final String LIST_QTDE_FILAS_PARA_REDISPARO_ARVORE = "list.qtde.filas.para.redisparo.arvore";
	public static final String LIST_FILAS_BY_PAI = "list.filas.by.pai";
	public static final String LIST_FILAS_BY_SERVIDOR = "list.filas.by.servidor";
	public static final String LIST_FILAS_CHAIN_BY_PAI = "list.filas.chain.by.pai";
	public static final String LIST_QTD_PROC_BY_SERVER_BY_STATUS = "lstQtdProcByServerByStatus";
	public static final String LIST_FILAS_PROCESSANDO_BY_SERVIDOR = "list.filas.processando.by.servidor";
	public static final String LIST_FILAS_PROCESSANDO_BY_SERVIDOR_AND_CLASSE = "list.filas.processando.by.servidor.and.classe";
	public static final String LIST_FILAS_PARA_PROCESSAR_BY_SERVIDOR_AND_CLASSE = "FilaBean.list.filas.para.processar.by.servidor.and.classe";
	public static final String LIST_FILAS_BY_DATA_SUBMISSAO = "FilaBean.search.filas.by.date.submission";
	public static final String GET_AVERAGE_RUN_BY_TAREFA = "getAverageRunByTarefa";
	public static final String GET_QUANTITY_PROCESSOS_EXECUTING = "FilaBean.get.quantity.processos.executing";
	public static final String GET_LAST_FILA_EXECUTED_BY_AGENDA = "FilaBean.get.last.fila.executed.by.agenda";
	/**
	 * These two values equal the field names dataSubmissao and agenda, so renaming either field
	 * means updating the matching constant.
	 */
	public static final String ATTRIBUTE_DATA_SUBMISSION = "dataSubmissao";
	public static final String ATTRIBUTE_AGENDA = "agenda";
	public static final String LIST_FILAS_BY_CLASSE = "list.filas.by.classe";
	public static final String LIST_FILAS_BY_TAREFA = "list.filas.by.tarefa";
	
	private Long id;
	private AgendaBean agenda;
	private ClasseBean classe;
	private TarefaBean tarefa;
	private ServidorBean servidor;
	private StatusFila statusFila;
	private Long prioridade;
	private Date dataSubmissao;
	private Date dataInicio;
	private Date dataFim;
	private String usuarioCriador;
	private String usuarioDono;
	private Boolean visualizado;
	private String observacao;
	/**
	 * Parent entry of the same type; null means no parent.
	 */
	private FilaBean filaPai;
	
	/**
	 * The three sets start empty, so beans built with the shorter constructors return an empty
	 * set, not null. The full constructor and the setters replace the reference with whatever is
	 * passed, null included, and keep that same set object, so a caller's later changes to it show
	 * through the getters.
	 */
	private Set<MovimentoFilaBean> movimentoFilas = new HashSet<MovimentoFilaBean>(0);
	private Set<AnexoBean> anexos = new HashSet<AnexoBean>(0);
	private Set<ParametroFilaValoresBean> parametroFilas = new HashSet<ParametroFilaValoresBean>(0);
	
	/**
	 * Both flags are derived only by setStatusFalhou and setStatusNova. They stay false while the
	 * status has been set only through a constructor.
	 */
	private boolean isStatusFalhou;
	private boolean isStatusNova;

	public FilaBean() {
	}

	public FilaBean(final Long id) {
		this.id = id;
	}

	/**
	 * Assigns statusFila directly without going through setStatusFila, so both status flags stay
	 * false even for FALHOU or NOVA. Every other field stays null and the sets stay empty.
	 */
	public FilaBean(final Long id, final ClasseBean classe,
			final TarefaBean tarefa, final StatusFila statusFila,
			final Boolean visualizado) {
		this.id = id;
		this.classe = classe;
		this.tarefa = tarefa;
		this.statusFila = statusFila;
		this.visualizado = visualizado;
	}

	public FilaBean(final Long id, final AgendaBean agenda,
			final ClasseBean classe, final TarefaBean tarefa,
			final ServidorBean servidor, final StatusFila statusFila,
			final Long prioridade, final Date dataSubmissao,
			final Date dataInicio, final Date dataFim,
			final String usuarioCriador, final String usuarioDono,
			final Boolean visualizado, final String observacao, final FilaBean pai,
			final Set<MovimentoFilaBean> movimentoFilas,
			final Set<AnexoBean> anexos,
			final Set<ParametroFilaValoresBean> parametroFilas) {
		// Stores each argument as given, the three sets by reference. statusFila is assigned
		// directly here too, which leaves isStatusFalhou and isStatusNova false until
		// setStatusFila runs.
		this.id = id;
		this.agenda = agenda;
		this.classe = classe;
		this.tarefa = tarefa;
		this.servidor = servidor;
		this.statusFila = statusFila;
		this.prioridade = prioridade;
		this.dataSubmissao = dataSubmissao;
		this.dataInicio = dataInicio;
		this.dataFim = dataFim;
		this.usuarioCriador = usuarioCriador;
		this.usuarioDono = usuarioDono;
		this.visualizado = visualizado;
		this.observacao = observacao;
		this.filaPai = pai;
		this.movimentoFilas = movimentoFilas;
		this.anexos = anexos;
		this.parametroFilas = parametroFilas;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(final Long id) {
		this.id = id;
	}

	public AgendaBean getAgenda() {
		return this.agenda;
	}

	public void setAgenda(final AgendaBean agenda) {
		this.agenda = agenda;
	}

	public ClasseBean getClasse() {
		return this.classe;
	}

	public void setClasse(final ClasseBean classe) {
		this.classe = classe;
	}

	public TarefaBean getTarefa() {
		return this.tarefa;
	}

	public void setTarefa(final TarefaBean tarefa) {
		this.tarefa = tarefa;
	}

	public ServidorBean getServidor() {
		return this.servidor;
	}

	public void setServidor(final ServidorBean servidor) {
		this.servidor = servidor;
	}

	public StatusFila getStatusFila() {
		return this.statusFila;
	}

	public void setStatusFila(final StatusFila statusFila) {
		this.statusFila = statusFila;
		// statusFila is assigned before the flags are derived. Both flag setters call getValue on
		// the status, so a null status throws NullPointerException after the field has changed,
		// and the flags keep their earlier values.
		this.setStatusFalhou(this.statusFila);
		this.setStatusNova(this.statusFila);
	}

	public Long getPrioridade() {
		return this.prioridade;
	}

	public void setPrioridade(final Long prioridade) {
		this.prioridade = prioridade;
	}

	public Date getDataSubmissao() {
		return this.dataSubmissao;
	}

	public void setDataSubmissao(final Date dataSubmissao) {
		this.dataSubmissao = dataSubmissao;
	}

	public Date getDataInicio() {
		return this.dataInicio;
	}

	public void setDataInicio(final Date dataInicio) {
		this.dataInicio = dataInicio;
	}

	public Date getDataFim() {
		return this.dataFim;
	}

	public void setDataFim(final Date dataFim) {
		this.dataFim = dataFim;
	}

	public String getUsuarioCriador() {
		return this.usuarioCriador;
	}

	public void setUsuarioCriador(final String usuarioCriador) {
		this.usuarioCriador = usuarioCriador;
	}

	public String getUsuarioDono() {
		return this.usuarioDono;
	}

	public void setUsuarioDono(final String usuarioDono) {
		this.usuarioDono = usuarioDono;
	}

	/**
	 * Returns the same field as getVisualizado, which may be null because it is a Boolean wrapper.
	 */
	public Boolean isVisualizado() {
		return this.visualizado;
	}

	public Boolean getVisualizado() {
		return this.visualizado;
	}

	public void setVisualizado(final Boolean visualizado) {
		this.visualizado = visualizado;
	}

	public String getObservacao() {
		return this.observacao;
	}

	public void setObservacao(final String observacao) {
		this.observacao = observacao;
	}

	public FilaBean getFilaPai() {
		return filaPai;
	}

	public void setFilaPai(final FilaBean pai) {
		this.filaPai = pai;
	}

	public Set<MovimentoFilaBean> getMovimentoFilas() {
		return this.movimentoFilas;
	}

	public void setMovimentoFilas(final Set<MovimentoFilaBean> movimentoFilas) {
		this.movimentoFilas = movimentoFilas;
	}

	public Set<AnexoBean> getAnexos() {
		return this.anexos;
	}

	public void setAnexos(final Set<AnexoBean> anexos) {
		this.anexos = anexos;
	}

	public Set<ParametroFilaValoresBean> getParametroFilas() {
		return this.parametroFilas;
	}

	public void setParametroFilas(final Set<ParametroFilaValoresBean> parametroFilas) {
		this.parametroFilas = parametroFilas;
	}

	/**
	 * Returns the boxed id, which is null until an id is set.
	 */
	public Serializable getPrimaryKey() {
		return this.getId();
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Delegates to the superclass, so the depth of the copy is decided there.
		return super.clone();
	}

	/**
	 * A null id contributes 0, so it hashes to 31. Example: id 5 gives
	 * 31 + 5 = 36. The XOR folds in the upper 32 bits, so ids 1 and 4294967297 hash to 32 and 31.
	 */
	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		result = PRIME * result + (this.id == null ? 0 : (int) (this.id ^ (this.id >>> 32)));
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		// Two beans with null ids are equal to each other. Because of the getClass check, a
		// subclass instance never equals a plain FilaBean.
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final FilaBean other = (FilaBean) obj;
		// Only the ids are compared. For example, two beans with id 7 are equal whatever their
		// status, dates or sets hold, and this matches what hashCode uses.
		if (this.id == null ? other.id != null : !this.id.equals(other.id)) {
			return false;
		}
		return true;
	}

	public boolean getIsStatusFalhou() {
		return this.isStatusFalhou;
	}

	public void setStatusFalhou(final StatusFila status) {
		// Compares by getValue. For example, passing NOVA leaves this flag false. The method is
		// public, so a caller can set the flag from a status other than statusFila, and the next
		// setStatusFila call overwrites it.
		if (StatusFila.FALHOU.getValue() == status.getValue()) {
			this.isStatusFalhou = Boolean.TRUE;
		} else {
			this.isStatusFalhou = Boolean.FALSE;
		}
	}

	public boolean getIsStatusNova() {
		return this.isStatusNova;
	}

	public void setStatusNova(final StatusFila status) {
		// Same rule as setStatusFalhou, checked against NOVA. For example, FALHOU leaves this flag
		// false.
		if (StatusFila.NOVA.getValue() == status.getValue()) {
			this.isStatusNova = Boolean.TRUE;
		} else {
			this.isStatusNova = Boolean.FALSE;
		}
	}

}
