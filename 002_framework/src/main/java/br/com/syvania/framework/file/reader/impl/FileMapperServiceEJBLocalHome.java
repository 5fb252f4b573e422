/*
 * Local home interface whose create() returns FileMapperServiceEJBLocal. COMP_NAME is its
 * component-environment reference and JNDI_NAME its global lookup name.
 */
package br.com.syvania.framework.file.reader.impl;

import javax.ejb.CreateException;
import javax.ejb.EJBLocalHome;

public interface FileMapperServiceEJBLocalHome extends EJBLocalHome {
	
	public static final String COMP_NAME = 
		"java:comp/env/ejb/FileMapperServiceEJBLocal" ;

	public static final String JNDI_NAME =
		"@APPLICATION/netframework/filemanagement/ejb/local/FileMapperServiceEJB";
	
	public FileMapperServiceEJBLocal create() throws CreateException;
	
}
