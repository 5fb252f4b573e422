/*
 * Drives the web screens of a TaskServer started on a known free port, over HttpURLConnection with
 * a JVM-wide CookieManager so the JSESSIONID cookie carries the session between calls as a browser
 * would. Each test calls newBrowser first and so starts without a session. The get and send
 * helpers fire the request and record its status and content type in instance fields, which body
 * and text then read, so those must be used on the connection of the latest request.
 */
package br.com.syvania.framework.server.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import br.com.syvania.framework.core.context.CoreContext;
import br.com.syvania.framework.server.TaskServer;
import br.com.syvania.framework.util.loader.ApplicationLayer;
import br.com.syvania.framework.util.loader.ApplicationResources;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.octo.captcha.service.AbstractCaptchaService;

/**
 * The web screens of the started program, used over HTTP as a browser does (session cookie kept).
 */
public class WebLayerTest {

    private static TaskServer server;

    private static String base;

    /**
     * Static and installed as the default handler in start, so every connection of every test
     * shares one cookie store.
     */
    private static final CookieManager cookies = new CookieManager();

    /**
     * Status of the latest request, set by get and send; body uses it to choose the error stream
     * and text asserts it is 200.
     */
    private int status;

    private String contentType;

    @BeforeClass
    public static void start() throws Exception {
        // Binding port 0 lets the system pick a free port; the socket is closed so the server can
        // bind that same port, whose number the base URL needs.
        ServerSocket socket = new ServerSocket(0);
        int port = socket.getLocalPort();
        socket.close();
        System.setProperty("server.port", String.valueOf(port));
        server = new TaskServer();
        server.start();
        base = "http://127.0.0.1:" + port + "/netframework";
        CookieHandler.setDefault(cookies);
    }

    @AfterClass
    public static void stop() {
        CookieHandler.setDefault(null);
        server.stop();
    }

    @Test
    public void loginRefusesAWrongPasswordRenewsTheSessionAndLogsOut() throws Exception {
        newBrowser();
        assertTrue(text(get("/login.jsp")).contains("name=\"j_password\""));
        String before = sessionId();
        String refused = text(post("/login.do", "j_username", "admin", "j_password", "errada"));
        assertTrue(refused.contains("Usuário ou senha inválidos."));
        String filter = login();
        assertTrue(filter.contains("Servidores de tarefas - Pesquisa"));
        assertNotEquals(before, sessionId());
        // The welcome action answers the login page and ends the session, as the expired-session
        // page for the next screen shows.
        assertTrue(text(get("/servidorList.do?acao=welcome")).contains("NETFramework - Login"));
        assertTrue(text(get("/servidorList.do?acao=prepareSearch")).contains("Sess&atilde;o expirada"));
    }

    @Test
    public void crudSearchPagedInTheDatabaseAndInMemory() throws Exception {
        newBrowser();
        login();
        // Seven records with a page size of 5 give 5 rows on page 1 and 2 on page 2; the w2-
        // prefix keeps rows inserted by other tests out of the counts.
        for (int i = 1; i <= 7; i++) {
            assertTrue(insert("w2-" + i, String.valueOf(i)).contains("Registro incluído."));
        }
        String page1 = text(post("/servidorList.do", "acao", "search", "nome", "w2-", "dbService", "TASK_BASE"));
        assertEquals(5, count(page1, "<td>w2-"));
        assertTrue(page1.contains("7 registro(s) em 2 página(s)"));
        assertTrue(page1.contains("7 Registro(s) em 2 Página(s)."));
        // The paginator link carries the count already made (7) and keepFilter, so the next GET
        // reuses the stored w2- filter without sending a form.
        assertTrue(page1.contains("id=\"page2\" value=\"/netframework/servidorList.do?acao=search&pageNumber=2&keepFilter=true&queryCount=7&doCount=true\""));
        String page2 = text(get("/servidorList.do?acao=search&pageNumber=2&keepFilter=true&queryCount=7&doCount=true"));
        assertEquals(2, count(page2, "<td>w2-"));
        assertTrue(page2.contains("<td>w2-6</td>"));

        // Only w2-3 matches this prefix, so the search opens that record's detail form directly,
        // and the id is cut from the form's id field.
        String id = between(text(post("/servidorList.do", "acao", "search", "nome", "w2-3")), "name=\"id\" value=\"", "\"");
        String detail = text(get("/servidor.do?acao=prepareUpdate&id=" + id));
        assertTrue(detail.contains("name=\"nome\" value=\"w2-3\""));
        // "Voltar" from the detail of a unique result opens the filter, not that detail again.
        assertTrue(text(get("/servidorList.do?acao=backDetail&keepFilter=true")).contains("Servidores de tarefas - Pesquisa"));
        String updated = text(post("/servidor.do", "acao", "update", "id", id, "nome", "w2-3b", "qtdProcessos", "30"));
        assertTrue(updated.contains("Registro alterado.") && updated.contains("name=\"qtdProcessos\" value=\"30\""));
        String back = text(post("/servidor.do", "acao", "delete", "id", id, "nome", "w2-3b", "qtdProcessos", "30"));
        assertTrue(back.contains("Registro excluído."));
        // A search on the old prefix would also match w2-3b, so finding nothing shows that the
        // renamed record was deleted.
        assertTrue(text(post("/servidorList.do", "acao", "search", "nome", "w2-3")).contains("Nenhum registro encontrado."));

        // The in-memory list pages the six remaining records, 5 on the first page, with a link to
        // page 2 through memoryPaginator.
        String memory = text(post("/servidorMemoria.do", "acao", "search", "nome", "w2-"));
        assertEquals(5, count(memory, "<td>w2-"));
        assertTrue(memory.contains("servidorMemoria.do?acao=memoryPaginator&selectedPageNumber=2"));
        assertTrue(text(post("/servidorMemoria.do", "acao", "search", "nome", "w2-4")).contains("name=\"nome\" value=\"w2-4\""));
        String none = text(post("/servidorMemoria.do", "acao", "search", "nome", "nenhum"));
        assertTrue(none.contains("Nenhum registro encontrado.") && none.contains("Servidores de tarefas - Pesquisa"));
    }

