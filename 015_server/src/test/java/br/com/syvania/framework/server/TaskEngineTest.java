/*
 * Drives the engine end to end. start launches a TaskServer on a free port and writes the class,
 * server capacity, tasks, queue entries and one schedule straight into the database through JDBC.
 * Each test then polls until its entry reaches a final status and checks statuses, movement rows,
 * parameters and attachment files. The nested task classes are what the engine loads by the
 * CLASSEJAVA names written here, each producing one outcome. The filas map is the only state the
 * tests share and is filled only in start, before any test runs.
 */
package br.com.syvania.framework.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import br.com.syvania.framework.core.bean.task.types.StatusFila;
import br.com.syvania.framework.core.task.AbstractNetFrameworkTask;
import br.com.syvania.framework.core.task.GroupTask;
import br.com.syvania.framework.core.task.execption.TaskParcialCompleteException;
import br.com.syvania.framework.util.attachments.messages.AttachmentMessageLevel;
import br.com.syvania.framework.util.attachments.messages.BasicAttachmentMessage;
import br.com.syvania.framework.util.reporting.ReportContentType;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import net.sf.jasperreports.engine.JasperCompileManager;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Queue entries written to the program's database are run by the started task engine
 * (StartupTask polls every TASK_SLEEP_TIMEOUT, 10 s). All entries are queued at the start so that
 * they run side by side; each test waits for its own outcome.
 */
public class TaskEngineTest {

    /**
     * Two minutes (120000 ms): the deadline of every poll loop here and the longest the Espera
     * task waits for a cancel.
     */
    private static final long ESPERA = 120000;

    private static TaskServer server;

    private static DataSource dataSource;

    private static long idClasse;

    /**
     * ID_SERVIDOR of the localhost row; anexo reads the attachment directory from it.
     */
    private static long idServidor;

    /**
     * Maps a label to the id created for it in start; each value is a TB_FILA id except "agenda",
     * which holds a TB_AGENDA id.
     */
    private static final Map<String, Long> filas = new HashMap<String, Long>();

