/*
 * Exercises the bean utilities once AbstractLoader has registered its converters. A map of strings
 * populates a typed bean with nested properties, and rows from an in-memory H2 table become
 * dynamic beans that clone deeply and refuse wrongly typed values. An interface is also served by
 * a proxy over a map, and a list is split into pages. The loader runs once before all tests and is
 * undone after them, so every conversion below depends on that class-level setup.
 */
package br.com.syvania.framework.util.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.syvania.framework.core.bean.BeanException;
import br.com.syvania.framework.core.bean.DynamicBean;
import br.com.syvania.framework.core.bean.DynamicBeanCollection;
import br.com.syvania.framework.core.bean.ResultSetBeanCollection;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.loader.AbstractLoader;
import br.com.syvania.framework.util.paging.BasePagedListHolder;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConversionException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Beans through the bean utilities and converters the loader registers. */
public class BeansTest {

	/**
	 * Nested bean reached through the "endereco." keys; Cliente starts without one, so the
	 * populate test relies on it being created along the way.
	 */
	public static class Endereco {
		private String cidade;
		private Long numero;

		public String getCidade() { return cidade; }
		public void setCidade(String cidade) { this.cidade = cidade; }
		public Long getNumero() { return numero; }
		public void setNumero(Long numero) { this.numero = numero; }
	}

	public static class Cliente {
		private String nome;
		private Double limite;
		private Timestamp ultimaCompra;
		private Date nascimento;
		private Endereco endereco;

		public String getNome() { return nome; }
		public void setNome(String nome) { this.nome = nome; }
		public Double getLimite() { return limite; }
		public void setLimite(Double limite) { this.limite = limite; }
		public Timestamp getUltimaCompra() { return ultimaCompra; }
		public void setUltimaCompra(Timestamp ultimaCompra) { this.ultimaCompra = ultimaCompra; }
		public Date getNascimento() { return nascimento; }
		public void setNascimento(Date nascimento) { this.nascimento = nascimento; }
		public Endereco getEndereco() { return endereco; }
		public void setEndereco(Endereco endereco) { this.endereco = endereco; }
	}

	/** A caller's view of a map as a bean. */
	public interface Pessoa {
		String getNome();
		void setNome(String nome);
		/**
		 * Read-only on the interface; the test answers it from the map entry "ativo", put in
		 * before the proxy is built.
		 */
		Boolean getAtivo();
	}

	@BeforeClass
	public static void load() {
		// Must run before any populate or setProperty call: the null for empty text and the
		// BaseFailureException asserted below come from what it registers.
		new AbstractLoader().loadResources(null);
	}

	@AfterClass
	public static void unload() {
		new AbstractLoader().unloadResources(null);
	}

	@Test
	public void populatesNestedPropertiesThroughTheRegisteredConverters() throws Exception {
		// Formats and re-parses the epoch date with the default date format, so the expected value
		// keeps only what that format keeps (the day, at local midnight) and can compare equal to
		// the converted text.
		Date nascimento = DateFormat.getDateInstance().parse(DateFormat.getDateInstance().format(new Date(0)));
		Map<String, Object> form = new HashMap<String, Object>();
		form.put("nome", "Ana");
		form.put("limite", "1500");
		form.put("ultimaCompra", "2024-01-31 10:20:00");
		form.put("nascimento", DateFormat.getDateInstance().format(nascimento));
		form.put("endereco.cidade", "Recife");
		form.put("endereco.numero", "42");
		Cliente cliente = new Cliente();
		BeanUtils.populate(cliente, form);

		assertEquals("Recife", cliente.getEndereco().getCidade());
		assertEquals(Long.valueOf(42), cliente.getEndereco().getNumero());
		assertEquals(Double.valueOf(1500), cliente.getLimite());
		assertEquals(Timestamp.valueOf("2024-01-31 10:20:00"), cliente.getUltimaCompra());
		assertEquals(nascimento, cliente.getNascimento());
		assertEquals("42", BeanUtils.getProperty(cliente, "endereco.numero"));

		// An empty string clears a Long to null rather than to zero.
		BeanUtils.setProperty(cliente, "endereco.numero", "");
		assertNull(cliente.getEndereco().getNumero());
		try {
			// Unparsable text must fail with the framework's BaseFailureException, not with
			// BeanUtils' ConversionException.
			BeanUtils.setProperty(cliente, "endereco.numero", "quarenta");
			fail("text converted to Long");
		} catch (BaseFailureException expected) {
		}
	}

