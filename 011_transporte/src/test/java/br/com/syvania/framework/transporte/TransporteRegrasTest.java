package br.com.syvania.framework.transporte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.syvania.framework.transporte.TransporteCenario.Ouvinte;
import br.com.syvania.framework.transporte.exception.TransporteArquivoException;
import br.com.syvania.framework.transporte.filter.DefaultTransporteArquivoFiltro;
import br.com.syvania.framework.transporte.name.DefaultNameBuilder;
import br.com.syvania.framework.transporte.parser.DefaultFileNameParser;

import java.io.File;
import java.util.GregorianCalendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The rules the transfer jobs rest on: masks, temp and origin names, step codes and error keys.
 */
public class TransporteRegrasTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	@Test
	public void mascarasENomes() {
		java.util.Date dia = new GregorianCalendar(2024, 2, 15).getTime();
		DefaultFileNameParser parser = new DefaultFileNameParser("[ARQ]yyyyMMdd[.TXT]", dia);
		assertEquals("ARQ20240315.TXT", parser.getPreCompiledPattern());
		// y, M and d inside a literal stay literal and keep the date fields in place
		parser = new DefaultFileNameParser("[dados_My]yyMMdd99C-", dia);
		assertEquals("dados_My240315*", parser.getPreCompiledPattern());
		assertEquals("dados_My240315([0-9])([0-9])([A-Za-z])", parser.getCompiledPattern());

		DefaultTransporteArquivoFiltro filtro = new DefaultTransporteArquivoFiltro("[R]99C[.TXT]");
		assertTrue(filtro.filtrar("R12x.TXT"));
		assertFalse(filtro.filtrar("R1x.TXT"));
		assertFalse(filtro.filtrar("R12x.TXT.bak"));
		assertFalse(filtro.filtrar("R12xXTXT"));
		filtro = new DefaultTransporteArquivoFiltro(new File("/qualquer/R1.TXT"));
		assertTrue(filtro.filtrar("R1.TXT"));
		assertFalse(filtro.filtrar("R2.TXT"));

		assertEquals("T.00042.a.txt", new DefaultNameBuilder(42, 5).getTempName("a.txt"));
		assertEquals("O.123456.a.txt", new DefaultNameBuilder(123456, 3).getOriginName("a.txt"));
	}

	@Test
	public void passosEChavesDeErro() throws Exception {
		File remoto = pasta.newFolder("remoto");
		File local = pasta.newFolder("local");
		BaseTransporteArquivoTransacao transacao = new BaseTransporteArquivoTransacao();
		Ouvinte ouvinte = new Ouvinte();
		DefaultNameBuilder nomes = new DefaultNameBuilder("K");
		short porta = 0;

		// 394: the remote file cannot take its temp name; the exception ends the call
		try {
			transacao.transportarArquivoDownload(ProtocoloTransporteEnum.FILE, "local", porta, "u", "s", remoto.getPath(), local.getPath(),
					"A.TXT", "FALTA.TXT", nomes, true, ouvinte);
			fail();
		} catch (TransporteArquivoException e) {
			assertEquals("erro.de.conexao", e.getMessage());
		}
		// 392: the local folder cannot be made; the remote file gets its name back
		TransporteCenario.escreve(remoto, "A.TXT", "a");
		TransporteCenario.escreve(local, "arquivo", "x");
		transacao.transportarArquivoDownload(ProtocoloTransporteEnum.FILE, "local", porta, "u", "s", remoto.getPath(),
				new File(local, "arquivo/sub").getPath(), "A.TXT", "A.TXT", nomes, true, ouvinte);
		assertEquals("[A.TXT]", TransporteCenario.nomes(remoto));
		// 395: the remote name is taken; the local file gets its name back
		TransporteCenario.escreve(local, "A.TXT", "novo");
		transacao.transportarArquivoUpload(ProtocoloTransporteEnum.FILE, "local", porta, "u", "s", remoto.getPath(), local.getPath(),
				"A.TXT", "A.TXT", nomes, true, ouvinte);
		assertEquals("[394:FALTA.TXT, 392:A.TXT, 395:A.TXT]", ouvinte.erros.toString());
		assertEquals("a", TransporteCenario.le(remoto, "A.TXT"));
		assertEquals("[A.TXT, arquivo]", TransporteCenario.nomes(local));
		assertEquals("[]", ouvinte.sucessos.toString());

		// a runtime failure (no port in the login info) gives the directory key
		try {
			transacao.transportarArquivoDownload(new TransporteLoginInfo(ProtocoloTransporteEnum.FILE, "local", null, "u", "s"),
					remoto.getPath(), local.getPath(), nomes, true, new DefaultTransporteArquivoFiltro("[A].TXT"), ouvinte);
			fail();
		} catch (TransporteArquivoException e) {
			assertEquals("erro.tentando.obter.diretorio", e.getMessage());
		}
		// a missing required argument fails before any connection
		try {
			transacao.transportarArquivoUpload(ProtocoloTransporteEnum.FTP, null, porta, "u", "s", "/r", local.getPath(), nomes, true,
					new DefaultTransporteArquivoFiltro("*"), ouvinte);
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("0341.name.servidor", e.getMessage());
		}
	}
}
