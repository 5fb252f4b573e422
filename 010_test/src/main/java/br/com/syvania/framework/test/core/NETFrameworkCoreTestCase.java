package br.com.syvania.framework.test.core;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.test.NETCoreTestCase;

import java.io.File;
import java.io.InputStream;

/**
 * Test base with the framework's services (test/services.xml), no Hibernate configuration files and
 * no user info; override a getter to supply one.
 */
public class NETFrameworkCoreTestCase
	extends NETCoreTestCase {

	public InputStream getServicesXML() {
		return NETCoreTestCase.class.getResourceAsStream("services.xml");
	}

	public File[] getHibernateXMLConfigurations() {
		return new File[0];
	}

	public UserInfo getUserInfo() {
		return null;
	}
}
