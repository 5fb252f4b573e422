package br.com.syvania.framework.task.service.impl;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.core.bean.task.AnexoBean;
import br.com.syvania.framework.core.bean.task.FilaBean;
import br.com.syvania.framework.core.bean.task.ParametroFilaValoresBean;
import br.com.syvania.framework.core.bean.task.ServidorBean;
import br.com.syvania.framework.core.bean.task.constants.TaskConstants;
import br.com.syvania.framework.core.bean.task.types.StatusFila;
import br.com.syvania.framework.core.bean.task.types.TipoMovimento;
import br.com.syvania.framework.util.exception.BaseFailureException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Session bean of the queue service (FilaServiceEJB / FilaServiceEJBLocal), with the members the
 * task engine calls; the SimpleCad members (findByPrimaryKey, search ...) come from the base.
 */
public class FilaServiceEJBImpl extends AbstractTaskServiceEJBImpl {

	private static final long serialVersionUID = -3218816245377532465L;

	private static final Log log = LogFactory.getLog(FilaServiceEJBImpl.class);

	/** Status de filas que ocupam um processo do servidor. */
	static final List<StatusFila> STATUS_EM_EXECUCAO = Arrays.asList(StatusFila.ESPERA_INICIO, StatusFila.PROCESSANDO, StatusFila.CANCELANDO);

