package br.com.syvania.framework.transporte;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.syvania.framework.transporte.exception.TransporteArquivoException;
import br.com.syvania.framework.transporte.filter.DefaultTransporteArquivoFiltro;
import br.com.syvania.framework.transporte.listener.TransporteArquivoListener;
import br.com.syvania.framework.transporte.name.DefaultNameBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

/**
 * The transfer job as a caller runs it, the same for every protocol: a subclass starts the server
 * and says where the remote folder lies on disk.
 */
public abstract class TransporteCenario {

	protected static final String USUARIO = "usuario";
	protected static final String SENHA = "senha";

	protected abstract ProtocoloTransporteEnum protocolo();
	protected abstract short porta();
	/** The remote folder as the caller names it, and the same folder on disk. */
	protected abstract String remoto(String nome);
	protected abstract File raiz();
	protected abstract File local();

	/** The step a missing remote folder is reported with: 391, or 395 where the folder check throws. */
	protected int passoPastaAusente() {
		return 391;
	}

	protected TransporteLoginInfo loginInfo(String senha) {
		return new TransporteLoginInfo(protocolo(), "127.0.0.1", porta(), USUARIO, senha);
	}

	/** Records what the transfer tells its listener. */
	public static class Ouvinte implements TransporteArquivoListener {
		public final List<String> sucessos = new ArrayList<String>();
		public final List<String> erros = new ArrayList<String>();
		public void onError(Exception e, String original, String destino, Integer tentativa) {
			erros.add(tentativa + ":" + original);
		}
		public void onSuccess(String original, String destino) {
			sucessos.add(new File(original).getName());
		}
	}

	protected static void escreve(File dir, String nome, String conteudo) throws Exception {
		dir.mkdirs();
		Files.write(new File(dir, nome).toPath(), conteudo.getBytes(StandardCharsets.ISO_8859_1));
	}

	protected static String le(File dir, String nome) throws Exception {
		return new String(Files.readAllBytes(new File(dir, nome).toPath()), StandardCharsets.ISO_8859_1);
	}

	protected static String nomes(File dir) {
		return new TreeSet<String>(Arrays.asList(dir.list())).toString();
	}

	@Test(timeout = 60000)
	public void transportaPorMascaraEPorNome() throws Exception {
		File entrada = new File(raiz(), "in");
		escreve(entrada, "A1.TXT", "um\r\n");
		escreve(entrada, "A2.TXT", "dois\r\n");
		escreve(entrada, "B.TXT", "tres\r\n");
		File baixados = new File(local(), "baixados");
		BaseTransporteArquivoTransacao transacao = new BaseTransporteArquivoTransacao();
		Ouvinte ouvinte = new Ouvinte();

		// listing by mask
		DefaultTransporteArquivoFiltro filtroA = new DefaultTransporteArquivoFiltro("[A]9[.TXT]");
		assertEquals("[A1.TXT, A2.TXT]", new TreeSet<String>(transacao.listarNomesArquivos(protocolo(), "127.0.0.1", porta(), USUARIO, SENHA,
				remoto("in"), filtroA, filtroA.getFileNameParser())).toString());
		TransporteArquivo transporte = TransporteArquivoFactory.getInstance().getTransporteArquivo(protocolo());
		transporte.connect("127.0.0.1", porta());
		transporte.login(loginInfo(SENHA));
		assertEquals("[A1.TXT, A2.TXT]", new TreeSet<String>(transporte.listFileNames(remoto("in"), "A*.TXT")).toString());
		transporte.disconnect();

		// download of the files the mask selects, by user and password
		transacao.transportarArquivoDownload(protocolo(), "127.0.0.1", porta(), USUARIO, SENHA, remoto("in"), baixados.getPath(),
				new DefaultNameBuilder(42, 5), true, filtroA, ouvinte);
		assertEquals("[]", ouvinte.erros.toString());
		assertEquals("[A1.TXT, A2.TXT]", new TreeSet<String>(ouvinte.sucessos).toString());
		assertEquals("um\r\n", le(baixados, "A1.TXT"));
		assertEquals("dois\r\n", le(baixados, "A2.TXT"));
		assertEquals("[B.TXT, O.00042.A1.TXT, O.00042.A2.TXT]", nomes(entrada));

		// one named file, by TransporteLoginInfo, saved under another local name
		transacao.transportarArquivoDownload(loginInfo(SENHA), remoto("in"), baixados.getPath(), "B2.TXT", "B.TXT",
				new DefaultNameBuilder("K"), true, ouvinte);
		assertEquals("tres\r\n", le(baixados, "B2.TXT"));
		assertTrue(new File(entrada, "O.K.B.TXT").exists());

		// upload of the files the mask selects, by TransporteLoginInfo, into an existing folder
		File saida = new File(raiz(), "out");
		saida.mkdirs();
		File enviar = new File(local(), "enviar");
		escreve(enviar, "X1.TXT", "xis um\r\n");
		escreve(enviar, "X2.TXT", "xis dois\r\n");
		escreve(enviar, "Y.TXT", "ipsilon\r\n");
		ouvinte = new Ouvinte();
		transacao.transportarArquivoUpload(loginInfo(SENHA), remoto("out"), enviar.getPath(), new DefaultNameBuilder(7, 5), true,
				new DefaultTransporteArquivoFiltro("[X]9[.TXT]"), ouvinte);
		assertEquals("[]", ouvinte.erros.toString());
		assertEquals("xis um\r\n", le(saida, "X1.TXT"));
		assertEquals("xis dois\r\n", le(saida, "X2.TXT"));
		assertEquals("[O.00007.X1.TXT, O.00007.X2.TXT, Y.TXT]", nomes(enviar));

		// one named file, by user and password, sent under another remote name
		escreve(enviar, "C.TXT", "ce\r\n");
		transacao.transportarArquivoUpload(protocolo(), "127.0.0.1", porta(), USUARIO, SENHA, remoto("out"), enviar.getPath(), "C.TXT", "D.TXT",
				new DefaultNameBuilder("K"), true, ouvinte);
		assertEquals("ce\r\n", le(saida, "D.TXT"));
		assertEquals("[C.TXT, X1.TXT, X2.TXT]", new TreeSet<String>(ouvinte.sucessos).toString());
		assertTrue(new File(enviar, "O.K.D.TXT").exists());
		assertEquals("[D.TXT, X1.TXT, X2.TXT]", nomes(saida));
	}

