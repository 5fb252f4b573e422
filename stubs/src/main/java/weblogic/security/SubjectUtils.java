/*
 * Stand-in for the WebLogic server's weblogic.security.SubjectUtils, which no public registry serves.
 */
package weblogic.security;

import java.security.Principal;

import javax.security.auth.Subject;

public final class SubjectUtils {

    private SubjectUtils() {
    }

    /** The user of the subject: its first principal that is not a group (a group has members()). */
    public static Principal getUserPrincipal(Subject subject) {
        if (subject == null) {
            return null;
        }
        for (Principal principal : subject.getPrincipals()) {
            try {
                principal.getClass().getMethod("members");
            } catch (NoSuchMethodException e) {
                return principal;
            }
        }
        return null;
    }
}
