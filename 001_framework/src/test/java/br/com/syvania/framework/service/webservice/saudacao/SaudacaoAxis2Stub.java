/*
 * Axis 2 client stub that builds the saudar payload and the cabecalho header as AXIOM elements in
 * the urn:saudacao namespace. It sends them through one ServiceClient aimed at the given endpoint
 * with the action urn:saudar.
 */
package br.com.syvania.framework.service.webservice.saudacao;

import java.rmi.RemoteException;

import org.apache.axiom.om.OMAbstractFactory;
import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMFactory;
import org.apache.axiom.om.OMNamespace;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.ServiceClient;

/** An Axis 2 binding stub in the shape WSDL2Java generates. */
public class SaudacaoAxis2Stub extends org.apache.axis2.client.Stub {

	public SaudacaoAxis2Stub(String endpoint) throws AxisFault {
		_serviceClient = new ServiceClient();
		_serviceClient.getOptions().setTo(new EndpointReference(endpoint));
		_serviceClient.getOptions().setAction("urn:saudar");
	}

	public String saudar(String nome, Cabecalho cabecalho) throws RemoteException {
		OMFactory factory = OMAbstractFactory.getOMFactory();
		OMNamespace ns = factory.createOMNamespace("urn:saudacao", "s");
		OMElement header = factory.createOMElement("cabecalho", ns);
		String[] campos = cabecalho.campos();
		for (int i = 0; i < campos.length; i += 2) {
			factory.createOMElement(campos[i], ns, header).setText(campos[i + 1]);
		}
		OMElement saudar = factory.createOMElement("saudar", ns);
		factory.createOMElement("nome", ns, saudar).setText(nome);
		// Clearing the headers first keeps a second call on the same stub from also sending the
		// previous call's header.
		_serviceClient.removeHeaders();
		_serviceClient.addHeader(header);
		OMElement resposta = _serviceClient.sendReceive(saudar);
		// Returns the text of the response's first child element, which is the saudarReturn value
		// in the test server's reply.
		return resposta.getFirstElement().getText();
	}
}