    @Test
    public void anEmptyRequiredFieldIsRefusedWithItsMessage() throws Exception {
        newBrowser();
        login();
        // Checked first so that the message below is known to come from validating the empty nome,
        // not from the page's own text.
        assertFalse(text(get("/servidor.do?acao=prepareInsert")).contains("obrigatório"));
        String refused = insert("", "1");
        assertTrue(refused.contains("Nome é obrigatório."));
        assertFalse(refused.contains("Registro incluído."));
    }

    @Test
    public void aBusinessErrorOfTheServiceShowsTheErrorPage() throws Exception {
        newBrowser();
        login();
        String error = text(get("/servidorIndisponivel.do?acao=search&nome="));
        // text also asserts status 200, so the error page for a business error is served as a
        // normal response.
        assertTrue(error.contains("<h1>Erro</h1>") && error.contains("Serviço indisponível."));
    }

    @Test
    public void breadcrumbsImagesDatesAndTheTilesTitle() throws Exception {
        newBrowser();
        login();
        // Two records, so the w6- search stays on the list screen instead of opening a single
        // detail.
        insert("w6-a", "1");
        insert("w6-b", "2");
        String list = text(post("/servidorList.do", "acao", "search", "nome", "w6-"));
        assertTrue(list.contains("<a href=\"/netframework/login.jsp\" class=\"crumb\">Início</a>"));
        assertTrue(list.contains("<img src='/netframework/img/pesquisar.png' height='8'  width='8'>"));
        assertTrue(list.contains("<a href=\"/netframework/servidorList.do?acao=prepareSearch\" class=\"crumb\">Servidores</a>"));
        assertTrue(list.contains("<h1>Servidores de tarefas</h1>"));
        // Client and server share this JVM and its default locale, so today formatted here matches
        // the date the page fills in.
        String today = DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date());
        assertTrue(list.contains("name=\"emissao\" value=\"" + today + "\" readonly=\"readonly\""));
        assertTrue(text(get("/servidorList.do?acao=prepareSearch")).contains("type=\"image\" name=\"\" src=\"/netframework/img/pesquisar.png\""));
        assertTrue(text(get("/login.jsp")).contains("<img src=\"/netframework/img/logo.png"));
    }

    @Test
    public void prototypeScreens() throws Exception {
        newBrowser();
        login();
        assertTrue(text(get("/prototipo.do?acao=insert")).contains("Registro incluído."));
        assertTrue(text(get("/prototipo.do?acao=prepareSearch")).contains("Servidores de tarefas - Pesquisa"));
        assertTrue(text(get("/prototipo.do?acao=search")).contains("Servidores de tarefas - Lista"));
        assertTrue(text(get("/prototipo.do?acao=prepareUpdate")).contains("Servidores de tarefas - Detalhe"));
        assertTrue(text(get("/prototipo.do?acao=update")).contains("Registro alterado."));
        assertTrue(text(get("/prototipo.do?acao=delete")).contains("Registro excluído."));
    }

    @Test
    public void withoutASessionTheScreensAnswerTheExpiredPage() throws Exception {
        newBrowser();
        // A fresh browser has no JSESSIONID, so a protected screen answers the expired-session
        // page, and the login form still refuses a wrong password.
        assertTrue(text(get("/servidorList.do?acao=prepareSearch")).contains("Sess&atilde;o expirada"));
        assertTrue(text(post("/login.do", "j_username", "admin", "j_password", "x")).contains("Usuário ou senha inválidos."));
    }

    @Test
    public void theReportIsSentOnceAsPdf() throws Exception {
        newBrowser();
        login();
        HttpURLConnection report = post("/servidorRelatorio.do", "acao", "generateReport", "contentType", "application/pdf");
        // The body is read in full first. Its length must then equal the Content-Length header, so
        // the PDF comes with a fixed length, and it must start with the PDF signature.
        byte[] pdf = body(report);
        assertEquals("application/pdf", contentType);
        assertEquals("inline; filename=\"servidores.pdf\"", report.getHeaderField("Content-Disposition"));
        assertEquals(pdf.length, report.getContentLength());
        assertEquals("%PDF", new String(pdf, 0, 4, StandardCharsets.ISO_8859_1));
        // Once the report has been sent, fetching it again through /report answers the error page.
        assertTrue(text(get("/report")).contains("<h1>Erro</h1>"));
    }

    @Test
    public void dwrDropdownWithParametersAndADynamicBean() throws Exception {
        newBrowser();
        login();
        // In DWR plain-call encoding each c0-eN line defines a value that later lines reference.
        // param1 is an array of two type/name/value objects: the query name servidor.relatorio and
        // a DynamicBean filtro holding one Long qtdProcessos set to null.
        String reply = dwr("BaseDWR", "dropdownList", "c0-param0=null:null",
                "c0-e1=string:java.lang.String", "c0-e2=string:queryName", "c0-e3=string:servidor.relatorio",
                "c0-e4=Object_Object:{type:reference:c0-e1, name:reference:c0-e2, value:reference:c0-e3}",
                "c0-e5=string:java.lang.Long", "c0-e6=string:qtdProcessos", "c0-e7=null:null",
                "c0-e8=Object_Object:{type:reference:c0-e5, name:reference:c0-e6, value:reference:c0-e7}",
                "c0-e9=Array:[reference:c0-e8]", "c0-e10=string:br.com.syvania.framework.core.bean.DynamicBean",
                "c0-e11=string:filtro", "c0-e12=Object_Object:{type:reference:c0-e10, name:reference:c0-e11, value:reference:c0-e9}",
                "c0-param1=Array:[reference:c0-e4,reference:c0-e12]", "c0-param2=null:null", "c0-param3=null:null");
        // The reply script fills an option with text localhost and value 1; on failure the whole
        // reply becomes the assertion message.
        assertTrue(reply, reply.contains(".text=\"localhost\";") && reply.contains(".value=\"1\";"));
        assertTrue(reply.contains("dwr.engine._remoteHandleCallback('0','0',["));
        // A SimpleCad search, whose filter parameter is typed Bean, with a DynamicBean filter.
        reply = dwr("BaseDWR", "executeService", "c0-param0=string:SimpleCadEJB.search",
                "c0-e1=string:java.lang.String", "c0-e2=string:queryName", "c0-e3=string:servidor.pesquisa",
                "c0-e4=Object_Object:{type:reference:c0-e1, name:reference:c0-e2, value:reference:c0-e3}",
                "c0-e5=string:java.lang.String", "c0-e6=string:nome", "c0-e7=string:localhost",
                "c0-e8=Object_Object:{type:reference:c0-e5, name:reference:c0-e6, value:reference:c0-e7}",
                "c0-e9=Array:[reference:c0-e8]", "c0-e10=string:br.com.syvania.framework.core.bean.Bean",
                "c0-e11=string:filtro", "c0-e12=Object_Object:{type:reference:c0-e10, name:reference:c0-e11, value:reference:c0-e9}",
                "c0-param1=Array:[reference:c0-e4,reference:c0-e12]", "c0-param2=null:null", "c0-param3=null:null");
        assertTrue(reply, reply.contains(".nome=\"localhost\";"));
    }

    @Test
    public void theCaptchaShownToTheSessionValidatesThroughDwr() throws Exception {
        newBrowser();
        // With no cookie this request opens the session, and the captcha generated for it is
        // stored under that session's id.
        HttpURLConnection image = get("/captcha");
        assertTrue(ImageIO.read(image.getInputStream()).getWidth() > 0);
        assertEquals("image/png", contentType);
        // answer() runs before the call, so the value sent is certain to differ from the stored
        // one.
        assertEquals("false", captcha("errado" + answer()));
        get("/captcha");
        // A validation attempt removes the session's captcha from jcaptcha's store, so a new image
        // had to be fetched just above before the right answer can pass. That success removes the
        // captcha again, and the empty answer below then gets false.
        assertEquals("true", captcha(answer()));
        assertEquals("false", captcha(""));
    }

    /** The answer of the session's captcha, read from the service's store (the cookie adds Jetty's node name to the id). */
    private String answer() throws Exception {
        ApplicationResources resources = (ApplicationResources) CoreContext.getContext().lookup(ApplicationResources.APPLICATION_RESOURCES_KEY);
        Object service = ((ApplicationLayer) resources.getLayers().get("web")).getContextInstance().lookup("jcaptchaService");
        // store is a private field of AbstractCaptchaService, so it is read by reflection from the
        // service bean found in the web layer's context.
        Field store = AbstractCaptchaService.class.getDeclaredField("store");
        store.setAccessible(true);
        // The store key is the cookie value up to its first dot, e.g. abc.node0 gives abc.
        Object captcha = ((com.octo.captcha.service.captchastore.CaptchaStore) store.get(service)).getCaptcha(sessionId().split("\\.")[0]);
        Field response = captcha.getClass().getDeclaredField("response");
        response.setAccessible(true);
        return (String) response.get(captcha);
    }

    private String captcha(String value) throws Exception {
        String reply = dwr("CaptchaValidation", "validation", "c0-param0=string:" + value);
        // Cuts the returned value out of the callback, e.g. _remoteHandleCallback('0','0',true);
        // gives true.
        return between(reply, "_remoteHandleCallback('0','0',", ");");
    }

    private String dwr(String script, String method, String... lines) throws Exception {
        // httpSessionId carries the id from the cookie, and c0-id=0 and batchId=0 are the ids the
        // reply's callback repeats. The page and scriptSessionId values are fixed.
        StringBuilder call = new StringBuilder("callCount=1\npage=/netframework/login.jsp\nhttpSessionId=" + sessionId()
                + "\nscriptSessionId=T\nc0-scriptName=" + script + "\nc0-methodName=" + method + "\nc0-id=0\n");
        for (String line : lines) {
            call.append(line).append('\n');
        }
        call.append("batchId=0\n");
        return text(send("/dwr/call/plaincall/" + script + "." + method + ".dwr", "text/plain", call.toString()));
    }

    private String login() throws Exception {
        return text(post("/login.do", "j_username", "admin", "j_password", "admin"));
    }

    private String insert(String nome, String processos) throws Exception {
        // The metaData entries ask for the new id to come from the SQ_SERVIDOR sequence.
        return text(post("/servidor.do", "acao", "insert", "nome", nome, "qtdProcessos", processos,
                "metaData(generatorType)", "sequence", "metaData(sequenceName)", "SQ_SERVIDOR"));
    }

    private void newBrowser() {
        // Without cookies the next request sends no JSESSIONID and starts a new session.
        cookies.getCookieStore().removeAll();
    }

    private String sessionId() {
        for (HttpCookie cookie : cookies.getCookieStore().getCookies()) {
            if ("JSESSIONID".equals(cookie.getName())) {
                return cookie.getValue();
            }
        }
        return "";
    }

    private HttpURLConnection get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        // getResponseCode sends the request and waits for the reply, so status and content type
        // are known before any body is read.
        status = connection.getResponseCode();
        contentType = connection.getContentType();
        return connection;
    }

    private HttpURLConnection post(String path, String... parameters) throws Exception {
        StringBuilder form = new StringBuilder();
        // Parameters come as name/value pairs, each URL-encoded as UTF-8; e.g. (acao, search,
        // nome, w2-) gives acao=search&nome=w2-. An odd count throws on the missing value.
        for (int i = 0; i < parameters.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(URLEncoder.encode(parameters[i], "UTF-8")).append('=').append(URLEncoder.encode(parameters[i + 1], "UTF-8"));
        }
        return send(path, "application/x-www-form-urlencoded", form.toString());
    }

    private HttpURLConnection send(String path, String type, String content) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", type);
        OutputStream out = connection.getOutputStream();
        out.write(content.getBytes(StandardCharsets.UTF_8));
        out.close();
        status = connection.getResponseCode();
        contentType = connection.getContentType();
        return connection;
    }

    private byte[] body(HttpURLConnection connection) throws Exception {
        // For status 400 and above getInputStream throws, so the error page is read from the error
        // stream instead.
        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private String text(HttpURLConnection connection) throws Exception {
        String text = new String(body(connection), StandardCharsets.UTF_8);
        assertEquals(text, 200, status);
        return text;
    }

    private static int count(String text, String part) {
        int count = 0;
        // The next search starts one past the last hit, so overlapping matches count: count("aaa",
        // "aa") is 2.
        for (int at = text.indexOf(part); at >= 0; at = text.indexOf(part, at + 1)) {
            count++;
        }
        return count;
    }

    private static String between(String text, String start, String end) {
        // Returns the text after the first start up to the next end; e.g. value="17" with start
        // value=" and end " gives 17.
        int from = text.indexOf(start) + start.length();
        return text.substring(from, text.indexOf(end, from));
    }
}
