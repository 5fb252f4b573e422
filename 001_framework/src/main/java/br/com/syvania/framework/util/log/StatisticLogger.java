package br.com.syvania.framework.util.log;

import br.com.syvania.framework.bootstrap.log.interfaces.IAppenderMessage;
import br.com.syvania.framework.bootstrap.log.interfaces.IStatisticHolder;
import br.com.syvania.framework.util.attachments.messages.AttachmentMessageLevel;
import br.com.syvania.framework.util.attachments.messages.StatisticAttachmentMessage;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.MDC;

/**
 * Disponibiliza métodos para iniciar uma coleção de estatísticas, o método
 * {@link #incrementStatistic(String)} deve ser utilizado na aplicação para
 * guardor todas as estatísticas que devem ser monitoradas, no fim deste
 * processo de coletar as estatística é necessário utilizar o método
 * {@link #finishStatisticCollector()} para poder guardador este estatística
 * dentro do gerenciador do log, desta maneira sempre uma nova estatística deve
 * esta começar um coleção de estatística e depois terminar uma captura de
 * estatística.
 * 
 * 
 */
public class StatisticLogger {

	/**
	 * Chave dentro do MAP
	 */
	private static final String KEY_STATISTIC_HOLDER = "NETFRAMEWORK_STATISTIC_HOLDER";

	private static Log logger = LogFactory.getLog(StatisticLogger.class);

	/**
	 * Inicia uma nova coleção de estatísticas.
	 * 
	 * @param statisticHolder
	 *            repositório de todas as estáticas utilizados para a geração do
	 *            log.
	 */
	public static void startStatisticCollector(IStatisticHolder statisticHolder) {
		// The log4j MDC is per thread, so only the calling thread sees this holder. A second start
		// on the same thread replaces the first.
		MDC.put(KEY_STATISTIC_HOLDER, statisticHolder);
	}

	/**
	 * Depois de chamar o método, será impossível incrementar um estatística
	 * através do método {@link #incrementStatistic(String)} ou
	 * {@link #incrementStatistic(String, int)}, para isso deve ser realizado um
	 * start novamente para iniciar uma nova estatística.
	 * 
	 * @return mensagem com as estatísticas armazenadas, ou null se não houver nenhuma.
	 */
	public static IAppenderMessage finishStatisticCollector() {
		StatisticAttachmentMessage attachmentMessage = null;
		try {
			// Null if no collector was started on this thread. An empty holder also yields a null
			// message.
			IStatisticHolder statisticHolder = (IStatisticHolder) MDC.get(KEY_STATISTIC_HOLDER);
			if (statisticHolder != null && !statisticHolder.isEmpty()) {
				attachmentMessage = new StatisticAttachmentMessage(statisticHolder.getStatisticName(),
						AttachmentMessageLevel.STATISTIC);

				// For a StatisticHolder these are the sorted "name : count" lines.
				attachmentMessage.addMessages(statisticHolder.values());
			}

			// The finally block clears the holder even if building the message fails, so the next
			// collection starts fresh.
			return attachmentMessage;
		} finally {
			// Remove o attributo do gerenciador assim evita adicionar ou
			// inicia-lo através do método
			// incrementStatistic(String) ou incrementStatistic(String, int),
			// para garantir uma estatística válida por thread.
			MDC.remove(KEY_STATISTIC_HOLDER);
		}
	}

	/**
	 * Incrementa a quantidade em uma estáticas gravada sob determinado tipo.
	 * Caso não exista, cria uma.
	 * 
	 * @param type
	 *            Tipo de estatística a ser incrementado.
	 */
	public static void incrementStatistic(String type) {
		incrementStatistic(type, 1);
	}

	/**
	 * Incrementa a quantidade em uma estáticas gravada sob determinado tipo.
	 * Caso não exista, cria uma.
	 * 
	 * @param type
	 *            Tipo de estatística a ser incrementado.
	 * @param quantity
	 *            Quantidade de itens para incrementar o estatística.
	 */
	public static void incrementStatistic(String type, int quantity) {
		// Without a started collector, increments are dropped with only a warning.
		IStatisticHolder statisticHolder = (IStatisticHolder) MDC.get(KEY_STATISTIC_HOLDER);
		if (statisticHolder != null) {
			// Recupera a quantidade atual.
			Integer count = (Integer) statisticHolder.get(type);
			if (count == null) {
				statisticHolder.put(type, new Integer(quantity));
			} else {
				// Plain int addition, so counts wrap past Integer.MAX_VALUE.
				statisticHolder.put(type, new Integer(count.intValue() + quantity));
			}

			// The holder is changed in place; this stores the same object again.
			MDC.put(KEY_STATISTIC_HOLDER, statisticHolder);
		} else {
			logger.warn("O estatistica logger não foi initializdo, não vai guradar os estatisticas de " + type);
		}
	}
}
