/*
 * Links a message text to a ControleAutosysBean and a FilaBean, under a primitive long id that
 * defaults to 0.
 */
package br.com.syvania.framework.core.bean.task;

public class MensagemAutosysBean extends AbstractDomainBean {

	private static final long serialVersionUID = -7754665258082040330L;
	private long id;
	private ControleAutosysBean controleAutosys;
	private FilaBean fila;
	private String mensagem;

	public MensagemAutosysBean() {
		// Passes "id" to the superclass constructor. The three-argument constructor instead calls
		// the no-argument superclass constructor and leaves id at 0.
		super("id");
	}

	public MensagemAutosysBean(final ControleAutosysBean controleAutosys, final FilaBean fila, final String mensagem) {
		this.controleAutosys = controleAutosys;
		this.fila = fila;
		this.mensagem = mensagem;
	}

	public long getId() {
		return this.id;
	}

	public void setId(final long id) {
		this.id = id;
	}

	public ControleAutosysBean getControleAutosys() {
		return this.controleAutosys;
	}

	public void setControleAutosys(final ControleAutosysBean controleAutosys) {
		this.controleAutosys = controleAutosys;
	}

	public FilaBean getFila() {
		return this.fila;
	}

	public void setFila(final FilaBean fila) {
		this.fila = fila;
	}

	public String getMensagem() {
		return this.mensagem;
	}

	public void setMensagem(final String mensagem) {
		this.mensagem = mensagem;
	}

}
