/*
 * Builds one BreadCrumb from this tag's target, link, key and bundle, copies a non-blank
 * initialMenu and urlParameter from the BreadCrumb stored in the page attribute "crumb", and has
 * the enclosing BreadCrumbsTag render it straight into the page output.
 */
package br.com.syvania.framework.web.taglib.navigation;

import fr.improve.struts.taglib.layout.crumb.CrumbTag;
import fr.improve.struts.taglib.layout.util.TagUtils;

import javax.servlet.jsp.JspException;

import org.apache.commons.lang.StringUtils;

public class BreadCrumbTag extends CrumbTag {

	private static final long serialVersionUID = -3550072887062131106L;

	/**
	 * <p> Cria um BreadCrumb, herdando initialMenu e urlParameter do crumb
	 * da pagina, e o imprime pela BreadCrumbsTag ancestral.
	 */
	public int doStartTag() throws JspException {

		BreadCrumb lc_crumb = new BreadCrumb();

		lc_crumb.setTarget(target);
		lc_crumb.setLink(link);
		lc_crumb.setKey(key);
		lc_crumb.setBundle(bundle);
		 // Requires a BreadCrumb under the page attribute "crumb": if it is absent this line
		 // throws NullPointerException, and an object of another type gives ClassCastException.
		 String initialMenu = ((BreadCrumb) super.pageContext.getAttribute("crumb")).getInitialMenu();
	        if (StringUtils.isNotBlank(initialMenu)) {
	            lc_crumb.setInitialMenu(initialMenu);
	        }
        String urlParameter = ((BreadCrumb) super.pageContext.getAttribute("crumb")).getUrlParameter();
        if (StringUtils.isNotBlank(urlParameter)) {
            lc_crumb.setUrlParameter(urlParameter);
        }

		StringBuffer buffer = new StringBuffer();

		// The tag must be nested in a BreadCrumbsTag, which supplies the separator, style class
		// and link prefix; otherwise the tag fails with a JspException.
		BreadCrumbsTag lc_tag = (BreadCrumbsTag) findAncestorWithClass(this, BreadCrumbsTag.class);

		if (lc_tag == null) {
			throw new JspException("Invalid use of <net:crumb> tag");
		}

		lc_tag.printCrumb(buffer, lc_crumb);

		TagUtils.write(pageContext, buffer.toString());

		return SKIP_BODY;
	}

}
