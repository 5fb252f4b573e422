/*
 * Axis 1 client stub for the greeting operation. It builds a Call from the stub's cached endpoint,
 * credentials and timeout, adds the header bean as a cabecalho SOAP header in the urn:saudacao
 * namespace, and invokes saudar with the name as its only string parameter.
 */
package br.com.syvania.framework.service.webservice.saudacao;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.encoding.XMLType;
import org.apache.axis.message.SOAPHeaderElement;

/** An Axis 1 binding stub in the shape WSDL2Java generates. */
public class SaudacaoAxis1Stub extends org.apache.axis.client.Stub {

	public SaudacaoAxis1Stub(URL endpointURL, javax.xml.rpc.Service service) {
		super.cachedEndpoint = endpointURL;
		super.service = service;
	}

	public String saudar(String nome, Cabecalho cabecalho) throws RemoteException {
		try {
			Call call = _createCall();
			call.setTargetEndpointAddress(cachedEndpoint);
			// Credentials come from the stub's cached fields, so they must be set on the stub
			// before saudar runs.
			call.setUsername(cachedUsername);
			call.setPassword(cachedPassword);
			call.setTimeout(cachedTimeout);
			call.setOperationName(new QName("urn:saudacao", "saudar"));
			call.addParameter("nome", XMLType.XSD_STRING, ParameterMode.IN);
			call.setReturnType(XMLType.XSD_STRING);
			SOAPHeaderElement header = new SOAPHeaderElement("urn:saudacao", "cabecalho");
			String[] campos = cabecalho.campos();
			for (int i = 0; i < campos.length; i += 2) {
				header.addChildElement(campos[i]).addTextNode(campos[i + 1]);
			}
			call.addHeader(header);
			return (String) call.invoke(new Object[] { nome });
		} catch (RemoteException e) {
			throw e;
		} catch (Exception e) {
			throw new RemoteException("saudar", e);
		}
	}
}