	/**
	 * Retorna, para as vagas livres do servidor (qtdProcessos menos as filas em execucao nele),
	 * as filas NOVA do servidor ou de classes que ele atende, por prioridade e data de
	 * submissao; cada uma passa a ESPERA_INICIO no servidor. Cada mapa tem idFila, usuarioDono
	 * e nomeClasseJava (classe java da tarefa).
	 */
	@SuppressWarnings("unchecked")
	public Collection<Map<String, Object>> popInfoStartTasks(ServidorBean servidorBean) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		ServidorBean servidor = (ServidorBean) getSession().get(ServidorBean.class, servidorBean.getId());
		long emExecucao = ((Number) getSession().getNamedQuery(FilaBean.LIST_QTD_PROC_BY_SERVER_BY_STATUS)
				.setParameter("idServidor", servidor.getId()).setParameterList("status", STATUS_EM_EXECUCAO).uniqueResult()).longValue();
		long livres = (servidor.getQtdProcessos() == null ? 0 : servidor.getQtdProcessos().longValue()) - emExecucao;
		if (livres <= 0) {
			return result;
		}
		List<FilaBean> filas = getSession().getNamedQuery(FilaBean.LIST_FILAS_PARA_PROCESSAR_BY_SERVIDOR_AND_CLASSE)
				.setParameter("status", StatusFila.NOVA).setParameter("idServidor", servidor.getId())
				.setMaxResults((int) livres).list();
		for (FilaBean fila : filas) {
			fila.setServidor(servidor);
			trocaStatus(StatusFila.ESPERA_INICIO, fila.getId(), null);
			Map<String, Object> info = new HashMap<String, Object>();
			info.put(TaskConstants.ID_FILA, fila.getId());
			info.put(TaskConstants.USUARIO_DONO, fila.getUsuarioDono());
			info.put(TaskConstants.NOME_CLASSE_JAVA, fila.getTarefa().getClasseJava());
			result.add(info);
		}
		return result;
	}

	/**
	 * Cancela as filas que o servidor deixou em execucao (parada do servidor).
	 */
	@SuppressWarnings("unchecked")
	public void cancelarFilasProcessando(Long servidorId) {
		List<FilaBean> filas = getSession().getNamedQuery(FilaBean.LIST_FILAS_PROCESSANDO_BY_SERVIDOR)
				.setParameter("idServidor", servidorId).setParameterList("status", STATUS_EM_EXECUCAO).list();
		for (FilaBean fila : filas) {
			trocaStatus(StatusFila.CANCELADO, fila.getId(), null);
			gravaMovimento(fila, TipoMovimento.CANCELADO, "Fila em execucao na parada do servidor " + servidorId);
		}
	}

	/**
	 * Troca o status; a mensagem da excecao, se houver, vai no movimento.
	 */
	public void updateFilaStatus(StatusFila status, Long filaId, Exception ex) {
		trocaStatus(status, filaId, ex == null ? null : String.valueOf(ex));
	}

	/**
	 * Troca o status; com notificate TRUE o controle Autosys da fila tambem e atualizado.
	 */
	public void updateFilaStatus(StatusFila status, Long filaId, Boolean notificate) {
		if (trocaStatus(status, filaId, null) != null && Boolean.TRUE.equals(notificate)) {
			getSession().flush();
			atualizaControleAutosys(filaId);
		}
	}

	/**
	 * CANCELANDO (pedido de cancelamento) ou CANCELADO.
	 */
	public Boolean isFilaCancelado(Long id) {
		FilaBean fila = (FilaBean) getSession().get(FilaBean.class, id);
		return Boolean.valueOf(fila != null && (StatusFila.CANCELANDO.equals(fila.getStatusFila()) || StatusFila.CANCELADO.equals(fila.getStatusFila())));
	}

	public void insertMovimento(Bean bean) {
		getSession().save(bean);
	}

	public void insertMovimento(FilaBean filaBean, TipoMovimento tipo, String notificar) {
		gravaMovimento((FilaBean) getSession().load(FilaBean.class, filaBean.getId()), tipo, notificar);
	}

	public void insertAnexo(AnexoBean anexoBean) {
		anexoBean.setFila((FilaBean) getSession().load(FilaBean.class, anexoBean.getFila().getId()));
		getSession().save(anexoBean);
	}

	public void insertParamterValorFila(ParametroFilaValoresBean bean) {
		getSession().save(bean);
	}

	public void updateParamterValorFila(ParametroFilaValoresBean bean) {
		getSession().merge(bean);
	}

	/**
	 * Filas submetidas no dia da data informada.
	 */
	@SuppressWarnings("unchecked")
	public Collection<FilaBean> getFilasByDataSubmissaoDiario(Date dataSubmissao) {
		Calendar inicio = inicioDoDia(dataSubmissao);
		Calendar fim = (Calendar) inicio.clone();
		fim.add(Calendar.DAY_OF_MONTH, 1);
		return getSession().getNamedQuery(FilaBean.LIST_FILAS_BY_DATA_SUBMISSAO)
				.setTimestamp("inicio", inicio.getTime()).setTimestamp("fim", fim.getTime()).list();
	}

	/**
	 * Grava em arquivoCSV a planilha (xls) das filas submetidas no mes da data informada.
	 */
	public void getFilasByDataSubmissaoMensal(File arquivoCSV, Date mes) {
		Calendar inicio = inicioDoDia(mes);
		inicio.set(Calendar.DAY_OF_MONTH, 1);
		Calendar fim = (Calendar) inicio.clone();
		fim.add(Calendar.MONTH, 1);
		List<?> filas = getSession().getNamedQuery(FilaBean.LIST_FILAS_BY_DATA_SUBMISSAO)
				.setTimestamp("inicio", inicio.getTime()).setTimestamp("fim", fim.getTime()).list();
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet("Filas");
		linha(sheet, 0, "ID FILA", "TAREFA", "DESCRICAO", "CLASSE JAVA", "STATUS", "USUARIO CRIADOR", "USUARIO DONO",
				"DATA SUBMISSAO", "DATA INICIO", "DATA FIM");
		int i = 1;
		for (Object item : filas) {
			FilaBean fila = (FilaBean) item;
			linha(sheet, i++, fila.getId(), fila.getTarefa().getNome(), fila.getTarefa().getDescricao(), fila.getTarefa().getClasseJava(),
					fila.getStatusFila().getDescriptionKey(), fila.getUsuarioCriador(), fila.getUsuarioDono(), fila.getDataSubmissao(),
					fila.getDataInicio(), fila.getDataFim());
		}
		escreve(workbook, arquivoCSV);
	}

	static Calendar inicioDoDia(Date data) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(data);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	/**
	 * Uma linha da planilha; datas no formato dd/MM/yyyy HH:mm:ss.
	 */
	static void linha(HSSFSheet sheet, int numero, Object... valores) {
		HSSFRow row = sheet.createRow(numero);
		java.text.SimpleDateFormat formato = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		for (int i = 0; i < valores.length; i++) {
			Object valor = valores[i];
			String texto = valor == null ? "" : valor instanceof Date ? formato.format((Date) valor) : String.valueOf(valor);
			row.createCell(i).setCellValue(texto);
		}
	}

	static void escreve(HSSFWorkbook workbook, File arquivo) {
		OutputStream out = null;
		try {
			out = new FileOutputStream(arquivo);
			workbook.write(out);
		} catch (Exception e) {
			log.error("Erro ao gravar a planilha " + arquivo, e);
			throw new BaseFailureException(e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignore) {
				}
			}
		}
	}
}