    @BeforeClass
    public static void start() throws Exception {
        // Compiles the report before the server starts, writing the .jasper into
        // target/test-classes, the test classpath output.
        JasperCompileManager.compileReportToFile(new File("src/test/resources/relatorio.jrxml").getPath(), "target/test-classes/relatorio.jasper");
        // Set before the TaskServer is constructed, since the constructor copies system properties
        // only once; 0 lets Jetty bind a free port.
        System.setProperty("server.port", "0");
        server = new TaskServer();
        server.start();
        // The plain InitialContext resolves through MockEJB's factory that start installed, so
        // this is the data source the engine uses; jdbc/NETFrameworkDS must be the db.jndi
        // setting.
        dataSource = (DataSource) new InitialContext().lookup("jdbc/NETFrameworkDS");
        // Needs an existing TB_SERVIDOR row named localhost; with none, uma returns null and
        // longValue throws NullPointerException.
        idServidor = ((Number) uma("select ID_SERVIDOR from TB_SERVIDOR where NOME = 'localhost'")).longValue();
        sql("update TB_SERVIDOR set QTDPROCESSOS = 10 where ID_SERVIDOR = ?", idServidor);
        idClasse = seq("SQ_CLASSE");
        sql("insert into TB_CLASSE (ID_CLASSE, NOME) values (?, ?)", idClasse, "TESTE");
        // Links class TESTE to the localhost server with QUANTIDADEPROCESSOS 10; every task and
        // entry below uses this class.
        sql("insert into TB_ATENDE (ID_ATENDE, ID_CLASSE, ID_SERVIDOR, QUANTIDADEPROCESSOS) values (?, ?, ?, ?)", seq("SQ_ATENDE"), idClasse, idServidor, 10L);

        long historico = tarefa("HISTORICO", "br.com.syvania.framework.task.filas.HistoricoFilasTask");
        // 40 * 86400000L = 3456000000 ms, past the int range, hence the long suffix; 40 days is
        // older than the 5 days given to the history entry, so the history task has an old
        // COMPLETO entry to move.
        Timestamp antiga = new Timestamp(System.currentTimeMillis() - 40 * 86400000L);
        filas.put("antiga", fila(tarefa("ANTIGA", Sucesso.class.getName()), antiga));
        sql("update TB_FILA set STATUSFILA = ? where ID_FILA = ?", StatusFila.COMPLETO.getValue(), filas.get("antiga"));
        // Popped first, in one pass: a class that does not exist, then a good entry.
        Timestamp antes = new Timestamp(System.currentTimeMillis() - 60000);
        filas.put("desconhecida", fila(tarefa("DESCONHECIDA", "br.com.syvania.inexistente.Tarefa"), antes, "j_identity_base", "TASK"));
        // One second after the unknown class, so it orders right behind it; entries with a null
        // time get the current time.
        filas.put("seguinte", fila(tarefa("SEGUINTE", Sucesso.class.getName()), new Timestamp(antes.getTime() + 1000), "j_identity_base", "TASK"));
        filas.put("historico", fila(historico, null, "NUMERO_DIAS_DISPONIVEL", "5", "j_identity_base", "TASK"));
        filas.put("diario", fila(tarefa("SOX_DIARIO", "br.com.syvania.framework.task.auditoria.SOXPCPDiarioTask"), null, "paramDate",
                "01/01/2026 10:00:00", "j_identity_base", "TASK"));
        filas.put("mensal", fila(tarefa("SOX_MENSAL", "br.com.syvania.framework.task.auditoria.SOXPCPMensalTask"), null, "j_identity_base", "TASK"));
        filas.put("agendaMensal", fila(tarefa("SOX_AGENDA", "br.com.syvania.framework.task.auditoria.SOXPCPMensalAgendaTask"), null,
                "j_identity_base", "TASK"));
        filas.put("sucesso", fila(tarefa("SUCESSO", Sucesso.class.getName()), null, "entrada", "1", "j_identity_base", "TASK"));
        filas.put("falha", fila(tarefa("FALHA", Falha.class.getName()), null, "j_identity_base", "TASK"));
        filas.put("semDono", fila(tarefa("SEM_DONO", Sucesso.class.getName()), null, "j_identity_base", "TASK"));
        // Changes the owner after insertion, since fila always writes admin.
        sql("update TB_FILA set USUARIODONO = 'ninguem' where ID_FILA = ?", filas.get("semDono"));
        filas.put("parcial", fila(tarefa("PARCIAL", Parcial.class.getName()), null, "j_identity_base", "TASK"));
        filas.put("espera", fila(tarefa("ESPERA", Espera.class.getName()), null, "j_identity_base", "TASK"));
        filas.put("segue", fila(tarefa("SEGUE", Segue.class.getName()), null, "j_identity_base", "TASK"));
        // GRUPO gets a task row but no queue entry; Segue queues it by this name at run time.
        tarefa("GRUPO", Grupo.class.getName());
        filas.put("relatorio", fila(tarefa("RELATORIO", Relatorio.class.getName()), null, "j_identity_base", "TASK"));
        // The schedule starts one second in the past, so it is already due when the engine first
        // looks.
        long agenda = seq("SQ_AGENDA");
        sql("insert into TB_AGENDA (ID_AGENDA, ID_CLASSE, ID_TAREFA, PRIORIDADE, DATAINICIO, PERIODICIDADE, USUARIODONO, STATUSAGENDA) "
                + "values (?, ?, ?, 1, ?, 0, 'admin', 1)", agenda, idClasse, tarefa("AGENDADA", Sucesso.class.getName()),
                new Timestamp(System.currentTimeMillis() - 1000));
        sql("insert into TB_PARAMETRO_AGENDA (ID_AGENDA, NOME_PARAMETRO, VALOR) values (?, 'j_identity_base', 'TASK')", agenda);
        filas.put("agenda", agenda);
    }

    @AfterClass
    public static void stop() {
        // Stops Jetty, closes the pool and reverts the JNDI factory once all tests are done.
        server.stop();
    }

