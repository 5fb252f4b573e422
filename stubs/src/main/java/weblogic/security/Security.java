/*
 * Stand-in for the WebLogic server's weblogic.security.Security, which no public registry serves.
 * It keeps the subject that runAs sets for the calling thread, as the server does.
 */
package weblogic.security;

import java.security.PrivilegedAction;
import java.util.LinkedList;

import javax.security.auth.Subject;

public final class Security {

    private static final ThreadLocal<LinkedList<Subject>> SUBJECTS = new ThreadLocal<LinkedList<Subject>>() {
        @Override
        protected LinkedList<Subject> initialValue() {
            return new LinkedList<Subject>();
        }
    };

    private Security() {
    }

    /** The subject of the innermost runAs of this thread, or null outside any. */
    public static Subject getCurrentSubject() {
        return SUBJECTS.get().peek();
    }

    /** Runs the action with the subject as the thread's current subject. */
    public static Object runAs(Subject subject, PrivilegedAction action) {
        SUBJECTS.get().push(subject);
        try {
            return Subject.doAs(subject, action);
        } finally {
            SUBJECTS.get().pop();
        }
    }
}
