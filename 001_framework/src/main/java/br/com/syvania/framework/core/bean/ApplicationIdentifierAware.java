/*
 * Declares one accessor for an application identifier, which UserInfoImpl implements.
 */
package br.com.syvania.framework.core.bean;

public interface ApplicationIdentifierAware
{
	String getApplicationIdentifier();
}
