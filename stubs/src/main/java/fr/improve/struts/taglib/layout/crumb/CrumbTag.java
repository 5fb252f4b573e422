/*
 * Stand-in for struts-layout's crumb tag, which no public registry serves: it holds the crumb's
 * attributes; subclasses print it.
 */
package fr.improve.struts.taglib.layout.crumb;

import javax.servlet.jsp.tagext.TagSupport;

public class CrumbTag extends TagSupport {

    protected String target;

    protected String link;

    protected String key;

    protected String bundle;

    public void setTarget(String target) {
        this.target = target;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }
}