    @Test
    public void aTaskRunsItsPhasesUnderItsOwnerAndLeavesBothLogs() throws Exception {
        // Entry with entrada 1 owned by admin, so Sucesso stores ok:1:admin.
        long id = filas.get("sucesso");
        assertEquals(StatusFila.COMPLETO, espera(id));
        // Only presence is checked below: each phase and status key must appear among the movement
        // descriptions.
        List<Object> movimentos = lista("select DESCRICAO from TB_MOVIMENTO_FILA where ID_FILA = ? order by ID_MOVIMENTO_FILA", id);
        for (String fase : new String[] { "phase.fila.pre.action", "phase.fila.action", "phase.fila.pos.action", "phase.fila.reports",
                "phase.fila.processed", "status.fila.processando", "status.fila.completo" }) {
            assertTrue(fase + " em " + movimentos, movimentos.contains(fase));
        }
        assertEquals("ok:1:admin", uma("select VALOR from TB_PARAMETRO_FILA_VALORES where ID_FILA = ? and NOME_PARAMETRO = 'resultado'", id));
        // The BasicAttachmentMessage lands in the business log and the plain string in the
        // technical log.
        assertTrue(anexo(id, "LOG NEGOCIO").contains("mensagem pelo log4j"));
        assertTrue(anexo(id, "LOG TECNICO").contains("mensagem tecnica da tarefa"));
    }

    @Test
    public void aFailingTaskEndsFalhouWithItsMessage() throws Exception {
        long id = filas.get("falha");
        assertEquals(StatusFila.FALHOU, espera(id));
        assertTrue(anexo(id, "LOG NEGOCIO").contains("falha proposital"));
        assertTrue(anexo(id, "LOG TECNICO").contains("falha proposital"));
        // An owner the realm does not know is not logged in: the entry fails before the task runs.
        id = filas.get("semDono");
        assertEquals(StatusFila.FALHOU, espera(id));
        assertEquals(null, uma("select ID_ANEXO from TB_ANEXO where ID_FILA = ?", id));
    }

    @Test
    public void anUnknownTaskClassFailsAndTheRestOfItsPassRuns() throws Exception {
        // Both entries are taken in the same pass; the failure of the first does not keep the
        // second from completing.
        assertEquals(StatusFila.FALHOU, espera(filas.get("desconhecida")));
        assertEquals(StatusFila.COMPLETO, espera(filas.get("seguinte")));
    }

    @Test
    public void aPartialTaskEndsCompletoParcial() throws Exception {
        // Parcial throws TaskParcialCompleteException, which ends the entry COMPLETO_PARCIAL
        // instead of FALHOU.
        assertEquals(StatusFila.COMPLETO_PARCIAL, espera(filas.get("parcial")));
    }

    @Test
    public void aCancelRequestEndsCancelado() throws Exception {
        long id = filas.get("espera");
        long limite = System.currentTimeMillis() + ESPERA;
        // Waits until the engine is running Espera, whose loop checks the status every 200 ms;
        // after ESPERA the request is written anyway.
        while (status(id) != StatusFila.PROCESSANDO && System.currentTimeMillis() < limite) {
            Thread.sleep(200);
        }
        // The cancel request is only this status written to the row; Espera's loop stops once it
        // reads CANCELANDO.
        sql("update TB_FILA set STATUSFILA = ? where ID_FILA = ?", StatusFila.CANCELANDO.getValue(), id);
        assertEquals(StatusFila.CANCELADO, espera(id));
        assertTrue(anexo(id, "LOG NEGOCIO").contains("cancelamento da tarefa"));
    }

