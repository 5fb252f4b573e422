/*
 * Runs the inherited transfer scenarios with the FILE protocol, where the remote side is the
 * remoto folder and the local side the local folder. Both folders sit under a JUnit temporary
 * folder that is made new for each test.
 */
package br.com.syvania.framework.transporte;

import static org.junit.Assert.assertEquals;

import br.com.syvania.framework.transporte.filter.DefaultTransporteArquivoFiltro;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The job between local folders (FILE).
 */
public class TransporteFileTest extends TransporteCenario {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	protected ProtocoloTransporteEnum protocolo() {
		return ProtocoloTransporteEnum.FILE;
	}

	protected short porta() {
		return 0;
	}

	/**
	 * Remote names are absolute file paths under raiz(), not "/"-rooted names as in the FTP and
	 * SFTP variants.
	 */
	protected String remoto(String nome) {
		return new File(raiz(), nome).getPath();
	}

	protected File raiz() {
		return new File(pasta.getRoot(), "remoto");
	}

	protected File local() {
		return new File(pasta.getRoot(), "local");
	}

	/** Listing a local folder needs no server, port or user. */
	@Test
	public void listaPastaLocalSemServidor() throws Exception {
		escreve(raiz(), "A1.TXT", "um");
		escreve(raiz(), "B.TXT", "dois");
		// The mask keeps A literal, reads 9 as one digit and keeps .TXT literal, so A1.TXT matches
		// and B.TXT does not.
		DefaultTransporteArquivoFiltro filtro = new DefaultTransporteArquivoFiltro("[A]9[.TXT]");
		assertEquals("[A1.TXT]", new BaseTransporteArquivoTransacao().listarNomesArquivos(protocolo(), null, null, null, null, raiz().getPath(),
				filtro, filtro.getFileNameParser()).toString());
	}
}
