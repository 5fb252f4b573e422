/*
 * Runs the inherited transfer scenarios over FTP against an embedded Apache FtpServer bound to
 * 127.0.0.1. For each test, inicia makes new ftp and local folders in a JUnit temporary folder and
 * starts a server with one user whose home is the ftp folder. para stops that server afterwards.
 * Remote names are rooted at "/", which the server maps to that home folder, so "/x" on the client
 * is raiz()/x on disk.
 */
package br.com.syvania.framework.transporte;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * The job over FTP, against an Apache FtpServer on loopback.
 */
public class TransporteFtpTest extends TransporteCenario {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	private FtpServer servidor;
	private int porta;

	@Before
	public void inicia() throws Exception {
		pasta.newFolder("ftp");
		pasta.newFolder("local");
		FtpServerFactory fabrica = new FtpServerFactory();
		ListenerFactory ouvinte = new ListenerFactory();
		ouvinte.setServerAddress("127.0.0.1");
		// Port 0 lets the system pick a free port, and the bound one is read back once the server
		// has started.
		ouvinte.setPort(0);
		fabrica.addListener("default", ouvinte.createListener());
		UserManager usuarios = new PropertiesUserManagerFactory().createUserManager();
		BaseUser usuario = new BaseUser();
		usuario.setName(USUARIO);
		usuario.setPassword(SENHA);
		usuario.setHomeDirectory(raiz().getAbsolutePath());
		// WritePermission grants the write commands (store, rename, delete) that uploads and
		// renames need in the home folder.
		usuario.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		usuarios.save(usuario);
		fabrica.setUserManager(usuarios);
		servidor = fabrica.createServer();
		servidor.start();
		// The real port is known only after start(); porta() hands it to the transfer calls as a
		// short.
		porta = fabrica.getListener("default").getPort();
	}

	@After
	public void para() {
		servidor.stop();
	}

	protected ProtocoloTransporteEnum protocolo() {
		return ProtocoloTransporteEnum.FTP;
	}

	protected short porta() {
		return (short) porta;
	}

	protected String remoto(String nome) {
		return "/" + nome;
	}

	protected File raiz() {
		return new File(pasta.getRoot(), "ftp");
	}

	protected File local() {
		return new File(pasta.getRoot(), "local");
	}
}