    @Test
    public void aFollowUpTaskIsQueuedAndRuns() throws Exception {
        long id = filas.get("segue");
        assertEquals(StatusFila.COMPLETO, espera(id));
        // The follow-up is found by its parent link; Segue passed entrada 7, hence ok:7:admin.
        long filha = ((Number) uma("select ID_FILA from TB_FILA where ID_FILA_PAI = ?", id)).longValue();
        assertEquals(StatusFila.COMPLETO, espera(filha));
        assertEquals("ok:7:admin", uma("select VALOR from TB_PARAMETRO_FILA_VALORES where ID_FILA = ? and NOME_PARAMETRO = 'resultado'", filha));
        // The follow-up is a GroupTask, alone in the group of its parent: the group ends well.
        assertEquals("sucesso", uma("select VALOR from TB_PARAMETRO_FILA_VALORES where ID_FILA = ? and NOME_PARAMETRO = 'grupo'", filha));
    }

    @Test
    public void aDueScheduleBecomesAQueueEntryThatRuns() throws Exception {
        long limite = System.currentTimeMillis() + ESPERA;
        Object fila = null;
        // Polls every 500 ms until an entry made from the due schedule exists or ESPERA runs out.
        while (fila == null && System.currentTimeMillis() < limite) {
            Thread.sleep(500);
            fila = uma("select ID_FILA from TB_FILA where ID_AGENDA = ?", filas.get("agenda"));
        }
        assertEquals(StatusFila.COMPLETO, espera(((Number) fila).longValue()));
    }

    @Test
    public void generateReportAttachesAPdf() throws Exception {
        long id = filas.get("relatorio");
        assertEquals(StatusFila.COMPLETO, espera(id));
        // A PDF file begins with %PDF; the CSV holds just the TITULO parameter, "Fila " plus the
        // entry id.
        assertTrue(anexo(id, "relatorio de teste").startsWith("%PDF"));
        assertEquals("Fila " + id, anexo(id, "relatorio csv").trim());
    }

    @Test
    public void soxTasksWriteAndAttachTheirFiles() throws Exception {
        long diario = filas.get("diario");
        assertEquals(StatusFila.COMPLETO, espera(diario));
        // The daily file must start with its header line; the monthly files need only be
        // non-empty.
        assertTrue(anexo(diario, "PCP diario de 01/01/2026").startsWith("DATA;HORA;JOBNAME;DESCRICAO;RETURN CODE;STATUS"));
        long mensal = filas.get("mensal");
        assertEquals(StatusFila.COMPLETO, espera(mensal));
        assertTrue(anexo(mensal, "PCP mensal de filas").length() > 0);
        long agendaMensal = filas.get("agendaMensal");
        assertEquals(StatusFila.COMPLETO, espera(agendaMensal));
        assertTrue(anexo(agendaMensal, "PCP mensal de agendas").length() > 0);
    }

    @Test
    public void historyTaskMovesOldEntries() throws Exception {
        long id = filas.get("historico");
        assertEquals(StatusFila.COMPLETO, espera(id));
        assertTrue(anexo(id, "LOG NEGOCIO").contains("Migracao das filas para o historico concluida"));
        // The old entry leaves TB_FILA and appears in TB_FILA_HISTORICO under the same id.
        assertEquals(null, uma("select ID_FILA from TB_FILA where ID_FILA = ?", filas.get("antiga")));
        assertEquals("ANTIGA", uma("select NOMETAREFA from TB_FILA_HISTORICO where ID_FILA_HISTORICO = ?", filas.get("antiga")));
    }

    // ------------------------------------------------------------------ the test tasks

    public static class Sucesso extends AbstractNetFrameworkTask {
        private static final long serialVersionUID = 1L;

        public Sucesso(Long idFila) {
            super(idFila);
        }

        /**
         * Writes one message to each log and stores a result built from the entrada parameter and
         * the owner's user id.
         */
        protected void executeTaskProcess() {
            log.info(new BasicAttachmentMessage("mensagem pelo log4j", AttachmentMessageLevel.INFO));
            log.info("mensagem tecnica da tarefa");
            addParameter("resultado", "ok:" + getParameterInteger("entrada") + ":" + getUserInfo().getUserId());
        }

        protected String getAttachmentPrefixo() {
            return "SUCESSO";
        }
    }

    public static class Falha extends Sucesso {
        private static final long serialVersionUID = 1L;

        public Falha(Long idFila) {
            super(idFila);
        }

