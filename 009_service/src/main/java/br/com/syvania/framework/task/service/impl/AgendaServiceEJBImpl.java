package br.com.syvania.framework.task.service.impl;

import br.com.syvania.framework.core.bean.task.AgendaBean;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Session bean of the schedule maintenance service (AgendaServiceEJB / AgendaServiceEJBLocal),
 * with the member the SOX monthly schedule task calls.
 */
public class AgendaServiceEJBImpl extends AbstractTaskServiceEJBImpl {

	private static final long serialVersionUID = -2409232004744926530L;

	/**
	 * Grava em arquivo a planilha (xls) das agendas vigentes em algum momento do mes da data
	 * informada (iniciadas antes do fim do mes e sem vigencia ou com vigencia ate o inicio dele).
	 */
	public void getAgendaVigenteMensal(File arquivo, Date dataVigencia) {
		Calendar inicio = FilaServiceEJBImpl.inicioDoDia(dataVigencia);
		inicio.set(Calendar.DAY_OF_MONTH, 1);
		Calendar fim = (Calendar) inicio.clone();
		fim.add(Calendar.MONTH, 1);
		List<?> agendas = getSession().getNamedQuery(AgendaBean.LIST_AGENDA_MENSAL_BY_DT_INICIO_AND_DT_VIGENCIA)
				.setTimestamp("inicio", inicio.getTime()).setTimestamp("fim", fim.getTime()).list();
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet("Agendas");
		FilaServiceEJBImpl.linha(sheet, 0, "ID AGENDA", "TAREFA", "DESCRICAO", "CLASSE JAVA", "PERIODICIDADE", "INTERVALO", "STATUS",
				"USUARIO CRIADOR", "USUARIO DONO", "DATA INICIO", "DATA VIGENCIA", "QTD PROCESSADA", "OBSERVACAO");
		int i = 1;
		for (Object item : agendas) {
			AgendaBean agenda = (AgendaBean) item;
			FilaServiceEJBImpl.linha(sheet, i++, agenda.getId(), agenda.getTarefa().getNome(), agenda.getTarefa().getDescricao(),
					agenda.getTarefa().getClasseJava(), agenda.getPeriodicidade().getDescriptionKey(), agenda.getQtdHorasIntervalo(),
					agenda.getStatusAgenda() == null ? null : agenda.getStatusAgenda().getDescriptionKey(), agenda.getUsuarioCriador(),
					agenda.getUsuarioDono(), agenda.getDataInicio(), agenda.getDataVigencia(), agenda.getQtdProcessada(), agenda.getObservacao());
		}
		FilaServiceEJBImpl.escreve(workbook, arquivo);
	}
}
