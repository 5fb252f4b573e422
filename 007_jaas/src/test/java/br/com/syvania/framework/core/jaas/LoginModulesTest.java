/*
 * Exercises DatabaseLoginModule and NETAuthLoginModule end to end through LoginContext. setUp
 * builds an in-memory H2 database of users, roles and a password procedure, binds it under JNDI,
 * and installs a JAAS Configuration whose entry name picks the module and its options. Each test
 * logs in through login(), which answers the name and password callbacks. It then inspects the
 * Subject with principal() and members(), or expects an exact exception class through refused().
 * The kept-open connection, the mock JNDI context and the replaced Configuration are class-wide
 * state shared by all tests and undone in tearDown.
 */
package br.com.syvania.framework.core.jaas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import br.com.syvania.framework.auth.util.jaas.SecurityParametersEnum;
import br.com.syvania.framework.util.jaas.BaseGroup;
import br.com.syvania.framework.util.jaas.BasePrincipal;
import br.com.syvania.netframework.security.encrypt.NETFrameworkEncrypterFactory;

import java.security.MessageDigest;
import java.security.Principal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.InitialContext;
import javax.security.auth.Subject;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.login.AppConfigurationEntry;
import javax.security.auth.login.AppConfigurationEntry.LoginModuleControlFlag;
import javax.security.auth.login.Configuration;
import javax.security.auth.login.CredentialNotFoundException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.h2.jdbcx.JdbcDataSource;
import org.h2.tools.SimpleResultSet;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.mockejb.jndi.MockContextFactory;

/** The JAAS login modules through a JAAS configuration against an H2 database. */
public class LoginModulesTest {

	/**
	 * Returns the stored password for a login; validaSenha reuses it to compare passwords.
	 */
	private static final String PRINCIPALS = "SELECT SENHA FROM USUARIO WHERE LOGIN = ?";

	/**
	 * The ORDER BY fixes the role order that the tests compare as text, such as [ADMIN, OPERADOR].
	 */
	private static final String ROLES = "SELECT PAPEL FROM USUARIO_PAPEL WHERE LOGIN = ? ORDER BY PAPEL";

	/**
	 * Holds one connection open for the whole class, and all seeding goes through it.
	 */
	private static Connection keepAlive;

	/**
	 * The JVM-wide JAAS configuration found before setUp, put back in tearDown.
	 */
	private static Configuration previous;