        /**
         * The failure test finds this message in both logs.
         */
        protected void executeTaskProcess() {
            throw new IllegalStateException("falha proposital");
        }
    }

    public static class Parcial extends Sucesso {
        private static final long serialVersionUID = 1L;

        public Parcial(Long idFila) {
            super(idFila);
        }

        protected void executeTaskProcess() {
            throw new TaskParcialCompleteException("parte dos registros");
        }
    }

    public static class Espera extends Sucesso {
        private static final long serialVersionUID = 1L;

        public Espera(Long idFila) {
            super(idFila);
        }

        /**
         * Checks the entry's status every 200 ms until it is CANCELANDO or ESPERA passes; an
         * interrupt ends the task at once.
         */
        protected void executeTaskProcess() {
            long limite = System.currentTimeMillis() + ESPERA;
            while (getFila().getStatusFila() != StatusFila.CANCELANDO && System.currentTimeMillis() < limite) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    public static class Segue extends Sucesso {
        private static final long serialVersionUID = 1L;

        public Segue(Long idFila) {
            super(idFila);
        }

        protected void executeTaskProcess() {
            HashMap<String, String> parametros = new HashMap<String, String>();
            parametros.put("entrada", "7");
            // Queues GRUPO for admin with entrada 7 on the db service named by the current prefix
            // plus TASK.
            submitTaskToFila("GRUPO", parametros, "admin", getPrefixoDbService() + "TASK");
        }
    }

    public static class Grupo extends Sucesso implements GroupTask {
        private static final long serialVersionUID = 1L;

        public Grupo(Long idFila) {
            super(idFila);
        }

        /**
         * The follow-up test reads the grupo parameter set here to see that the group ended well.
         */
        public void onGroupSucsess() {
            addParameter("grupo", "sucesso");
        }

        public void onGroupError() {
            addParameter("grupo", "erro");
        }
    }

    public static class Relatorio extends Sucesso {
        private static final long serialVersionUID = 1L;

        public Relatorio(Long idFila) {
            super(idFila);
        }

        /**
         * Left empty: the output this task is checked for comes from processReport.
         */
        protected void executeTaskProcess() {
        }

        public void processReport() {
            Map<String, Object> parametros = new HashMap<String, Object>();
            parametros.put("TITULO", "Fila " + getIdFila());
            // The same report and parameters rendered twice, as PDF and as CSV; the descriptions
            // are what anexo later matches by prefix.
            generateReport("relatorio", parametros, ReportContentType.PDF, "RELATORIO", "relatorio de teste", Boolean.FALSE);
            generateReport("relatorio", parametros, ReportContentType.CSV, "RELATORIO", "relatorio csv", Boolean.FALSE);
        }
    }

    // ------------------------------------------------------------------ database

    private static long tarefa(String nome, String classeJava) throws Exception {
        // Task row with STATUS 1 and default priority 1 in class TESTE; classeJava is the class
        // name the engine is given to load.
        long id = seq("SQ_TAREFA");
        sql("insert into TB_TAREFA (ID_TAREFA, ID_CLASSE, STATUS, NOME, DESCRICAO, CLASSEJAVA, PRIORIDADEPADRAO) values (?, ?, 1, ?, ?, ?, 1)", id,
                idClasse, nome, "Tarefa " + nome, classeJava);
        return id;
    }

    /** A NOVA queue entry of admin with its parameters (name, value pairs). */
    private static long fila(long tarefa, Timestamp submissao, String... parametros) throws Exception {
        // A null submission time is replaced by the current time.
        long id = seq("SQ_FILA");
        sql("insert into TB_FILA (ID_FILA, ID_CLASSE, ID_TAREFA, STATUSFILA, PRIORIDADE, DATASUBMISSAO, USUARIOCRIADOR, USUARIODONO) "
                + "values (?, ?, ?, ?, 1, ?, 'admin', 'admin')", id, idClasse, tarefa, StatusFila.NOVA.getValue(),
                submissao != null ? submissao : new Timestamp(System.currentTimeMillis()));
        // Parameters come as name, value pairs: i steps by two, so an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < parametros.length; i += 2) {
            sql("insert into TB_PARAMETRO_FILA_VALORES (ID_FILA, NOME_PARAMETRO, VALOR) values (?, ?, ?)", id, parametros[i], parametros[i + 1]);
        }
        return id;
    }

