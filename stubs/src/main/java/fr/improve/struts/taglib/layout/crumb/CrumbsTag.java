/*
 * Stand-in for struts-layout's crumbs tag, which no public registry serves: it wraps the nested
 * crumbs and tells them when a separator is due.
 */
package fr.improve.struts.taglib.layout.crumb;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

public class CrumbsTag extends TagSupport {

    protected String separator = "&gt;";

    protected String styleClass;

    protected String bundle;

    private int printed;

    public int doStartTag() throws JspException {
        return doStartLayoutTag();
    }

    public int doStartLayoutTag() throws JspException {
        printed = 0;
        return EVAL_BODY_INCLUDE;
    }

    /** True from the second crumb printed on. */
    protected boolean needSeparator() {
        return printed++ > 0;
    }

    public String getSeparator() {
        return separator;
    }

    public void setSeparator(String separator) {
        this.separator = separator;
    }

    public String getStyleClass() {
        return styleClass;
    }

    public void setStyleClass(String styleClass) {
        this.styleClass = styleClass;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }
}
