/*
 * Stand-in for struts-layout's label helper, which no public registry serves: the label is the
 * Struts message of the key, or the key itself when the bundle has none.
 */
package fr.improve.struts.taglib.layout.util;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import org.apache.struts.taglib.TagUtils;

public final class LayoutUtils {

    private LayoutUtils() {
    }

    public static String getLabel(PageContext pageContext, String bundle, String key, Object[] args, boolean filter) throws JspException {
        if (key == null) {
            return "";
        }
        String label = TagUtils.getInstance().message(pageContext, bundle, null, key, args);
        if (label == null) {
            label = key;
        }
        return filter ? TagUtils.getInstance().filter(label) : label;
    }
}
