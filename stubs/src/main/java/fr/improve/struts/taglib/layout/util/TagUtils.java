/*
 * Stand-in for struts-layout's tag helper, which no public registry serves.
 */
package fr.improve.struts.taglib.layout.util;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

/**
 * Prints text to the page; IOException becomes JspException.
 */
public final class TagUtils {

    private TagUtils() {
    }

    public static void write(PageContext pageContext, String text) throws JspException {
        try {
            pageContext.getOut().print(text);
        } catch (IOException e) {
            throw new JspException(e.getMessage(), e);
        }
    }
}
