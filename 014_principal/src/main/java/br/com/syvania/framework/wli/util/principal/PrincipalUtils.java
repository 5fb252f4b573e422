/*
 * Returns the user principal of the WebLogic security subject for the current caller, through a
 * static helper class.
 */
package br.com.syvania.framework.wli.util.principal;

import java.security.Principal;

import javax.security.auth.Subject;

import weblogic.security.SubjectUtils;

public class PrincipalUtils {

	private PrincipalUtils() {
	}

	public static Principal getPrincipal() {
		// Read on each call, so the result follows the caller's current security context.
		Subject subject = weblogic.security.Security.getCurrentSubject();
		return SubjectUtils.getUserPrincipal(subject);
	}
}
