package br.com.syvania.framework.test.core;

import br.com.syvania.framework.core.bean.UserInfo;
import br.com.syvania.framework.test.NETCoreTestCase;

import java.io.File;
import java.io.InputStream;

/**
 * Test base whose services XML, Hibernate configuration files and user info are all null; override
 * a getter to supply one.
 */
public class NETFrameworkCoreTestCase
	extends NETCoreTestCase {

	public InputStream getServicesXML() {
		return null;
	}

	public File[] getHibernateXMLConfigurations() {
		return null;
	}

	public UserInfo getUserInfo() {
		return null;
	}
}
