/*
 * Tests that Log4JPropertyLogManager, Log4DomJLogManager and SunLogManager load the file named by
 * a system property through LogConfigurator. Each must keep the current setup when that file is
 * missing. StatisticLogger must collect named counters only between start and finish.
 */
package br.com.syvania.framework.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.com.syvania.framework.bootstrap.log.interfaces.IAppenderMessage;
import br.com.syvania.framework.util.attachments.messages.AttachmentMessageLevel;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Test;

/** Log managers configured through LogConfigurator, and statistics counted per thread. */
public class LogManagersTest {

	/**
	 * Sets the system property before the configurator is built and given to the manager; the
	 * assertions right after each call rely on setLogConfigurator doing the loading.
	 */
	private static void configure(BaseLogManager manager, String resource) {
		// System properties are JVM-wide, so each call replaces the resource named by the previous
		// one.
		System.setProperty("teste.log.config", resource);
		LogConfigurator configurator = new LogConfigurator();
		configurator.setSystemPropertyLogConfig("teste.log.config");
		manager.setLogConfigurator(configurator);
	}

	@Test
	public void managersConfigureFromTheNamedResourceAndSkipAMissingOne() {
		configure(new Log4JPropertyLogManager(), "log/teste-log4j.properties");
		assertEquals(Level.WARN, Logger.getLogger("teste.propriedades").getLevel());

		configure(new Log4DomJLogManager(), "log/teste-log4j.xml");
		assertEquals(Level.ERROR, Logger.getLogger("teste.dom").getLevel());

		configure(new SunLogManager(), "log/teste-logging.properties");
		assertEquals(java.util.logging.Level.FINE, java.util.logging.Logger.getLogger("teste.sun").getLevel());

		// a missing configuration is logged and leaves the current one in place
		configure(new Log4JPropertyLogManager(), "log/nao-existe.properties");
		configure(new Log4DomJLogManager(), "log/nao-existe.xml");
		configure(new SunLogManager(), "log/nao-existe.properties");
		assertEquals(Level.WARN, Logger.getLogger("teste.propriedades").getLevel());
		assertEquals(java.util.logging.Level.FINE, java.util.logging.Logger.getLogger("teste.sun").getLevel());
	}

	@Test
	public void statisticLoggerCountsUntilFinished() throws Exception {
		StatisticLogger.incrementStatistic("antes");
		// Without a started collector, increments are dropped and finish gives null.
		assertNull(StatisticLogger.finishStatisticCollector());

		StatisticLogger.startStatisticCollector(new StatisticHolder("Carga de clientes"));
		StatisticLogger.incrementStatistic("linhas");
		StatisticLogger.incrementStatistic("linhas");
		StatisticLogger.incrementStatistic("erros", 3);
		IAppenderMessage message = StatisticLogger.finishStatisticCollector();
		assertEquals(AttachmentMessageLevel.STATISTIC, message.getMessageLevel());
		// Counters appear in name order, erros before linhas although incremented last, with erros
		// at 3 from a single call; whitespace is collapsed so only the markup is compared.
		assertEquals("<b>Carga de clientes</b> <ul> <li>erros : 3</li> <li>linhas : 2</li> </ul>",
				message.getMessage().replaceAll("\\s+", " ").trim());

		StatisticLogger.incrementStatistic("linhas");
		// Finishing ended the collection, so this increment is dropped.
		assertNull(StatisticLogger.finishStatisticCollector());
	}
}
