/*
 * Holds one control record for a task: its TarefaBean, submission, start and end dates, a
 * StatusAutosys, a main FilaBean, an execution count with first and last execution dates, a
 * priority, an AutosysExpired value, and sets of ParametroAutoSysBean and MensagemAutosysBean. It
 * only stores state; nothing here moves dates or status forward. Equality and hashCode depend on
 * the primitive id alone.
 */
package br.com.syvania.framework.core.bean.task;

import br.com.syvania.framework.core.bean.task.types.AutosysExpired;
import br.com.syvania.framework.core.bean.task.types.StatusAutosys;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class ControleAutosysBean extends AbstractDomainBean {

	/**
	 * Keys exposed to callers; none is read inside this class.
	 */
	public  static final String CONTROLEAUTOSYS_LIST_ALL_PENDING = "ControleAutosys.list.all.pending";
	
	public  static final String CONTROLEAUTOSYS_LIST_PENDING_BY_STATUS = "ControleAutosys.listProcessPendingByStatus";
	
	public  static final String CONTROLEAUTOSYS_GET_BY_ID_FILA = "ControleAutosys.get.by.idfila";
	
	public  static final String GET_ID_CONTROLE_AUTOSYS_BY_ID_FILA = "ControleAutosys.getIdControleAutoSys.by.idfila";
	
	public  static final String GET_ID_FILA_PRINCIPAL_BY_ID_CONTROLE_AUTOSYS = "ControleAutosys.getIdFilaPrincipal.by.idControleAutoSys";
	
	private static final long serialVersionUID = -1659379642677490120L;

	private long id;

	private TarefaBean tarefa;

	private Date dataSubmissao;

	private Date dataInicio;

	private Date dataFim;

	private StatusAutosys statusAutosys;
	
	private FilaBean filaPrinicpal;
	
	/**
	 * Boxed counter and dates, so they remain null until set; no code here increments qtdExecucoes
	 * or derives the execution dates.
	 */
	private Integer qtdExecucoes;
	
	private Date dataPrimeiraExecucao;
	
	private Date dataUltimaExecucao;
	
	private Long prioridade;		
	
	private AutosysExpired autosysExpired;
	
	/**
	 * Both sets start empty and non-null; the setters replace them by reference, null included.
	 */
	private Set<ParametroAutoSysBean> parametrosAutoSys = new HashSet<ParametroAutoSysBean>(0);
	private Set<MensagemAutosysBean> mensagensAutosys = new HashSet<MensagemAutosysBean>();

	public ControleAutosysBean() {
		
	}

	/**
	 * Unboxes the Long into the primitive id, so passing null throws a NullPointerException.
	 */
	public ControleAutosysBean(Long id) {
		this.id = id;
	}
	

	/**
	 * Primitive id, so a bean from the no-arg constructor has id 0.
	 */
	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	public TarefaBean getTarefa() {
		return tarefa;
	}

	public void setTarefa(TarefaBean tarefa) {
		this.tarefa = tarefa;
	}

	
	public Date getDataSubmissao() {
		return dataSubmissao;
	}

	public void setDataSubmissao(Date dataSubmissao) {
		this.dataSubmissao = dataSubmissao;
	}

	
	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date dataInicio) {
		this.dataInicio = dataInicio;
	}	
	
	public Date getDataFim() {
		return dataFim;
	}

	public void setDataFim(Date dataFim) {
		this.dataFim = dataFim;
	}
	

	
	public StatusAutosys getStatusAutosys() {
		return statusAutosys;
	}

	public void setStatusAutosys(StatusAutosys statusAutosys) {
		this.statusAutosys = statusAutosys;
	}
	
	
	public FilaBean getFilaPrinicpal() {
		return filaPrinicpal;
	}

	public void setFilaPrinicpal(FilaBean filaPrinicpal) {
		this.filaPrinicpal = filaPrinicpal;
	}
		

	public Integer getQtdExecucoes() {
		return qtdExecucoes;
	}

	public void setQtdExecucoes(Integer qtdExecucoes) {
		this.qtdExecucoes = qtdExecucoes;
	}

	
	public Date getDataPrimeiraExecucao() {
		return dataPrimeiraExecucao;
	}

	public void setDataPrimeiraExecucao(Date dataPrimeiraExecucao) {
		this.dataPrimeiraExecucao = dataPrimeiraExecucao;
	}

	
	public Date getDataUltimaExecucao() {
		return dataUltimaExecucao;
	}

	public void setDataUltimaExecucao(Date dataUltimaExecucao) {
		this.dataUltimaExecucao = dataUltimaExecucao;
	}
	
	public Long getPrioridade() {
		return prioridade;
	}

	public void setPrioridade(Long prioridade) {
		this.prioridade = prioridade;
	}

	
	public AutosysExpired getAutosysExpired() {
		return autosysExpired;
	}


	public void setAutosysExpired(AutosysExpired autosysExpired) {
		this.autosysExpired = autosysExpired;
	}


	public Set<ParametroAutoSysBean> getParametrosAutoSys() {
		return parametrosAutoSys;
	}

	public void setParametrosAutoSys(Set<ParametroAutoSysBean> parametrosAutoSys) {
		this.parametrosAutoSys = parametrosAutoSys;
	}
	
	
	public Set<MensagemAutosysBean> getMensagensAutosys() {
		return mensagensAutosys;
	}

	public void setMensagensAutosys(
			Set<MensagemAutosysBean> mensagensAutosys) {
		this.mensagensAutosys = mensagensAutosys;
	}


	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int: id 10 gives 31 + 10 = 41, and id 4294967306 (2^32 + 10)
		// gives (2^32 + 10) ^ 1 = 2^32 + 11, whose int cast is 11, so 42.
		result = prime * result + (int) (id ^ (id >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison; only id is checked afterwards, so status, dates and sets never
		// affect equality.
		if (getClass() != obj.getClass())
			return false;
		final ControleAutosysBean other = (ControleAutosysBean) obj;
		if (id != other.id)
			return false;
		return true;
	}

	
}
