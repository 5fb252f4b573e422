/*
 * Exercises AbstractBaseWS in two ways. The first test fires
 * BaseHttpSessionListener.sessionCreated with a proxy session whose servlet context holds an
 * ApplicationResources. It then shows that a new AbstractBaseWS on another thread returns that
 * same instance. The second publishes PedidoWS as a JAX-WS endpoint on a free loopback port and
 * calls it through a client built from the WSDL. Its resources use a delegate built from
 * w14-services.xml and a web layer context holding the database service list. The replies carry
 * the SimpleCad result and user data, and a refused request comes back as a SOAP fault.
 */
package br.com.syvania.framework.web.ws;

import static org.junit.Assert.*;

import br.com.syvania.framework.core.bean.Bean;
import br.com.syvania.framework.service.delegate.BaseDelegate;
import br.com.syvania.framework.util.context.SimpleContext;
import br.com.syvania.framework.util.loader.ApplicationLayer;
import br.com.syvania.framework.util.loader.ApplicationResources;
import br.com.syvania.framework.web.BaseHttpSessionListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import java.net.ServerSocket;
import java.net.URL;
import java.util.HashMap;

import javax.jws.WebMethod;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.jws.WebService;
import javax.xml.namespace.QName;
import javax.xml.ws.Endpoint;
import javax.xml.ws.soap.SOAPFaultException;

import org.junit.Test;

/**
 * A web service built on AbstractBaseWS, published as a JAX-WS endpoint.
 */
public class BaseWSTest {

	/** POJO stand-in for SimpleCad, registered in w14-services.xml. */
	public static class SimpleCadPojo {
		public Bean find(Bean bean) {
			Pedido pedido = (Pedido) bean;
			// A negative id throws here, and consultar(-1) below turns that into a SOAP fault.
			if (pedido.id < 0) {
				throw new IllegalArgumentException("pedido invalido");
			}
			// The id is multiplied by ten in place, so a request for 7 returns 70.
			pedido.id = pedido.id * 10;
			return pedido;
		}
	}

	public static class Pedido extends br.com.syvania.framework.core.bean.DomainBean {
		private static final long serialVersionUID = 1L;
		long id;

		public Pedido() {
			super("pedido");
		}
	}

	@WebService(serviceName = "PedidoWS")
	public static class PedidoWS extends AbstractBaseWS {
		/**
		 * Set by the endpoint test before publishing; getApplicationResources is overridden below
		 * to return it.
		 */
		static ApplicationResources resources;

		protected String getDatabaseService() {
			return "PROD";
		}

		@Override
		protected ApplicationResources getApplicationResources() {
			return resources;
		}

		@WebMethod
		public String consultar(long id) {
			try {
				Pedido pedido = new Pedido();
				pedido.id = id;
				Pedido achado = (Pedido) find(pedido);
				// The reply is the multiplied id, the current database service, the number of
				// selected services and the service actor. For id 7 the test expects "70 PROD 2 NO
				// ACTOR", where PROD matches getDatabaseService and 2 matches the two-entry list
				// bound in the web layer.
				return achado.id + " " + getUserInfo().getCurrentDbService() + " " + getUserInfo().getSelectedDbServices().length + " " + getServiceActor();
			} catch (Exception e) {
				// handleException returns an unchecked exception, thrown here; JAX-WS sends it to
				// the client as a SOAP fault.
				throw handleException(e);
			}
		}
	}

	/**
	 * The client interface names the same port type, service and namespace as the published class.
	 * That namespace is the one JAX-WS derives from the package br.com.syvania.framework.web.ws,
	 * so the WSDL port binds to this interface.
	 */
	@WebService(name = "PedidoWS", serviceName = "PedidoWS", targetNamespace = "http://ws.web.framework.syvania.com.br/")
	public interface PedidoCliente {
		@WebMethod
		String consultar(long id);
	}

	@Test
	public void theResourcesOfTheApplicationReachCallsOnOtherThreads() throws Exception {
		final ApplicationResources resources = new ApplicationResources();
		final ServletContext servletContext = (ServletContext) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ServletContext.class }, new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						// Any call whose first argument is the resources key gets the resources;
						// other calls get null.
						return ApplicationResources.APPLICATION_RESOURCES_KEY.equals(args[0]) ? resources : null;
					}
				});
		HttpSession session = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpSession.class },
				new InvocationHandler() {
					public Object invoke(Object proxy, Method method, Object[] args) {
						return "getServletContext".equals(method.getName()) ? servletContext : null;
					}
				});
		// sessionCreated takes the resources from the session's servlet context, and the thread
		// below then finds them without any session.
		new BaseHttpSessionListener().sessionCreated(new HttpSessionEvent(session));
		final Object[] achado = new Object[1];
		Thread chamada = new Thread() {
			public void run() {
				achado[0] = new AbstractBaseWS() {
					protected String getDatabaseService() {
						return "PROD";
					}
				}.getApplicationResources();
			}
		};
		chamada.start();
		// Joining before the assertion means the thread's write to achado[0] has finished and is
		// visible here.
		chamada.join();
		assertSame(resources, achado[0]);
	}

	@Test
	public void endpointKeepsUserRunsSimpleCadAndAnswersFaults() throws Exception {
		ApplicationResources resources = new ApplicationResources();
		resources.setName("w14");
		resources.setDelegate(new BaseDelegate(getClass().getResourceAsStream("/w14-services.xml")));
		ApplicationLayer web = new ApplicationLayer();
		web.setName("web");
		web.setContextInstance(new SimpleContext());
		web.getContextInstance().bind(ApplicationResources.APPLICATION_RESOURCES_KEY, resources);
		// Two entries here, which is why getSelectedDbServices().length is 2 in the replies.
		web.getContextInstance().bind("net.persistencia.dbServices", new String[] { "PROD", "DEV" });
		HashMap<String, ApplicationLayer> layers = new HashMap<String, ApplicationLayer>();
		layers.put("web", web);
		resources.setLayers(layers);
		PedidoWS.resources = resources;

		int port;
		// Binding port 0 asks the system for a free port, which is read and released so the
		// endpoint can publish on it.
		ServerSocket socket = new ServerSocket(0);
		port = socket.getLocalPort();
		socket.close();
		String address = "http://127.0.0.1:" + port + "/pedido";
		Endpoint endpoint = Endpoint.publish(address, new PedidoWS());
		try {
			PedidoCliente cliente = javax.xml.ws.Service.create(new URL(address + "?wsdl"),
					new QName("http://ws.web.framework.syvania.com.br/", "PedidoWS")).getPort(PedidoCliente.class);
			assertEquals("70 PROD 2 NO ACTOR", cliente.consultar(7));
			assertEquals("80 PROD 2 NO ACTOR", cliente.consultar(8));
			try {
				cliente.consultar(-1);
				fail();
			} catch (SOAPFaultException expected) {
				// Only a non-empty fault string is required; its text is not fixed.
				assertTrue(expected.getFault().getFaultString(), expected.getFault().getFaultString().length() > 0);
			}
		} finally {
			// Stops the HTTP endpoint even when an assertion fails, so its port is released.
			endpoint.stop();
		}
	}
}