	@BeforeClass
	public static void setUp() throws Exception {
		JdbcDataSource dataSource = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between connections, so
		// modules that open their own connections through JNDI see the seeded tables; MODE=Oracle
		// turns on H2's Oracle compatibility.
		dataSource.setURL("jdbc:h2:mem:jaas;MODE=Oracle;DB_CLOSE_DELAY=-1");
		keepAlive = dataSource.getConnection();
		Statement ddl = keepAlive.createStatement();
		ddl.execute("CREATE TABLE USUARIO (LOGIN VARCHAR(30) PRIMARY KEY, SENHA VARCHAR(100))");
		ddl.execute("CREATE TABLE USUARIO_PAPEL (LOGIN VARCHAR(30), PAPEL VARCHAR(30))");
		// The schema lets the procedure be called by the qualified name
		// PSN_SENHAS.SSN_VALIDASENHA.
		ddl.execute("CREATE SCHEMA PSN_SENHAS");
		// Maps that name to the static validaSenha method; H2 passes the calling connection as its
		// first argument because the method's first parameter is a Connection.
		ddl.execute("CREATE ALIAS PSN_SENHAS.SSN_VALIDASENHA FOR \"" + LoginModulesTest.class.getName() + ".validaSenha\"");
		// Users are seeded per storage scheme: plain for ana, NET hash for bia and raw SHA-256
		// digest for caio. semPapel gets no role rows, and vencido is the login validaSenha
		// reports as expired.
		insert("ana", "Segredo1", "ADMIN", "OPERADOR");
		insert("bia", netHash("Segredo2"), "OPERADOR");
		insert("caio", new String(MessageDigest.getInstance("SHA-256").digest("Segredo3".getBytes())), "OPERADOR");
		insert("visitante", "visita", "CONVIDADO");
		insert("semPapel", "Segredo4");
		insert("vencido", "Segredo5", "OPERADOR");
		insert("davi", "dfc2aa3ac8bbfa92e4cc182e53fab388", "OPERADOR");
		insert("eva", "IC7KsbdzStiGtHxn1k+YFQ==", "OPERADOR");

		// Makes new InitialContext() use MockEJB's in-memory context, where the data source is
		// bound under the name the modules look up.
		MockContextFactory.setAsInitial();
		new InitialContext().bind("jdbc/Seguranca", dataSource);

		previous = Configuration.getConfiguration();
		// Each entry name gets one REQUIRED entry with the shared options unless a branch below
		// adds options, swaps the module or returns early; a name such as banco matches no branch
		// and keeps just the three base options.
		Configuration.setConfiguration(new Configuration() {
			@Override
			public AppConfigurationEntry[] getAppConfigurationEntry(String name) {
				Map<String, String> options = new HashMap<String, String>();
				String module = DatabaseLoginModule.class.getName();
				options.put("dsJndiName", "jdbc/Seguranca");
				options.put("principalsQuery", PRINCIPALS);
				options.put("rolesQuery", ROLES);
				if ("banco-net".equals(name)) {
					options.put("hashAlgorithm", "NET");
				} else if ("banco-sha".equals(name)) {
					options.put("hashAlgorithm", "SHA-256");
				} else if (name.startsWith("banco-md5-")) {
					options.put("hashAlgorithm", "MD5");
					// The suffix after banco-md5- becomes the encoding, so banco-md5-hex gives hex
					// and banco-md5-base64 gives base64.
					options.put("hashEncoding", name.substring("banco-md5-".length()));
				} else if ("banco-caixa".equals(name)) {
					options.put("ignorePasswordCase", "true");
				} else if ("banco-visitante".equals(name)) {
					options.put("unauthenticatedIdentity", "visitante");
				} else if ("net".equals(name)) {
					module = NETAuthLoginModule.class.getName();
					options.remove("dsJndiName");
					// jdbc/Desligada is never bound here, so login succeeds only if the module
					// moves on to jdbc/Seguranca.
					options.put("dataSources", "jdbc/Desligada, jdbc/Seguranca");
				} else if ("banco-opcional".equals(name)) {
					// The copy is taken before ignorePasswordCase is added, so the OPTIONAL module
					// compares case-sensitively and its roles query would grant INTRUSO.
					Map<String, String> intruso = new HashMap<String, String>(options);
					intruso.put("rolesQuery", "SELECT 'INTRUSO' FROM USUARIO WHERE LOGIN = ?");
					options.put("ignorePasswordCase", "true");
					return new AppConfigurationEntry[] { new AppConfigurationEntry(module, LoginModuleControlFlag.OPTIONAL, intruso),
							new AppConfigurationEntry(module, LoginModuleControlFlag.REQUIRED, options) };
				}
				return new AppConfigurationEntry[] {
						new AppConfigurationEntry(module, LoginModuleControlFlag.REQUIRED, options) };
			}
		});
	}

	@AfterClass
	public static void tearDown() throws Exception {
		// Restores the JAAS configuration and the JNDI factory replaced in setUp.
		Configuration.setConfiguration(previous);
		MockContextFactory.revertSetAsInitial();
		keepAlive.close();
	}

	/**
	 * Adds one USUARIO row and one USUARIO_PAPEL row per role; with no roles the user exists but
	 * has none.
	 */
	private static void insert(String login, String senha, String... papeis) throws Exception {
		PreparedStatement user = keepAlive.prepareStatement("INSERT INTO USUARIO VALUES (?, ?)");
		user.setString(1, login);
		user.setString(2, senha);
		user.executeUpdate();
		PreparedStatement role = keepAlive.prepareStatement("INSERT INTO USUARIO_PAPEL VALUES (?, ?)");
		for (String papel : papeis) {
			role.setString(1, login);
			role.setString(2, papel);
			role.executeUpdate();
		}
	}

