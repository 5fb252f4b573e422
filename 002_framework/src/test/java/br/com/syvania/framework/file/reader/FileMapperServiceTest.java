package br.com.syvania.framework.file.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.syvania.framework.core.facade.Service;
import br.com.syvania.framework.file.exceptions.LayoutInitializationException;
import br.com.syvania.framework.file.reader.impl.FileMapperServiceEJBImpl;
import br.com.syvania.framework.file.reader.layout.Layouts;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * A positional file read with a layout XML (layout-flat-1.0.dtd) by FileMapperServiceEJBImpl
 * into FileBean objects handed to a FileService. The bean resolves the FileService through
 * ServiceFactory and services.xml on a loaded core context; here that one lookup answers the
 * caller's FileService directly.
 */
public class FileMapperServiceTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	/** The bean, with the service lookup answering the registered FileService. */
	static class Mapeador extends FileMapperServiceEJBImpl {
		@Override
		protected <S extends Service> S getService(Class<S> serviceInterface, boolean transational) {
			assertEquals(Registros.ServicoRemessa.class, serviceInterface);
			return serviceInterface.cast(new Registros.ServicoRemessaImpl());
		}
	}

	private File arquivo;

	@Before
	public void escreveArquivo() throws Exception {
		Registros.ServicoRemessaImpl.eventos.clear();
		arquivo = pasta.newFile("remessa.txt");
		Files.write(arquivo.toPath(), ("0ACME      20240315\r\n"
				+ "1000420000012345Maria     \r\n"
				+ "\r\n"
				+ "XYZ\r\n"
				+ "D000070000000100Jose da Silva\r\n"
				+ "1001\r\n"
				+ "9000002\r\n").getBytes(StandardCharsets.ISO_8859_1));
	}

	@Test
	public void leArquivoPosicional() throws Exception {
		String[] resultado = new Mapeador().processarArquivo(arquivo.getPath(), "REMESSA", Registros.ServicoRemessa.class,
				"layouts/layouts.properties", "ARQ1");
		assertEquals(1, resultado.length);
		assertEquals("<B>ARQUIVO CARREGADO COM SUCESSO</B><br><B>Total de registros corretos:</B>&nbsp;4"
				+ "<br><B>Total de registros incorretos:</B>&nbsp;2<br><B>Total de registros lidos:</B>&nbsp;6", resultado[0]);
		assertEquals("[inicio REMESSA ARQ1 null, header ACME 15/03/2024, detail 42 123.45 Maria, erro 3 UnkownMarkerException, "
				+ "detail 7 1 Jose da Si, erro 5 LineTooShortException, footer 2, fim 6]", Registros.ServicoRemessaImpl.eventos.toString());

		// the DOM-layout variant
		Registros.ServicoRemessaImpl.eventos.clear();
		DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
		fabrica.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document documento = fabrica.newDocumentBuilder().parse(getClass().getClassLoader().getResourceAsStream("layouts/remessa.xml"));
		resultado = new Mapeador().processarArquivo(arquivo.getPath(), Registros.ServicoRemessa.class, "ARQ2", documento,
				Collections.<Object, Object>singletonMap("k", "v"));
		assertEquals(1, resultado.length);
		assertEquals("[inicio null ARQ2 {k=v}, header ACME 15/03/2024, detail 42 123.45 Maria, erro 3 UnkownMarkerException, "
				+ "detail 7 1 Jose da Si, erro 5 LineTooShortException, footer 2, fim 6]", Registros.ServicoRemessaImpl.eventos.toString());
	}

	@Test
	public void regrasDoLeiaute() throws Exception {
		// a missing data file: no callback but processException, and an empty answer
		String[] resultado = new Mapeador().processarArquivo(new File(pasta.getRoot(), "falta.txt").getPath(), "REMESSA",
				Registros.ServicoRemessa.class, "layouts/layouts.properties", "ARQ3");
		assertEquals(0, resultado.length);
		assertEquals("[erro 0 FileUnavailableException]", Registros.ServicoRemessaImpl.eventos.toString());

		// a layout with only a no-marker bean takes every line
		assertTrue(Layouts.getLayout("LIVRE", "layouts/layouts.properties") != null);
		// a no-marker bean beside another bean, and an unknown layout key, are refused
		for (String tipo : new String[] { "MISTO", "NENHUM" }) {
			try {
				Layouts.getLayout(tipo, "layouts/layouts.properties");
				fail(tipo);
			} catch (LayoutInitializationException e) {
				assertTrue(e.getMessage(), e.getMessage().contains(tipo.equals("MISTO") ? "BEAN SEM MARKER" : "Nao achei no classpath o xml: null"));
			}
		}
	}
}
