/*
 * Declares the record beans that a layout fills, and a FileService that writes each callback it
 * receives as a line of text into one shared static list. Cabecalho, Detalhe and Rodape extend
 * FileBean, and Detalhe reaches its customer name through a nested Cliente. ServicoRemessaImpl
 * takes the current header, detail or footer from the FileProcessor, formats it and appends it to
 * eventos, so a caller can check the order of callbacks as a single string. Every instance shares
 * the list, so it is cleared before each run.
 */
package br.com.syvania.framework.file.reader;

import br.com.syvania.framework.file.exceptions.FileRejectedException;
import br.com.syvania.framework.file.reader.layout.FileBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The records of the test layouts, and a FileService that writes down what it is handed.
 */
public class Registros {

	public static class Cabecalho extends FileBean {
		private String empresa;
		private Date data;
		public String getEmpresa() { return empresa; }
		public void setEmpresa(String empresa) { this.empresa = empresa; }
		public Date getData() { return data; }
		public void setData(Date data) { this.data = data; }
	}

	/**
	 * Cliente does not extend FileBean and only holds nome for Detalhe; processDetail reaches it
	 * through getCliente(), so a Detalhe left without a cliente would fail there.
	 */
	public static class Cliente {
		private String nome;
		public String getNome() { return nome; }
		public void setNome(String nome) { this.nome = nome; }
	}

	public static class Detalhe extends FileBean {
		private Integer codigo;
		private BigDecimal valor;
		private Cliente cliente;
		public Integer getCodigo() { return codigo; }
		public void setCodigo(Integer codigo) { this.codigo = codigo; }
		public BigDecimal getValor() { return valor; }
		public void setValor(BigDecimal valor) { this.valor = valor; }
		public Cliente getCliente() { return cliente; }
		public void setCliente(Cliente cliente) { this.cliente = cliente; }
	}

	public static class Rodape extends FileBean {
		/**
		 * A primitive int, so it reads 0 when never set, unlike Detalhe's boxed codigo, which
		 * stays null.
		 */
		private int quantidade;
		public int getQuantidade() { return quantidade; }
		public void setQuantidade(int quantidade) { this.quantidade = quantidade; }
	}

	public interface ServicoRemessa extends FileService {
	}

	public static class ServicoRemessaImpl implements ServicoRemessa {
		/**
		 * Static and never cleared by this class: all instances append to the same list, and its
		 * toString() gives the exact order of the callbacks.
		 */
		public static final List<String> eventos = new ArrayList<String>();

		/**
		 * Returns null instead of a bean; only the file type id, the file id and the params given
		 * to the processor are logged.
		 */
		public FileBean processFileStart(FileProcessor processor) {
			eventos.add("inicio " + processor.getTipoArquivoId() + " " + processor.getArquivoId() + " " + processor.getParams());
			return null;
		}
		public FileProcessor processHeader(FileProcessor processor) {
			Cabecalho c = (Cabecalho) processor.getHeader();
			// Day/month/year, so 15 March 2024 is logged as 15/03/2024; a null data would throw
			// here.
			eventos.add("header " + c.getEmpresa() + " " + new java.text.SimpleDateFormat("dd/MM/yyyy").format(c.getData()));
			return processor;
		}
		public FileProcessor processDetail(FileProcessor processor) {
			Detalhe d = (Detalhe) processor.getDetail();
			// stripTrailingZeros then toPlainString makes the text independent of scale: 123.45
			// stays 123.45, 1.00 becomes 1.
			eventos.add("detail " + d.getCodigo() + " " + d.getValor().stripTrailingZeros().toPlainString() + " " + d.getCliente().getNome());
			return processor;
		}
		public FileProcessor processFooter(FileProcessor processor) {
			eventos.add("footer " + ((Rodape) processor.getFooter()).getQuantidade());
			return processor;
		}
		public FileProcessor processFileEnd(FileProcessor processor) {
			eventos.add("fim " + processor.getCounterGlobal());
			return processor;
		}
		public FileProcessor processException(FileProcessor processor, Exception e) {
			// Logs the processor's global counter at the moment the error is reported, with only
			// the exception's simple class name.
			eventos.add("erro " + processor.getCounterGlobal() + " " + e.getClass().getSimpleName());
			return processor;
		}
		public void rejectFile(FileRejectedException fre) {
			// Only a fixed word is logged; nothing is taken from the exception.
			eventos.add("rejeitado");
		}
	}
}
