/*
 * Stand-in for struts-layout's crumb bean, which no public registry serves.
 */
package fr.improve.struts.taglib.layout.crumb;

/**
 * Plain bean whose setters store a crumb's link, target, key and bundle.
 */
public class CrumbImpl implements Crumb {

    private String link;

    private String target;

    private String key;

    private String bundle;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getBundle() {
        return bundle;
    }

    public void setBundle(String bundle) {
        this.bundle = bundle;
    }
}
