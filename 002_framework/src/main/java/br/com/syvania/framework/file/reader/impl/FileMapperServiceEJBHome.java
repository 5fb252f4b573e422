/*
 * Remote home interface whose create() returns the remote FileMapperServiceEJB. COMP_NAME is its
 * component-environment reference and JNDI_NAME its global lookup name.
 */
package br.com.syvania.framework.file.reader.impl;

import java.rmi.RemoteException;

import javax.ejb.CreateException;
import javax.ejb.EJBHome;

public interface FileMapperServiceEJBHome extends EJBHome {
	
	public static final String COMP_NAME = 
		"java:comp/env/ejb/FileMapperServiceEJB" ;

	public static final String JNDI_NAME =
		"@APPLICATION/netframework/filemanagement/ejb/FileMapperServiceEJB";
	
	public FileMapperServiceEJB create() throws CreateException, RemoteException;
	
}