	@Test
	public void dynamicBeansFromRowsCloneAndRefuseWrongTypes() throws Exception {
		Connection connection = DriverManager.getConnection("jdbc:h2:mem:beans");
		Statement statement = connection.createStatement();
		statement.execute("CREATE TABLE CLIENTE (ID BIGINT, NOME VARCHAR(20), EMAIL VARCHAR(40))");
		statement.execute("INSERT INTO CLIENTE VALUES (1, 'Ana', 'ana@x'), (2, 'Bruno', NULL)");
		DynamicBeanCollection rows = new ResultSetBeanCollection(
				statement.executeQuery("SELECT ID, NOME, EMAIL FROM CLIENTE ORDER BY ID"));
		// Closing the connection also closes the result set, so the next() calls below only
		// succeed if the collection copied the rows when it was built.
		connection.close();
		DynamicBean ana = rows.next();
		DynamicBean bruno = rows.next();
		// Null, not an exception, marks the end of the rows.
		assertNull(rows.next());
		assertEquals("Ana", ana.get("NOME"));
		// One entry per selected column, keyed by the upper-case names used in the query.
		assertEquals(3, ana.size());
		assertEquals(Long.valueOf(2), bruno.get("ID"));
		assertNull(bruno.get("EMAIL"));

		DynamicBean pedido = new DynamicBean();
		pedido.setAcao("incluir");
		pedido.put("itens", new ArrayList<Object>(Arrays.asList(ana, bruno)));
		pedido.set(0, "primeiro");
		// The copy is deep: the list and the row beans inside it are new objects that hold the
		// same values.
		DynamicBean copia = (DynamicBean) NetBeanUtils.getInstance().cloneBean(pedido);
		assertEquals("incluir", copia.getAcao());
		assertEquals("primeiro", copia.get(0));
		List<?> itens = (List<?>) copia.get("itens");
		assertNotSame(pedido.get("itens"), itens);
		assertNotSame(ana, itens.get(0));
		assertEquals("Ana", ((DynamicBean) itens.get(0)).get("NOME"));

		try {
			// acao already holds a String, so an Integer is refused instead of replacing it.
			pedido.set("acao", Integer.valueOf(5));
			fail("Integer stored in a String property");
		} catch (ConversionException expected) {
		}
		try {
			// Slot 1 has never been set, so a null there carries no type and is refused.
			pedido.set(1, null);
			fail("untyped null accepted");
		} catch (BeanException expected) {
		}
	}

	@Test
	public void mapsProxyAndPages() {
		Map<String, Object> valores = new HashMap<String, Object>();
		valores.put("ativo", Boolean.TRUE);
		EqualsAction porNome = new EqualsAction() {
			public boolean equals(Object current, Object compare) {
				// Compares by nome only; the instanceof check turns any argument that is not a
				// Pessoa into false instead of a failed cast.
				return compare instanceof Pessoa && ((Pessoa) current).getNome().equals(((Pessoa) compare).getNome());
			}

			public int hashCode(Object current) {
				return ((Pessoa) current).getNome().hashCode();
			}
		};
		// Getters read and setters write the entries of valores named after each property, and
		// equals and hashCode are handed to porNome.
		Pessoa pessoa = BeanMapperFactory.createProxy(Pessoa.class, valores, porNome);
		pessoa.setNome("Ana");
		assertEquals("Ana", valores.get("nome"));
		assertEquals(Boolean.TRUE, pessoa.getAtivo());
		Pessoa outra = BeanMapperFactory.createProxy(Pessoa.class, new HashMap<String, Object>(), porNome);
		outra.setNome("Ana");
		// Equal by name alone, although each proxy is backed by a different map.
		assertTrue(pessoa.equals(outra));
		assertEquals("Ana".hashCode(), pessoa.hashCode());

		// Five items in pages of two give [a, b], [c, d] and [e]; page numbers start at 1.
		BasePagedListHolder holder = new BasePagedListHolder(Arrays.asList("a", "b", "c", "d", "e"));
		holder.setPageSize(2);
		assertEquals(Integer.valueOf(1), holder.getSelectedPageNumber());
		holder.setSelectedPageNumber(3);
		assertEquals(Arrays.asList("e"), holder.getCurrentList());
		// A page past the end (9 of 3) is answered with the last page.
		holder.setSelectedPageNumber(9);
		assertEquals(Arrays.asList("e"), holder.getCurrentList());
	}
}
