/*
 * Runs a loopback HTTP endpoint that imitates the SOAP greeting service and checks
 * WebServiceFactory clients against it, once with the default Axis 1 setup and once with an Axis 2
 * configuration and cache file. The endpoint demands Basic authentication, records answered bodies
 * and refused users in shared static lists, and echoes name, application and user in its reply.
 * Each test counts requests to prove that repeated calls are cached, and proves that a wrong
 * password reaches the server and is refused.
 */
package br.com.syvania.framework.service.webservice.saudacao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import br.com.syvania.framework.auth.util.jaas.SecurityParametersEnum;
import br.com.syvania.framework.service.webservice.WebServiceFactory;
import br.com.syvania.framework.service.webservice.header.NETHeaderFactory;
import br.com.syvania.framework.util.jaas.BasePrincipal;
import br.com.syvania.netframework.security.encrypt.NETFrameworkEncrypterFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** WebServiceFactory clients over Axis 1 and Axis 2 against a SOAP endpoint on loopback. */
public class WebServiceFactoryTest {

	private static HttpServer server;

	/** the SOAP requests the endpoint answered */
	private static final List<String> answered = new CopyOnWriteArrayList<String>();

	/** the users the endpoint refused */
	private static final List<String> refused = new CopyOnWriteArrayList<String>();

	@BeforeClass
	public static void start() throws Exception {
		// Binding to port 0 picks a free port; the real one is read back from getAddress when the
		// endpoint URL is built.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/saudacao", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String body = read(exchange.getRequestBody());
				String authorization = exchange.getRequestHeaders().getFirst("Authorization");
				// A missing Authorization header becomes the empty user, which is refused like any
				// other; a present header is assumed to start with "Basic ".
				String user = authorization == null ? "" : new String(Base64.getDecoder().decode(
						authorization.substring("Basic ".length())), StandardCharsets.UTF_8);
				// Two forms pass, the plain user and the database-qualified one, so the Axis 2
				// test can tell which identity its client sent.
				if (!user.equals("ana:segredo") && !user.equals("BD1\\ana:segredo")) {
					refused.add(user);
					exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"saudacao\"");
					// A length of -1 sends the 401 with no body.
					exchange.sendResponseHeaders(401, -1);
					exchange.close();
					return;
				}
				answered.add(body);
				// The reply names the user part before the colon, so the asserted text shows which
				// identity reached the server.
				String soap = "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body>"
						+ "<s:saudarResponse xmlns:s=\"urn:saudacao\"><s:saudarReturn>Ola " + field(body, "nome") + " de "
						+ field(body, "aplicacao") + " por " + user.substring(0, user.indexOf(':'))
						+ "</s:saudarReturn></s:saudarResponse></soapenv:Body></soapenv:Envelope>";
				byte[] bytes = soap.getBytes(StandardCharsets.UTF_8);
				exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
				exchange.sendResponseHeaders(200, bytes.length);
				OutputStream out = exchange.getResponseBody();
				out.write(bytes);
				out.close();
			}
		});
		server.start();
		// Set before any test runs, so a client configured through saudacao.endpoint reaches this
		// server's port.
		System.setProperty("saudacao.endpoint", "http://127.0.0.1:" + server.getAddress().getPort() + "/saudacao");
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString("UTF-8");
	}

	static String field(String soap, String name) {
		// Captures the text of the first element with that local name, with or without a prefix,
		// up to the next tag; for "<s:nome>X</s:nome>" and the name nome it returns X. It returns
		// null when no such element exists.
		Matcher matcher = Pattern.compile("<(?:\\w+:)?" + name + "[^>]*>([^<]*)<").matcher(soap);
		return matcher.find() ? matcher.group(1) : null;
	}

	/** The principal as the login modules leave it: the password encrypted under the user's name. */
	private static BasePrincipal principal(String password) {
		// The password is encrypted with the encrypter obtained for the user name, and the
		// database BD1 and a service-call record with protocol P-77 are stored as properties.
		BasePrincipal principal = new BasePrincipal("ana");
		principal.getProperties().put(SecurityParametersEnum.IDENTIFICATION_PASSWORD.identifier,
				NETFrameworkEncrypterFactory.getEncrypter("ana").encrypt(password));
		principal.getProperties().put(SecurityParametersEnum.IDENTIFICATION_DATABASE.identifier, "BD1");
		principal.getProperties().put(br.com.syvania.framework.service.webservice.header.Atendimento.ATENDIMENTO,
				new br.com.syvania.framework.service.webservice.header.Atendimento("P-77", "C-1"));
		return principal;
	}

	@Test
	public void axis1ClientSendsHeadersWithBasicAuthenticationAndCachesAnswers() throws Exception {
		BasePrincipal ana = principal("segredo");
		Saudacao saudacao = WebServiceFactory.getService(Saudacao.class, ana);
		Cabecalho cabecalho = NETHeaderFactory.getInstance().generateHeader(saudacao, Cabecalho.class, ana, "consulta");
		int before = answered.size();

		// Three calls with only two distinct names, and answered grows by two: the repeated call
		// is served without reaching the endpoint.
		assertEquals("Ola Ana de TAREFAS por ana", saudacao.saudar("Ana", cabecalho));
		assertEquals("Ola Ana de TAREFAS por ana", saudacao.saudar("Ana", cabecalho));
		assertEquals("Ola Bia de TAREFAS por ana", saudacao.saudar("Bia", cabecalho));
		assertEquals(before + 2, answered.size());
		String request = answered.get(before);
		assertEquals("ana", field(request, "username"));
		assertEquals("1.0", field(request, "versaoServico"));
		assertEquals("consulta", field(request, "funcionalidade"));
		assertEquals("ana", field(request, "token"));
		assertEquals("P-77", field(request, "numeroProtocolo"));

		// The header built for the correct principal is reused and only the principal given to the
		// factory changes; the refused list shows its decrypted password was sent.
		Saudacao wrong = WebServiceFactory.getService(Saudacao.class, principal("errada"));
		try {
			wrong.saudar("Caio", cabecalho);
			fail("wrong password accepted");
		} catch (RuntimeException expected) {
			assertTrue(refused.contains("ana:errada"));
		}
	}

	@Test
	public void axis2ClientAuthenticatesWithDatabaseIdentityAndCachesAnswers() throws Exception {
		BasePrincipal ana = principal("segredo");
		Saudacao saudacao = WebServiceFactory.getService(Saudacao.class, "webservices/saudacao-ehcache.xml", ana,
				"webservices/saudacao-axis2.xml");
		Cabecalho cabecalho = NETHeaderFactory.getInstance().generateHeader(saudacao, Cabecalho.class, ana, "consulta");
		int before = answered.size();

		// The reply names the database-qualified user, so this client authenticates with the BD1
		// identity.
		assertEquals("Ola Ana de TAREFAS por BD1\\ana", saudacao.saudar("Ana", cabecalho));
		assertEquals("Ola Ana de TAREFAS por BD1\\ana", saudacao.saudar("Ana", cabecalho));
		// Two identical calls but one recorded request: the second is answered without reaching
		// the endpoint.
		assertEquals(before + 1, answered.size());
		assertEquals("P-77", field(answered.get(before), "numeroProtocolo"));

		Saudacao wrong = WebServiceFactory.getService(Saudacao.class, "webservices/saudacao-ehcache.xml",
				principal("errada"), "webservices/saudacao-axis2.xml");
		try {
			wrong.saudar("Caio", cabecalho);
			fail("wrong password accepted");
		} catch (RuntimeException expected) {
			assertTrue(refused.contains("BD1\\ana:errada"));
		}
	}
}
