package br.com.syvania.framework.service.webservice.saudacao;

import br.com.syvania.framework.core.facade.WebService;

import java.rmi.RemoteException;

/** The caller's business interface of the greeting service. */
public interface Saudacao extends WebService {
	String saudar(String nome, Cabecalho cabecalho) throws RemoteException;
}
