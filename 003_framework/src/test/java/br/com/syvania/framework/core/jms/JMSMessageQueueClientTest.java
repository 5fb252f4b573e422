/*
 * Each test starts an embedded, non-persistent ActiveMQ broker named c6 with JMX off, binds its
 * connection factory and the NETFila queue into mockejb JNDI, and opens a receiving connection;
 * tearDown closes that connection, stops the broker and reverts the JNDI setup. The delivery test
 * attaches a bean as the queue listener, sends two object messages through the client and waits on
 * the bean's latch before checking what it recorded. The other test checks that JNDI names that
 * are not bound surface as JMSException.
 */
package br.com.syvania.framework.core.jms;

import static org.junit.Assert.*;

import br.com.syvania.framework.core.facade.hibernate.AbstractSimpleCadMessageEJBImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.naming.InitialContext;

import org.apache.activemq.ActiveMQConnection;
import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockejb.jndi.MockContextFactory;

/**
 * An object message sent by JMSMessageQueueClient to a queue of an embedded broker, found through
 * JNDI, is received by a message-driven bean built on AbstractSimpleCadMessageEJBImpl.
 */
public class JMSMessageQueueClientTest {

	/** The message-driven bean an application writes. */
	public static class RecebedorMDB extends AbstractSimpleCadMessageEJBImpl implements MessageListener {
		private static final long serialVersionUID = 1L;
		/**
		 * Filled on the broker's delivery thread; the test reads it only after the latch await,
		 * which makes those writes visible.
		 */
		final List<String> recebidos = new ArrayList<String>();
		/**
		 * Two, one for each message the delivery test sends.
		 */
		final CountDownLatch latch = new CountDownLatch(2);

		/**
		 * Bundle that getMessage reads the "recebido" text from.
		 */
		protected String getResourceBundle() {
			return "jms-mensagens";
		}

		public void onMessage(Message message) {
			try {
				Object payload = ((ObjectMessage) message).getObject();
				// The first message gives "Recebido {id=7} para PROD null": the map's toString,
				// the dbService property, then a daoFactory property that the two-argument creator
				// leaves unset.
				recebidos.add(getMessage("recebido", new Object[] { payload, message.getStringProperty("dbService") }, new Locale("pt", "BR"))
						+ " " + message.getStringProperty("daoFactory"));
			} catch (JMSException e) {
				// Records only the exception's simple name so the test can match it exactly.
				recebidos.add(e.getClass().getSimpleName());
			}
			// Counted down on failure as well, so an unreadable message does not leave await
			// waiting until its timeout.
			latch.countDown();
		}
	}

	private BrokerService broker;
	private ActiveMQConnection receiver;

	@Before
	public void setUp() throws Exception {
		broker = new BrokerService();
		broker.setBrokerName("c6");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		broker.start();
		// create=false connects only to the broker started above and never creates a new one on
		// the vm transport.
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://c6?create=false");
		// Lets the HashMap and String payloads deserialize; Recusado's package is outside this
		// list.
		factory.setTrustedPackages(Arrays.asList("java.lang", "java.util"));
		MockContextFactory.setAsInitial();
		InitialContext ic = new InitialContext();
		// rebind replaces any entry already bound under the same name.
		ic.rebind("java:/comp/env/identifierApplication", "netframework");
		ic.rebind("jms/NETQueueConnectionFactory", factory);
		ic.rebind("jms/NETFila", new ActiveMQQueue("NETFila"));
		receiver = (ActiveMQConnection) factory.createConnection();
	}

	@After
	public void tearDown() throws Exception {
		receiver.close();
		broker.stop();
		// Restores the initial context factory setting that was in place before setUp.
		MockContextFactory.revertSetAsInitial();
	}

	@Test
	public void objectMessageReachesTheMessageDrivenBean() throws Exception {
		RecebedorMDB mdb = new RecebedorMDB();
		mdb.ejbCreate();
		Session session = receiver.createSession(false, Session.AUTO_ACKNOWLEDGE);
		session.createConsumer(new ActiveMQQueue("NETFila")).setMessageListener(mdb);
		// Started only after the listener is set, so no message can arrive without a consumer.
		receiver.start();

		JMSMessageQueueClient client = new JMSMessageQueueClient() {
		};
		HashMap<String, String> pedido = new HashMap<String, String>();
		pedido.put("id", "7");
		client.sendMessage(new ObjectMessageCreator(pedido, "PROD"), "jms/NETQueueConnectionFactory", "jms/NETFila");
		// A payload outside the trusted packages arrives but cannot be read.
		client.sendMessage(new ObjectMessageCreator(new Recusado(), "DEV", "jms/daoFactory"),
				"jms/NETQueueConnectionFactory", "jms/NETFila");

		// Fails if both messages have not been handled within ten seconds.
		assertTrue(mdb.latch.await(10, TimeUnit.SECONDS));
		assertEquals("Recebido {id=7} para PROD null", mdb.recebidos.get(0));
		assertEquals("JMSException", mdb.recebidos.get(1));
	}

	@Test
	public void namingFailuresSurfaceAsJMSException() throws Exception {
		JMSMessageQueueClient client = new JMSMessageQueueClient() {
		};
		try {
			// The factory exists but the queue name is not bound, and the exception message names
			// it.
			client.sendMessage(new ObjectMessageCreator("x", "PROD"), "jms/NETQueueConnectionFactory", "jms/SemFila");
			fail();
		} catch (JMSException expected) {
			assertTrue(expected.getMessage().contains("SemFila"));
		}
		try {
			// Here the factory name itself is not bound.
			client.sendMessage(new ObjectMessageCreator("x", "PROD"), "jms/SemFactory", "jms/NETFila");
			fail();
		} catch (JMSException expected) {
		}
	}

	/**
	 * Serializable but outside the trusted packages, so the consumer cannot turn it back into an
	 * object.
	 */
	public static class Recusado implements java.io.Serializable {
		private static final long serialVersionUID = 1L;
	}
}