	/** The NET hash as the module documents it: MD5, negative bytes shifted by 127, upper-case hex. */
	private static String netHash(String senha) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(senha.getBytes())) {
			// Negative bytes become |b - 127|: -1 gives 128 (80) and -128 gives 255 (FF), while
			// non-negative bytes such as 10 print unchanged (0A).
			hex.append(String.format("%02X", b < 0 ? Math.abs(b - 127) : b));
		}
		return hex.toString();
	}

	/**
	 * Stand-in for PSN_SENHAS.SSN_VALIDASENHA: answers (login, senha, valido, expirado, erro, mensagem)
	 * as one row; erro 10 unknown user, 7 wrong password, 12 expired password.
	 */
	public static ResultSet validaSenha(Connection connection, String login, String senha, Double valido,
			Double expirado, Integer erro, String mensagem) throws Exception {
		SimpleResultSet result = new SimpleResultSet();
		result.addColumn("LOGIN", Types.VARCHAR, 30, 0);
		result.addColumn("SENHA", Types.VARCHAR, 100, 0);
		result.addColumn("VALIDO", Types.DOUBLE, 10, 0);
		result.addColumn("EXPIRADO", Types.DOUBLE, 10, 0);
		result.addColumn("ERRO", Types.INTEGER, 10, 0);
		result.addColumn("MENSAGEM", Types.VARCHAR, 100, 0);
		// H2 first calls the function with this connection URL to learn the result columns;
		// returning the empty column layout answers that without querying.
		if ("jdbc:columnlist:connection".equals(connection.getMetaData().getURL())) {
			return result;
		}
		PreparedStatement query = connection.prepareStatement(PRINCIPALS);
		query.setString(1, login);
		ResultSet row = query.executeQuery();
		// Checks run in order: unknown login (10), then a password not exactly equal (7), then the
		// vencido login (12 with expirado 1), otherwise erro 0 with no message; valido is 0 in
		// every row.
		if (!row.next()) {
			result.addRow(login, senha, 0d, 0d, 10, "Usuario inexistente");
		} else if (!row.getString(1).equals(senha)) {
			result.addRow(login, senha, 0d, 0d, 7, "Senha invalida");
		} else if ("vencido".equals(login)) {
			result.addRow(login, senha, 0d, 1d, 12, "Senha vencida");
		} else {
			result.addRow(login, senha, 0d, 0d, 0, null);
		}
		return result;
	}

	private static Subject login(String entry, final String name, final String password) throws LoginException {
		// The handler sets the name on each NameCallback and treats every other callback as a
		// PasswordCallback; the name may be null, as in the visitante test.
		LoginContext context = new LoginContext(entry, new CallbackHandler() {
			public void handle(Callback[] callbacks) {
				for (Callback callback : callbacks) {
					if (callback instanceof NameCallback) {
						((NameCallback) callback).setName(name);
					} else {
						((PasswordCallback) callback).setPassword(password.toCharArray());
					}
				}
			}
		});
		// Throws the LoginException the tests inspect; on success the Subject holds the modules'
		// principals.
		context.login();
		return context.getSubject();
	}

	private static <T extends Principal> T principal(Subject subject, Class<T> type, String name) {
		// Returns the first principal of the given class with that name; fail throws, so the
		// trailing return null is never reached.
		for (T principal : subject.getPrincipals(type)) {
			if (principal.getName().equals(name)) {
				return principal;
			}
		}
		fail("no principal " + name);
		return null;
	}

	private static List<String> members(BaseGroup group) {
		List<String> names = new ArrayList<String>();
		// Names come out in the group's enumeration order, which the tests compare as list text.
		for (Principal member : Collections.list(group.members())) {
			names.add(member.getName());
		}
		return names;
	}

	private static void refused(String entry, String name, String password, Class<? extends LoginException> type) {
		try {
			login(entry, name, password);
			fail(name + " logged in through " + entry);
		} catch (LoginException expected) {
			// Compares exact classes, so a FailedLoginException does not satisfy an expected
			// LoginException, nor the reverse.
			assertEquals(type, expected.getClass());
		}
	}

	@Test
	public void databaseLoginModuleAuthenticatesWithRolesAndRefusesWrongPassword() throws Exception {
		Subject subject = login("banco", "ana", "Segredo1");
		assertEquals("[ADMIN, OPERADOR]", members(principal(subject, BaseGroup.class, "Roles")).toString());
		BasePrincipal ana = principal(subject, BasePrincipal.class, "ana");
		// The subject keeps the password encrypted; decrypting it with the encrypter obtained for
		// ana must give the plain password back.
		String stored = ana.getProperties().getProperty(SecurityParametersEnum.IDENTIFICATION_PASSWORD.identifier);
		assertEquals("Segredo1", NETFrameworkEncrypterFactory.getEncrypter("ana").decrypt(stored));

		// a false login() leaves the only module ignored, which LoginContext refuses
		refused("banco", "ana", "segredo1", LoginException.class);
		// An unknown user and a user without roles fail with distinct exception classes.
		refused("banco", "ninguem", "Segredo1", FailedLoginException.class);
		refused("banco", "semPapel", "Segredo4", CredentialNotFoundException.class);
		// an optional module that refused the password adds nothing when another one succeeds
		assertEquals("[ADMIN, OPERADOR]", members(principal(login("banco-opcional", "ana", "SEGREDO1"), BaseGroup.class, "Roles")).toString());
	}

	@Test
	public void hashingAndIdentityOptions() throws Exception {
		// bia's stored NET hash matches only under banco-net; plain banco compares the hash string
		// itself and refuses.
		assertEquals("[OPERADOR]", members(principal(login("banco-net", "bia", "Segredo2"), BaseGroup.class, "Roles")).toString());
		refused("banco-net", "bia", "Segredo1", LoginException.class);
		refused("banco", "bia", "Segredo2", LoginException.class);

		// caio's stored value is the raw SHA-256 digest, and the comparison is case-sensitive.
		principal(login("banco-sha", "caio", "Segredo3"), BasePrincipal.class, "caio");
		refused("banco-sha", "caio", "segredo3", LoginException.class);

		// ignorePasswordCase lets SEGREDO1 match the stored Segredo1.
		principal(login("banco-caixa", "ana", "SEGREDO1"), BasePrincipal.class, "ana");

		// With no name given, unauthenticatedIdentity makes the subject visitante, with its role
		// CONVIDADO.
		Subject guest = login("banco-visitante", null, "visita");
		assertEquals("[CONVIDADO]", members(principal(guest, BaseGroup.class, "Roles")).toString());
		principal(guest, BasePrincipal.class, "visitante");
	}

	@Test
	public void hashEncodingHexAndBase64() throws Exception {
		// The entry name selects the MD5 encoding; each user succeeds only with the password the
		// test pairs with its stored value.
		principal(login("banco-md5-hex", "davi", "Segredo6"), BasePrincipal.class, "davi");
		refused("banco-md5-hex", "davi", "Segredo7", LoginException.class);
		principal(login("banco-md5-base64", "eva", "Segredo7"), BasePrincipal.class, "eva");
		refused("banco-md5-base64", "eva", "Segredo6", LoginException.class);
	}

	@Test
	public void netAuthLoginModuleCallsProcedureOnFirstReachableDataSource() throws Exception {
		// Authenticates through the procedure on the bound data source listed after
		// jdbc/Desligada.
		Subject subject = login("net", "ana", "Segredo1");
		BasePrincipal ana = principal(subject, BasePrincipal.class, "ana");
		// erro 0 with expirado 0 gives USER_PASSWORD_EXPIRED FALSE, and the CallerPrincipal group
		// holds the login name.
		assertEquals(Boolean.FALSE, ana.getProperties().get(SecurityParametersEnum.USER_PASSWORD_EXPIRED.identifier));
		assertEquals("[ana]", members(principal(subject, BaseGroup.class, "CallerPrincipal")).toString());
		assertEquals("[ADMIN, OPERADOR]", members(principal(subject, BaseGroup.class, "Roles")).toString());

		// An expired password (erro 12) still logs in, but sets USER_PASSWORD_EXPIRED to TRUE.
		Subject expired = login("net", "vencido", "Segredo5");
		assertEquals(Boolean.TRUE, principal(expired, BasePrincipal.class, "vencido").getProperties()
				.get(SecurityParametersEnum.USER_PASSWORD_EXPIRED.identifier));

		try {
			login("net", "ana", "errada");
			fail("wrong password accepted");
		} catch (FailedLoginException expected) {
			// The exception carries the procedure's mensagem text.
			assertEquals("Senha invalida", expected.getMessage());
		}
		// An unknown login (erro 10) also fails with FailedLoginException.
		refused("net", "ninguem", "x", FailedLoginException.class);
	}
}
