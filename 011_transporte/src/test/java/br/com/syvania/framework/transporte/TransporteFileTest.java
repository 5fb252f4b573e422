package br.com.syvania.framework.transporte;

import java.io.File;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * F5: the job between local folders (FILE).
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

	protected String remoto(String nome) {
		return new File(raiz(), nome).getPath();
	}

	protected File raiz() {
		return new File(pasta.getRoot(), "remoto");
	}

	protected File local() {
		return new File(pasta.getRoot(), "local");
	}
}
