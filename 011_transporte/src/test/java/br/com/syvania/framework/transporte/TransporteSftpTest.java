package br.com.syvania.framework.transporte;

import static org.junit.Assert.assertEquals;

import br.com.syvania.framework.transporte.filter.DefaultTransporteArquivoFiltro;
import br.com.syvania.framework.transporte.name.DefaultNameBuilder;

import com.sshtools.j2ssh.transport.publickey.SshKeyPair;
import com.sshtools.j2ssh.transport.publickey.SshKeyPairFactory;
import com.sshtools.j2ssh.transport.publickey.SshPrivateKeyFile;
import com.sshtools.j2ssh.transport.publickey.SshPrivateKeyFormatFactory;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PublicKey;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;

import org.apache.sshd.common.cipher.BuiltinCiphers;
import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.common.keyprovider.KeyPairProvider;
import org.apache.sshd.common.mac.BuiltinMacs;
import org.apache.sshd.common.signature.BuiltinSignatures;
import org.apache.sshd.common.util.buffer.ByteArrayBuffer;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The job over SFTP (ProtocoloTransporteEnum.FTPS) with j2ssh 0.2.9, against Apache MINA SSHD
 * on loopback offering only the algorithms j2ssh speaks. The host key is placed in the
 * known_hosts under user.home, so no prompt waits on standard input.
 */
public class TransporteSftpTest extends TransporteCenario {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private SshServer servidor;
	private PublicKey chaveCliente;

	@Before
	public void inicia() throws Exception {
		pasta.newFolder("sftp");
		pasta.newFolder("local");
		KeyPairGenerator gerador = KeyPairGenerator.getInstance("RSA");
		gerador.initialize(2048);
		KeyPair chaveServidor = gerador.generateKeyPair();
		servidor = SshServer.setUpDefaultServer();
		servidor.setHost("127.0.0.1");
		// Port 0 picks a free port; porta() reads the bound port back from the started server.
		servidor.setPort(0);
		servidor.setKeyPairProvider(KeyPairProvider.wrap(chaveServidor));
		servidor.setKeyExchangeFactories(Collections.singletonList(ServerBuilder.DH2KEX.apply(BuiltinDHFactories.dhg1)));
		servidor.setCipherFactories(Arrays.asList(BuiltinCiphers.tripledescbc, BuiltinCiphers.blowfishcbc));
		servidor.setMacFactories(Arrays.asList(BuiltinMacs.hmacsha1, BuiltinMacs.hmacmd5));
		servidor.setSignatureFactories(Arrays.asList(BuiltinSignatures.rsa, BuiltinSignatures.dsa));
		servidor.setPasswordAuthenticator((usuario, senha, sessao) -> USUARIO.equals(usuario) && SENHA.equals(senha));
		// chaveCliente is only set in transportaPorChave, the one test here that logs in by key.
		servidor.setPublickeyAuthenticator((usuario, chave, sessao) -> USUARIO.equals(usuario) && KeyUtils.compareKeys(chave, chaveCliente));
		servidor.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		// The sftp folder is the root the client sees, so the path "/in" is raiz()/in on disk.
		servidor.setFileSystemFactory(new VirtualFileSystemFactory(raiz().toPath()));
		servidor.start();

		File home = pasta.newFolder("home");
		// user.home is a JVM-wide property, so it must point at the new home before the client
		// looks for known_hosts.
		System.setProperty("user.home", home.getPath());
		ByteArrayBuffer blob = new ByteArrayBuffer();
		// putRawPublicKey writes the key in SSH wire form. Base64 of those bytes is the key field
		// of a known_hosts line, after the host and the ssh-rsa type.
		blob.putRawPublicKey(chaveServidor.getPublic());
		escreve(new File(home, ".ssh"), "known_hosts", "127.0.0.1 ssh-rsa " + Base64.getEncoder().encodeToString(blob.getCompactData()) + "\n");
	}

	@After
	public void para() throws Exception {
		servidor.stop(true);
	}

	protected ProtocoloTransporteEnum protocolo() {
		return ProtocoloTransporteEnum.FTPS;
	}

	protected short porta() {
		return (short) servidor.getPort();
	}

	/** TransporteArquivoFtpS.existsDirectory throws when cd fails, so put reports 395. */
	protected int passoPastaAusente() {
		return 395;
	}

	protected String remoto(String nome) {
		return "/" + nome;
	}

	protected File raiz() {
		return new File(pasta.getRoot(), "sftp");
	}

	protected File local() {
		return new File(pasta.getRoot(), "local");
	}

	/** By key: TransporteAuthenticationHelper reads a pass-phrase protected private key. */
	@Test(timeout = 60000)
	public void transportaPorChave() throws Exception {
		SshKeyPair par = SshKeyPairFactory.newInstance("ssh-rsa");
		par.generate(1024);
		// The j2ssh public key bytes are decoded through MINA's buffer into a java.security key,
		// the form the server's authenticator compares.
		chaveCliente = new ByteArrayBuffer(par.getPublicKey().getEncoded()).getRawPublicKey();
		File chaves = pasta.newFolder("chaves");
		// The private key is written encrypted with the pass-phrase "frase" in j2ssh's default key
		// file format. The same phrase goes into the login info below.
		Files.write(new File(chaves, "id_rsa").toPath(), SshPrivateKeyFile.create(par.getPrivateKey(), "frase",
				SshPrivateKeyFormatFactory.newInstance(SshPrivateKeyFormatFactory.getDefaultFormatType())).getBytes());
		escreve(new File(raiz(), "in"), "K1.TXT", "chave um\n");
		escreve(new File(raiz(), "in"), "K2.TXT", "chave dois\n");
		// The password is null, and the pass-phrase, the key file name and the key folder are
		// passed separately. The folder gets a trailing separator and the file name "id_rsa" is
		// passed on its own.
		TransporteLoginInfo porChave = new TransporteLoginInfo(protocolo(), "127.0.0.1", porta(), USUARIO, null, "frase", "id_rsa",
				chaves.getPath() + File.separator);
		Ouvinte ouvinte = new Ouvinte();
		// Downloads each file matching K plus one digit plus .TXT from /in. With the name builder
		// prefix C, every fetched remote file is left renamed to O.C.<name>, as the last assertion
		// checks.
		new BaseTransporteArquivoTransacao().transportarArquivoDownload(porChave, "/in", local().getPath(), new DefaultNameBuilder("C"), true,
				new DefaultTransporteArquivoFiltro("[K]9[.TXT]"), ouvinte);
		assertEquals("[]", ouvinte.erros.toString());
		assertEquals("chave um\n", le(local(), "K1.TXT"));
		assertEquals("chave dois\n", le(local(), "K2.TXT"));
		assertEquals("[O.C.K1.TXT, O.C.K2.TXT]", nomes(new File(raiz(), "in")));
	}
}
