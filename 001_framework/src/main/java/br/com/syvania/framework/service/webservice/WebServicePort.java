/*
 * Pairs a port name with its endpoint URL; a WebServiceClient holds one through its servicePort
 * property.
 */
package br.com.syvania.framework.service.webservice;

import java.net.URL;

public class WebServicePort {

    private String portName;
    private URL endpointAddress;
    
    public String getPortName() {
        return portName;
    }
    public void setPortName(String portName) {
        this.portName = portName;
    }
    
    public URL getEndpointAddress() {
        return endpointAddress;
    }
    public void setEndpointAddress(URL endpointAddress) {
        this.endpointAddress = endpointAddress;
    }
}
