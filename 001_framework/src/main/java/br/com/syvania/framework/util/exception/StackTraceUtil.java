/*
 * Turns a throwable's full printed stack trace, causes included, into a String by printing it into
 * an in-memory writer.
 */
package br.com.syvania.framework.util.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Texto da pilha de uma exceção.
 */
public final class StackTraceUtil {

    private StackTraceUtil() {
    }

    public static String getCustomStackTrace(Throwable throwable) {
        StringWriter result = new StringWriter();
        throwable.printStackTrace(new PrintWriter(result));
        return result.toString();
    }
}
