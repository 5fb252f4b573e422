/*
 * Stores a history record of a queue entry as flat data: classe, servidor, status, tarefa and Java
 * class are kept as plain name strings, not linked beans, next to priority, server URL,
 * timestamps, the creating and owning users, and three sets of history child records. Identity for
 * equals, hashCode and getPrimaryKey is the primitive long id alone. There is no status logic and
 * no parent link; every other member is a plain accessor.
 */
package br.com.syvania.framework.core.bean.task;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Bean do histórico de filas.
 */
public class FilaHistoricoBean extends AbstractDomainBean implements Serializable {

	//<editor-fold defaultstate="collapsed" desc="Fields">
	private static final long serialVersionUID = -7573340653929122529L;

	/**
	 * Because this is a primitive long, it defaults to 0 and can never be null. Every bean whose
	 * id was never set shares identity 0.
	 */
	private long id;

	/**
	 * These names are held as plain strings, and nothing in this class checks or resolves them.
	 */
	private String nomeClasse;

	private String nomeServidor;

	private String nomeStatusFila;

	private String nomeTarefa;

	private String nomeClasseJava;

	private Long prioridade;

	private String urlServidor;

	private Date dataSubmissao;

	private Date dataInicio;

	private Date dataFim;
	
	private String usuarioCriador;
	
	private String usuarioDono;

	/**
	 * The sets start empty, so the no-arg and id-only constructors never yield null sets. The full
	 * constructor and the setters store whatever reference they are given.
	 */
	private Set<MovimentoFilaHistoricoBean> movimentoFilaHistoricos = new HashSet<MovimentoFilaHistoricoBean>(0);

	private Set<AnexoHistoricoBean> anexoHistoricos = new HashSet<AnexoHistoricoBean>(0);

	private Set<ParametroFilaValoresHistoricoBean> parametroFilaHistoricos = new HashSet<ParametroFilaValoresHistoricoBean>(0);
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="Constructor">
	public FilaHistoricoBean() {
	}

	/**
	 * Sets only the id; every other field keeps its default.
	 */
	public FilaHistoricoBean(final long id) {
		this.id = id;
	}

	public FilaHistoricoBean(final long id, final String nomeClasse, final String nomeServidor, final String nomeStatusFila, final String nomeTarefa,
			final String nomeClasseJava, final Long prioridade, final String urlServidor, final Date dataSubmissao, final Date dataInicio, final Date dataFim,
			final Set<MovimentoFilaHistoricoBean> movimentoFilaHistoricos, final Set<AnexoHistoricoBean> anexoHistoricos, final Set<ParametroFilaValoresHistoricoBean> parametroFilaHistoricos) {
		// usuarioCriador and usuarioDono are not among the arguments, so they stay null until
		// their setters run.
		this.id = id;
		this.nomeClasse = nomeClasse;
		this.nomeServidor = nomeServidor;
		this.nomeStatusFila = nomeStatusFila;
		this.nomeTarefa = nomeTarefa;
		this.nomeClasseJava = nomeClasseJava;
		this.prioridade = prioridade;
		this.urlServidor = urlServidor;
		this.dataSubmissao = dataSubmissao;
		this.dataInicio = dataInicio;
		this.dataFim = dataFim;
		this.movimentoFilaHistoricos = movimentoFilaHistoricos;
		this.anexoHistoricos = anexoHistoricos;
		this.parametroFilaHistoricos = parametroFilaHistoricos;
	}
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="Getters and setters">
	public long getId() {
		return this.id;
	}

	public void setId(final long id) {
		this.id = id;
	}

	public String getNomeClasse() {
		return this.nomeClasse;
	}

	public void setNomeClasse(final String nomeClasse) {
		this.nomeClasse = nomeClasse;
	}

	public String getNomeServidor() {
		return this.nomeServidor;
	}

	public void setNomeServidor(final String nomeServidor) {
		this.nomeServidor = nomeServidor;
	}

	public String getNomeStatusFila() {
		return this.nomeStatusFila;
	}

	public void setNomeStatusFila(final String nomeStatusFila) {
		this.nomeStatusFila = nomeStatusFila;
	}

	public String getNomeTarefa() {
		return this.nomeTarefa;
	}

	public void setNomeTarefa(final String nomeTarefa) {
		this.nomeTarefa = nomeTarefa;
	}

	public String getNomeClasseJava() {
		return this.nomeClasseJava;
	}

	public void setNomeClasseJava(final String nomeClasseJava) {
		this.nomeClasseJava = nomeClasseJava;
	}

	public Long getPrioridade() {
		return this.prioridade;
	}

	public void setPrioridade(final Long prioridade) {
		this.prioridade = prioridade;
	}

	public String getUrlServidor() {
		return this.urlServidor;
	}

	public void setUrlServidor(final String urlServidor) {
		this.urlServidor = urlServidor;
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

	public Set<MovimentoFilaHistoricoBean> getMovimentoFilaHistoricos() {
		return this.movimentoFilaHistoricos;
	}

	public void setMovimentoFilaHistoricos(final Set<MovimentoFilaHistoricoBean> movimentoFilaHistoricos) {
		this.movimentoFilaHistoricos = movimentoFilaHistoricos;
	}

	public Set<AnexoHistoricoBean> getAnexoHistoricos() {
		return this.anexoHistoricos;
	}

	public void setAnexoHistoricos(final Set<AnexoHistoricoBean> anexoHistoricos) {
		this.anexoHistoricos = anexoHistoricos;
	}

	public Set<ParametroFilaValoresHistoricoBean> getParametroFilaHistoricos() {
		return this.parametroFilaHistoricos;
	}

	public void setParametroFilaHistoricos(final Set<ParametroFilaValoresHistoricoBean> parametroFilaHistoricos) {
		this.parametroFilaHistoricos = parametroFilaHistoricos;
	}
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="Implementation">
	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		// With no null case needed, the id feeds in directly. For example, id 5 gives 31 + 5 = 36
		// and the default 0 gives 31. The XOR folds in the high 32 bits, so id 4294967296 gives 31
		// + 1 = 32.
		result = PRIME * result + (int) (this.id ^ (this.id >>> 32));
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final FilaHistoricoBean other = (FilaHistoricoBean) obj;
		// Compares the primitive ids with !=, so two beans both left at id 0 are equal even if
		// every other field differs.
		if (this.id != other.id) {
			return false;
		}
		return true;
	}

	public Serializable getPrimaryKey() {
		// Autoboxes the long to a Long, so the key is never null; an unset id comes back as 0.
		return this.getId();
	}
	//</editor-fold>

	public String getUsuarioCriador() {
		return usuarioCriador;
	}

	/**
	 * These setters are the only way to fill the user fields, since no constructor takes them.
	 */
	public void setUsuarioCriador(String usuarioCriador) {
		this.usuarioCriador = usuarioCriador;
	}

	public String getUsuarioDono() {
		return usuarioDono;
	}

	public void setUsuarioDono(String usuarioDono) {
		this.usuarioDono = usuarioDono;
	}

	
}
