/*
 * Checks the positional writers against the layout in leiaute/gravacao.xml. GenerateFile picks a
 * line type with setLine, formats each map given to addLine by that layout, and the file is read
 * back after finalizar; GenerateLogicalFile applies the same layout but returns the formatted
 * text. NoLayoutGenerateFile joins a map's values with a separator, and NoFormatFile writes
 * strings as given. Outputs are compared as whole texts read back in ISO-8859-1, and each refused
 * input must raise a BaseFailureException carrying its own message.
 */
package br.com.syvania.framework.file.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.syvania.framework.util.exception.BaseFailureException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Positional files written from a leiauteGravacao XML through a Spring formater
 * (StandardFormater), and the writers without layout or format.
 */
public class GenerateFileTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	/**
	 * Pairs the arguments as key, value, key, value into a LinkedHashMap, so insertion order is
	 * kept; an odd count fails at i + 1 and a non-String key fails the cast.
	 */
	private static Map<String, Object> mapa(Object... chavesValores) {
		Map<String, Object> mapa = new LinkedHashMap<String, Object>();
		for (int i = 0; i < chavesValores.length; i += 2) {
			mapa.put((String) chavesValores[i], chavesValores[i + 1]);
		}
		return mapa;
	}

	private static String le(File arquivo) throws Exception {
		// ISO-8859-1 maps each byte to one char, so the comparison sees every byte written, line
		// ends included.
		return new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.ISO_8859_1);
	}

	@Test
	public void geraArquivoPosicional() throws Exception {
		// GregorianCalendar months start at 0, so 2 is March and the header reads 15032024.
		Date dia = new GregorianCalendar(2024, 2, 15).getTime();
		File destino = new File(pasta.getRoot(), "saida/REMESSA.TXT");
		GenerateFile arquivo = new GenerateFile(destino, getClass().getClassLoader().getResourceAsStream("leiaute/gravacao.xml"));
		arquivo.setLineSeparator("\n");
		arquivo.setLine("HEADER");
		arquivo.addLine(mapa("data", dia));
		arquivo.setLine("DETALHE");
		// Traced against 100042Maria   0001250   : record type 1, codigo 42 zero-padded to 5, nome
		// ' Maria ' trimmed and left-aligned in 8, valor 12.5 as 0001250 (7 digits, two implied
		// decimals), and null obs as three blanks.
		arquivo.addLine(mapa("codigo", 42, "nome", " Maria ", "valor", 12.5, "obs", null));
		// The strings '7' and '3' come out as 00007 and 0000300, like numbers, and nome is cut to
		// 8 characters: Jose da Silva becomes 'Jose da '.
		arquivo.addLine(mapa("codigo", "7", "nome", "Jose da Silva", "valor", "3", "obs", "abc"));
		arquivo.setLine("TRAILER");
		arquivo.addLine(mapa("quantidade", "2"));
		// Counts the four data lines, HEADER, two DETALHE and TRAILER; the setLine calls do not
		// count.
		assertEquals(4, arquivo.getQtdLinhasGerados().intValue());
		// finalizar returns the same File given to the constructor, and the file exists afterwards
		// although its saida folder did not exist before.
		assertTrue(arquivo.finalizar() == destino);
		assertEquals("015032024   \n"
				+ "100042Maria   0001250   \n"
				+ "100007Jose da 0000300abc\n"
				+ "9   000002\n", le(destino));

		// the same layout without an output file: each line is only returned
		GenerateLogicalFile logico = new GenerateLogicalFile(getClass().getClassLoader().getResourceAsStream("leiaute/gravacao.xml"));
		logico.setLine("DETALHE");
		// The | separator exposes the widths: type 1, codigo 5, nome 8, valor 7 (0.1 gives
		// 0000010) and obs 3.
		assertEquals("1|00001|Ana     |0000010|   ", logico.addLine(mapa("codigo", 1L, "nome", "Ana", "valor", 0.1, "obs", null), "|"));
		assertEquals("Ana     ", logico.formatColumn("DETALHE", "nome", mapa("nome", "Ana")));

		File semLeiaute = new File(pasta.getRoot(), "livre.txt");
		NoLayoutGenerateFile livre = new NoLayoutGenerateFile(semLeiaute);
		livre.setLineSeparator("\n");
		livre.addLine("linha um");
		// Only the values are written, joined by ';' in map order; the keys a and b do not appear.
		livre.addLine(mapa("a", 1, "b", "x"), ";");
		livre.finalizar();
		assertEquals("linha um\n1;x\n", le(semLeiaute));

		File cru = new File(pasta.getRoot(), "cru.txt");
		NoFormatFile semFormato = new NoFormatFile(cru);
		semFormato.addLine("AB");
		// No separator is added, so AB and CD\r\n run together, yet the count still reaches 2.
		semFormato.addLine("CD\r\n");
		assertEquals(2, semFormato.getQtdLinhasGerados().intValue());
		semFormato.finalizar();
		assertEquals("ABCD\r\n", le(cru));
	}

	@Test
	public void geraArquivoDeLeiauteEmArquivo() throws Exception {
		// the layout as a File, with the DOCTYPE of the layout DTD shipped in 002
		File leiaute = pasta.newFile("gravacao.xml");
		// The copy gets a DOCTYPE right after the XML declaration, so the layout is read from a
		// File that carries a DTD reference.
		Files.write(leiaute.toPath(), le(new File(getClass().getClassLoader().getResource("leiaute/gravacao.xml").toURI()))
				.replace("?>", "?>\n<!DOCTYPE layout SYSTEM \"layout-flat-1.0.dtd\">").getBytes(StandardCharsets.ISO_8859_1));
		File destino = new File(pasta.getRoot(), "TRAILER.TXT");
		GenerateFile arquivo = new GenerateFile(destino, leiaute);
		arquivo.setLineSeparator("\n");
		arquivo.setLine("TRAILER");
		arquivo.addLine(mapa("quantidade", "2"));
		arquivo.finalizar();
		assertEquals("9   000002\n", le(destino));
	}

	@Test
	public void recusaDadosQueOLeiauteNaoAceita() {
		GenerateLogicalFile logico = new GenerateLogicalFile(getClass().getClassLoader().getResourceAsStream("leiaute/gravacao.xml"));
		// Each case holds a line type, a data map and part of the expected message: null required
		// codigo, non-numeric codigo, a map without nome, and a line type the layout lacks.
		Object[][] casos = {
				{ "DETALHE", mapa("codigo", null, "nome", "a", "valor", 1, "obs", "x"), "Valor de codigo e nulo e obrigatorio. Tipo de linha : DETALHE" },
				{ "DETALHE", mapa("codigo", "abc", "nome", "a", "valor", 1, "obs", "x"), "Dados de chave codigo e invalido" },
				{ "DETALHE", mapa("codigo", 1, "valor", 1, "obs", "x"), "Field not informed in MAP :  : nome" },
				{ "OUTRA", new HashMap<String, Object>(), "Erro na leitura da linha - OUTRA" } };
		for (Object[] caso : casos) {
			try {
				logico.setLine((String) caso[0]);
				// Each addLine must throw before fail is reached; the cast only reads the table.
				logico.addLine((Map<String, Object>) caso[1]);
				fail((String) caso[2]);
			} catch (BaseFailureException e) {
				assertTrue(e.getMessage(), e.getMessage().contains((String) caso[2]));
			}
		}
	}
}
