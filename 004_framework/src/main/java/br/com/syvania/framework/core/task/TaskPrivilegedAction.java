/*
 * Runs one BaseTask inside an authenticated subject and captures a per-run technical log file that
 * is attached to the task afterwards. The caller must call setSubject before run, because run
 * looks for the principal whose name matches the task's login user name. run opens the log stream
 * and places it in the log4j MDC, then calls processTask. In finally it closes, zips and attaches
 * the file. TRUE is returned only when processTask completes; an exception from it passes through
 * the finally before propagating.
 */
package br.com.syvania.framework.core.task;

import br.com.syvania.framework.auth.util.jaas.SecurityParametersEnum;
import br.com.syvania.framework.core.bean.task.ServidorBean;
import br.com.syvania.framework.core.task.attachments.AttachmentFileManager;
import br.com.syvania.framework.util.io.ZipUtils;
import br.com.syvania.framework.web.authentication.SubjectAwarePrivilegedAction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.security.Principal;
import java.util.Date;

import javax.security.auth.Subject;

import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.MDC;

public class TaskPrivilegedAction implements SubjectAwarePrivilegedAction<Object> {

	private BaseTask task;

	private OutputStream logOutputStream = null;

	private File logFile;

	private Subject subject;

	private static Log log = LogFactory.getLog(TaskPrivilegedAction.class);

	public TaskPrivilegedAction(BaseTask task) {
		this.task = task;
	}

	public Object run() {

		Boolean processoOk = Boolean.FALSE;

		try {
			for (Principal principal : subject.getPrincipals()) {
				// If no principal matches, setPrincipal is not called and the task runs with
				// whatever principal it already had.
				if (principal.getName().equals(task.getLoginParamsUserTask().get(SecurityParametersEnum.IDENTIFICATION_USERNAME.identifier))) {
					task.setPrincipal(principal);
					break;
				}
			}

			prepareTechnicalLogStream();
			task.processTask();
			processoOk = Boolean.TRUE;
			return processoOk;

		} finally {
			closeTechnicalLogStream();
		}
	}

	private void prepareTechnicalLogStream() {
		logOutputStream = getTechnicalLogStream();
		if (logOutputStream != null) {
			OutputStreamWriter outputStreamWriter = new OutputStreamWriter(logOutputStream);
			try {
				outputStreamWriter.write("##################################################### \r\n");
				outputStreamWriter.write("### Log técnico da execução do job " + task.getIdFila() + " ###\r\n");
				outputStreamWriter.write("###                INICIO DE ARQUIVO\t            ### \r\n");
				outputStreamWriter.write("##################################################### \r\n");

				outputStreamWriter.flush();
			} catch (Exception e) {
				log.error("Erro ao tentar escrever cabeçalho do log tecnico!", e);
			}
			// The stream is kept in the thread's MDC under MDC_THREADLOCAL_OUTPUT_STREAM.
			// closeTechnicalLogStream removes it, so a reused pool thread does not carry it into
			// the next task.
			MDC.put("MDC_THREADLOCAL_OUTPUT_STREAM", logOutputStream);
		} else {
			log.warn("Nao foi possivel criar/encontrar o arquivo para logging de informacoes tecnicas!");
		}
	}

	/**
	 * Creates the file only once per action, after making missing parent folders, and opens it in
	 * append mode. Any failure yields null, and the task then runs without a technical file.
	 */
	private OutputStream getTechnicalLogStream() {
		if (logOutputStream == null) {
			try {
				ServidorBean servidorDTO = task.getServidor();
				logFile = AttachmentFileManager.getInstance().createDistinctLogicoFile("FILA_" + task.getIdFila(), ".log", task.getModuleName(), servidorDTO);
				logFile.getParentFile().mkdirs();
				logOutputStream = new FileOutputStream(logFile, true);

			} catch (FileNotFoundException e) {
				if (log.isDebugEnabled()) {
					log.error("Erro ao tentar criar um FileOutputStream para log!", e);
				}
				return null;
			} catch (Exception e) {
				log.error("Erro ao tentar criar um FileOutputStream para log!", e);
				logOutputStream = null;
			}
		}
		return logOutputStream;
	}

	protected void closeTechnicalLogStream() {
		logOutputStream = getTechnicalLogStream();

		if (logOutputStream != null) {
			MDC.remove("MDC_THREADLOCAL_OUTPUT_STREAM");
			try {
				logOutputStream.flush();
			} catch (IOException e) {
				log.error("Erro ao tentar efetuar flush() no OutputStream!", e);
			}

			try {
				logOutputStream.close();
			} catch (IOException e) {
				log.error("Erro ao tentar fechar OutputStream!", e);
			}

			// The zip takes the log's name with .log replaced by .zip, in the same folder. On
			// success the plain log is deleted. If zipping fails, the partial zip is removed and
			// the plain log is attached instead.
			String zipLogFileName = logFile.getName().replace(".log", ".zip");

			File zipLogFile = new File(logFile.getParentFile(), zipLogFileName);

			File anexoFile = zipLogFile;

			// Compactando
			try {
				ZipUtils.zipFile(zipLogFile, logFile);
				if (logFile.exists()) {
					logFile.delete();
				}
			} catch (Exception exception) {
				log.error("Erro ao tentar compactar o anexo.", exception);
				anexoFile = logFile;
				if (zipLogFile.exists()) {
					zipLogFile.delete();
				}
			}

			try {
				if (logFile != null) {
					// The attachment title holds the fila id and the current time as dd/MM/yyyy
					// HH:mm:ss. Attach failures are only logged, so they never change run's
					// result.
					task.insertAttachment("LOG TECNICO : FILA " + task.getIdFila() + " : " + DateFormatUtils.format(new Date(), "dd/MM/yyyy HH:mm:ss"), anexoFile);
				}
			} catch (Exception e) {
				log.error("Erro ao tentar notificar anexo. ", e);
			}
		} else {
			if (log.isDebugEnabled()) {
				log.warn("Nao foi possivel encontrar outputstream para finalizar log!");
			}
		}
	}

	// Subject autenticado usado para localizar o principal do usuario da task
	public void setSubject(Subject subject) {
		this.subject = subject;
	}

}