	@Test(timeout = 60000)
	public void pastaRemotaAusenteESenhaErrada() throws Exception {
		File enviar = new File(local(), "enviar2");
		escreve(enviar, "Z1.TXT", "zeta\r\n");
		Ouvinte ouvinte = new Ouvinte();
		BaseTransporteArquivoTransacao transacao = new BaseTransporteArquivoTransacao();
		// a missing remote folder: reported to the listener, nothing sent, no exception, and the local file keeps its name
		transacao.transportarArquivoUpload(protocolo(), "127.0.0.1", porta(), USUARIO, SENHA, remoto("nao/existe"), enviar.getPath(),
				new DefaultNameBuilder("K"), true, new DefaultTransporteArquivoFiltro("[Z]9[.TXT]"), ouvinte);
		assertEquals("[" + passoPastaAusente() + ":Z1.TXT]", ouvinte.erros.toString());
		assertEquals("[]", ouvinte.sucessos.toString());
		assertEquals("[Z1.TXT]", nomes(enviar));
		assertFalse(new File(raiz(), "nao").exists());
		if (protocolo() == ProtocoloTransporteEnum.FILE) {
			return;
		}
		// a wrong password: the connection error key, the listener is not called
		escreve(new File(raiz(), "in2"), "A1.TXT", "um");
		for (int i = 0; i < 2; i++) {
			try {
				if (i == 0) {
					transacao.transportarArquivoDownload(protocolo(), "127.0.0.1", porta(), USUARIO, "errada", remoto("in2"), local().getPath(),
						new DefaultNameBuilder("K"), true, new DefaultTransporteArquivoFiltro("[A]9[.TXT]"), ouvinte);
				} else {
					transacao.transportarArquivoDownload(loginInfo("errada"), remoto("in2"), local().getPath(),
						new DefaultNameBuilder("K"), true, new DefaultTransporteArquivoFiltro("[A]9[.TXT]"), ouvinte);
				}
				fail("senha errada aceita");
			} catch (TransporteArquivoException e) {
				assertEquals("erro.de.conexao", e.getMessage());
			}
		}
		assertEquals(1, ouvinte.erros.size());
		assertEquals("[A1.TXT]", nomes(new File(raiz(), "in2")));
	}
}