    private static StatusFila status(long id) throws Exception {
        // Reads the stored status code and maps it back through StatusFila.getStatusByValue.
        return StatusFila.getStatusByValue(((Number) uma("select STATUSFILA from TB_FILA where ID_FILA = ?", id)).intValue());
    }

    /** Waits for the entry to end and returns its final status. */
    private static StatusFila espera(long id) throws Exception {
        long limite = System.currentTimeMillis() + ESPERA;
        StatusFila status = status(id);
        // Polls every 300 ms while the status is neither success nor error; once ESPERA passes it
        // stops, and the status returned may still be a running one, failing the caller's
        // assertion.
        while (!(status.isSucesso() || status.isError()) && System.currentTimeMillis() < limite) {
            Thread.sleep(300);
            status = status(id);
        }
        // The engine writes the attachments after the final status; wait for the run to end.
        Thread.sleep(1500);
        return status(id);
    }

    /** The content of the entry's attachment whose description starts so (zip entries unpacked). */
    private static String anexo(long id, String descricao) throws Exception {
        // Matched by prefix with LIKE, the first row winning; with no match nome is null and new
        // File throws NullPointerException.
        String nome = (String) uma("select NOMEANEXO from TB_ANEXO where ID_FILA = ? and DESCRICAOANEXO like ?", id, descricao + "%");
        String caminho = (String) uma("select CAMINHOANEXOS from TB_SERVIDOR where ID_SERVIDOR = ?", idServidor);
        File arquivo = new File(caminho, nome);
        assertTrue(arquivo + " ausente", arquivo.isFile());
        if (!nome.endsWith(".zip")) {
            // ISO-8859-1 maps each byte to one char, so any content reads without decoding errors.
            return FileUtils.readFileToString(arquivo, "ISO-8859-1");
        }
        // Only the first entry of the zip is read.
        ZipInputStream zip = new ZipInputStream(new FileInputStream(arquivo));
        try {
            zip.getNextEntry();
            return IOUtils.toString(zip, "ISO-8859-1");
        } finally {
            zip.close();
        }
    }

    private static long seq(String sequencia) throws Exception {
        // A sequence name cannot be a bind parameter, so it goes into the SQL text: seq("SQ_FILA")
        // runs select SQ_FILA.nextval from dual.
        return ((Number) uma("select " + sequencia + ".nextval from dual")).longValue();
    }

    private static Object uma(String sql, Object... valores) throws Exception {
        List<Object> lista = lista(sql, valores);
        // First column of the first row, or null when the query returns no row.
        return lista.isEmpty() ? null : lista.get(0);
    }

    private static List<Object> lista(String sql, Object... valores) throws Exception {
        // Each call borrows its own connection and gives it back in finally, so the helpers never
        // share one.
        Connection conexao = dataSource.getConnection();
        try {
            PreparedStatement comando = conexao.prepareStatement(sql);
            for (int i = 0; i < valores.length; i++) {
                // JDBC parameters are 1-based, hence i + 1.
                comando.setObject(i + 1, valores[i]);
            }
            ResultSet resultado = comando.executeQuery();
            List<Object> lista = new ArrayList<Object>();
            while (resultado.next()) {
                lista.add(resultado.getObject(1));
            }
            return lista;
        } finally {
            conexao.close();
        }
    }

    private static void sql(String sql, Object... valores) throws Exception {
        Connection conexao = dataSource.getConnection();
        try {
            PreparedStatement comando = conexao.prepareStatement(sql);
            for (int i = 0; i < valores.length; i++) {
                comando.setObject(i + 1, valores[i]);
            }
            // Runs one insert or update; no commit is issued here.
            comando.executeUpdate();
        } finally {
            conexao.close();
        }
    }
}
