/*
 * Checks that PrincipalUtils.getPrincipal follows the subject WebLogic runs the thread as. It
 * returns null outside any runAs and the user principal of the current subject inside one. Once a
 * nested runAs returns, it gives the outer subject's user again. Each subject also holds a Group,
 * and the expected names are the users', so the group is never the principal returned.
 */
package br.com.syvania.framework.wli.util.principal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.security.Principal;
import java.security.PrivilegedAction;
import java.util.Collections;
import java.util.Enumeration;

import javax.security.auth.Subject;

import org.junit.Test;

import weblogic.security.Security;

/** The principal of the subject WebLogic runs the thread as. */
public class PrincipalUtilsTest {

	static class User implements Principal {
		private final String name;

		User(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	/** A group, as WebLogic keeps the roles beside the user. */
	static class Group extends User {
		Group(String name) {
			super(name);
		}

		public Enumeration<Principal> members() {
			return Collections.<Principal>emptyEnumeration();
		}
	}

	private static Subject subject(String user) {
		Subject subject = new Subject();
		subject.getPrincipals().add(new Group("Administrators"));
		subject.getPrincipals().add(new User(user));
		return subject;
	}

	@Test
	public void returnsTheUserOfTheRunAsSubject() {
		assertNull(PrincipalUtils.getPrincipal());
		Object names = Security.runAs(subject("weblogic"), new PrivilegedAction<Object>() {
			public Object run() {
				String outer = PrincipalUtils.getPrincipal().getName();
				// Inside the nested runAs the inner subject's user is seen; after it returns, the
				// outer one is back, which the third name checks.
				String inner = (String) Security.runAs(subject("operador"), new PrivilegedAction<Object>() {
					public Object run() {
						return PrincipalUtils.getPrincipal().getName();
					}
				});
				return outer + "," + inner + "," + PrincipalUtils.getPrincipal().getName();
			}
		});
		assertEquals("weblogic,operador,weblogic", names);
		assertNull(PrincipalUtils.getPrincipal());
	}
}
