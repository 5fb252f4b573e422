/*
 * Stand-in for struts-layout's crumb type, which no public registry serves.
 */
package fr.improve.struts.taglib.layout.crumb;

public interface Crumb {

    String getLink();

    String getTarget();

    String getKey();

    String getBundle();
}
