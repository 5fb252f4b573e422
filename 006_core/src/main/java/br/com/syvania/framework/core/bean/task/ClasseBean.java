/*
 * Models a class record with a name, description and owning AplicacaoBean, plus five sets of
 * related atende, tarefa, fila, horario de execucao and agenda beans. The sets start empty, are
 * replaced by reference through the full constructor or the setters, and the getters hand back the
 * same set objects, so a caller that changes a returned set changes this bean's set. Equality and
 * hashCode depend only on the primitive id.
 */
package br.com.syvania.framework.core.bean.task;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("serial")
public class ClasseBean extends AbstractDomainBean implements Serializable {

	public static final String LIST_CLASSES_BY_SERVIDOR = "list.classes.by.servidor";

	public static final String LIST_CLASSES_BY_APLICACAO = "list.classes.by.aplicacao";
	
	private static final long serialVersionUID = -4454582794527132756L;

	private long id;

	private String nome;

	private String descricao;

	private AplicacaoBean aplicacao;
	
	/**
	 * Each set starts empty with initial capacity 0, so a new bean returns non-null sets until a
	 * null is passed in.
	 */
	private Set<AtendeBean> atendes = new HashSet<AtendeBean>(0);

	private Set<TarefaBean> tarefas = new HashSet<TarefaBean>(0);

	private Set<FilaBean> filas = new HashSet<FilaBean>(0);

	private Set<HorarioExecucaoBean> horarioExecucaos = new HashSet<HorarioExecucaoBean>(
			0);

	private Set<AgendaBean> agendas = new HashSet<AgendaBean>(0);

	// Constructors
	public ClasseBean() {
		
	}

	/**
	 * @param idClss
	 */
	public ClasseBean(long idClss) {
		// Sets only the id; every set stays empty and the other fields stay null.
		this.id = idClss;
	}

	/**
	 * @param id
	 * @param nome
	 * @param descricao
	 * @param atendeBeans
	 * @param tarefaBeans
	 * @param filaBeans
	 * @param horarioExecucaoBeans
	 * @param agendaBeans
	 * @param aplicacao
	 */
	public ClasseBean(long id, String nome, String descricao,
			Set<AtendeBean> atendeBeans,
			Set<TarefaBean> tarefaBeans, Set<FilaBean> filaBeans,
			Set<HorarioExecucaoBean> horarioExecucaoBeans,
			Set<AgendaBean> agendaBeans,AplicacaoBean aplicacao) {
		// Runs AbstractDomainBean's no-arg constructor, which sets "id" as the primary key name.
		super();
		this.id = id;
		this.nome = nome;
		this.descricao = descricao;
		this.atendes = atendeBeans;
		this.tarefas = tarefaBeans;
		// Arguments are stored by reference, so null sets make the matching getters return null.
		this.filas = filaBeans;
		this.horarioExecucaos = horarioExecucaoBeans;
		this.agendas = agendaBeans;
		this.aplicacao = aplicacao;
	}

	// Property accessors
	public long getId() {
		return this.id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public AplicacaoBean getAplicacao() {
		return aplicacao;
	}

	public void setAplicacao(AplicacaoBean aplicacao) {
		this.aplicacao = aplicacao;
	}

	public String getNome() {
		return this.nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getDescricao() {
		return this.descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Set<AtendeBean> getAtendes() {
		return this.atendes;
	}

	public void setAtendes(Set<AtendeBean> atendes) {
		this.atendes = atendes;
	}

	public Set<TarefaBean> getTarefas() {
		return this.tarefas;
	}

	public void setTarefas(Set<TarefaBean> tarefas) {
		this.tarefas = tarefas;
	}

	public Set<FilaBean> getFilas() {
		return this.filas;
	}

	public void setFilas(Set<FilaBean> filas) {
		this.filas = filas;
	}

	public Set<HorarioExecucaoBean> getHorarioExecucaos() {
		return this.horarioExecucaos;
	}

	public void setHorarioExecucaos(Set<HorarioExecucaoBean> horarioExecucaos) {
		this.horarioExecucaos = horarioExecucaos;
	}

	public Set<AgendaBean> getAgendas() {
		return this.agendas;
	}

	public void setAgendas(Set<AgendaBean> agendas) {
		this.agendas = agendas;
	}

	@Override
	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		// Hashes only the id: id 3 gives 31 + 3 = 34, and a default bean with id 0 gives 31.
		result = PRIME * result + (int) (this.id ^ (this.id >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		final ClasseBean other = (ClasseBean) obj;
		// Other fields and the sets are ignored, so beans with equal ids stay equal while their
		// collections differ.
		if (this.id != other.id)
			return false;
		return true;
	}


}
