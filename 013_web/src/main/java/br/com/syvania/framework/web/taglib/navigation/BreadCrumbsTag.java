/*
 * Renders breadcrumb trails: doStartLayoutTag can swap the inherited separator for an image tag,
 * and printCrumb, called by each nested BreadCrumbTag, appends one crumb as an anchor or a span.
 * Hrefs get the request context path as prefix, or, for crumbs whose initialMenu is "true", the
 * urlAndContextWebApp property read by reflection from the user principal; links starting with
 * "javascript:" get no prefix. A configured URL parameter is copied onto the link from the request
 * parameter or, failing that, the request attribute. The image separator fields must be set
 * through the setters before doStartLayoutTag runs.
 */
package br.com.syvania.framework.web.taglib.navigation;

import br.com.syvania.framework.util.reflection.ReflectionUtil;

import fr.improve.struts.taglib.layout.crumb.CrumbsTag;
import fr.improve.struts.taglib.layout.util.LayoutUtils;

import java.security.Principal;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class BreadCrumbsTag extends CrumbsTag {

    protected String imageSeperatorPath;

    protected int imageSeperatorHeight;

    protected int imageSeperatorWidth;

    private static final long serialVersionUID = -3888189797866897382L;

    @Override
    public int doStartLayoutTag() throws JspException {

        // An image path replaces the separator. For example, path "img/s.gif", height 10 and width
        // 5 under "/app" gives "<img src='/app/img/s.gif' height='10'  width='5'>&nbsp;&nbsp;".
        // Unset sizes print as 0.
        if (!StringUtils.isBlank(this.imageSeperatorPath)) {
            StringBuffer image = new StringBuffer();
            image.append("<img src='");
            image.append(((HttpServletRequest) super.pageContext.getRequest()).getContextPath());
            image.append("/" + this.imageSeperatorPath + "'");
            image.append(" height='" + this.imageSeperatorHeight + "' ");
            image.append(" width='" + this.imageSeperatorWidth + "'>&nbsp;&nbsp;");
            super.separator = image.toString();
        }

        return super.doStartLayoutTag();
    }

    /**
     * <p> Imprime o crumb, usando o bundle do proprio crumb quando informado
     * e montando o link com o contexto e o parametro de URL configurados.
     */
    public void printCrumb(StringBuffer in_buffer, BreadCrumb in_crumb) throws JspException {

        if (this.needSeparator()) {
            in_buffer.append("&nbsp;");
            in_buffer.append(this.getSeparator());
            in_buffer.append("&nbsp;");
        }

        String lc_styleClass = this.getStyleClass();

        String lc_link = in_crumb.getLink();
        if (!StringUtils.isBlank(lc_link)) {
            in_buffer.append("<a");

            if (lc_link != null) {
                in_buffer.append(" href=\"");

                if (!lc_link.startsWith("javascript:")) {

                	// initialMenu is parsed with Boolean.valueOf, so only "true" in any letter
                	// case selects the principal-based prefix; any other non-blank text counts as
                	// false.
                	Boolean initial = Boolean.FALSE;
                	if(StringUtils.isNotBlank(in_crumb.getInitialMenu())){
                		initial = Boolean.valueOf(in_crumb.getInitialMenu());
                	}
                	if(initial){
                		// When the principal yields no properties or lacks urlAndContextWebApp,
                		// the context path is used just as for ordinary crumbs.
                		Properties prinicipalProperties = getPrincipalProperties(((HttpServletRequest) super.pageContext.getRequest()).getUserPrincipal());
                		if(prinicipalProperties != null && prinicipalProperties.getProperty("urlAndContextWebApp") != null){
							String path = prinicipalProperties.getProperty("urlAndContextWebApp");
							in_buffer.append(path);
						}else{
							in_buffer.append(((HttpServletRequest) pageContext.getRequest()).getContextPath());
						}
                	}else{
                		in_buffer.append(((HttpServletRequest) pageContext.getRequest()).getContextPath());
                	}

                }

                // Example: link "list.do?a=1" with urlParameter "id" and value "5" becomes
                // "list.do?a=1&id=5", while link "list.do" becomes "list.do?id=5". The value goes
                // through escapeHtml before it is appended, and nothing is added when it is blank.
                if (StringUtils.isNotBlank(in_crumb.getUrlParameter())) {
                    String parameterValue = ((HttpServletRequest) pageContext.getRequest()).getParameter(in_crumb.getUrlParameter());

                    if (StringUtils.isBlank(parameterValue)) {
                        // The attribute is cast to String, so an attribute of another type raises
                        // ClassCastException.
                        parameterValue = (String) ((HttpServletRequest) pageContext.getRequest()).getAttribute(in_crumb.getUrlParameter());
                    }

                    if (StringUtils.isNotBlank(parameterValue)) {
                        String separadorUrl = lc_link.contains("?") ? "&" : "?";

                        lc_link += separadorUrl + in_crumb.getUrlParameter() + "=" + StringEscapeUtils.escapeHtml(parameterValue);
                    }
                }

                in_buffer.append(lc_link);

                in_buffer.append("\"");

                if (in_crumb.getTarget() != null) {
                    in_buffer.append(" target=\"");
                    in_buffer.append(in_crumb.getTarget());
                    in_buffer.append("\"");
                }
            }
        } else {
            // A blank link renders as a span that still gets the style class and label.
            in_buffer.append("<span ");

        }

        if (lc_styleClass != null) {
            in_buffer.append(" class=\"");
            in_buffer.append(lc_styleClass);
            in_buffer.append("\"");
        }

        in_buffer.append(">");

        // Usa o bundle do crumb ou, na falta dele, o bundle da tag
        String lc_bundle = in_crumb.getBundle();
        // BreadCrumb.getBundle turns a blank bundle into null, so a blank crumb bundle also falls
        // back to the tag's bundle here.
        if (lc_bundle == null)
            lc_bundle = this.bundle;

        in_buffer.append(LayoutUtils.getLabel(this.pageContext, lc_bundle, in_crumb.getKey(), null, false));

        if (!StringUtils.isBlank(lc_link)) {
            in_buffer.append("</a>");
        } else {
            in_buffer.append("</span>");
        }
    }

    /**
     * Recupera as propriedas do Principal.
     * @param principal
     * @return as propriedades, ou null se nao puderem ser obtidas
     */
    private Properties getPrincipalProperties(Principal principal) {
    	// Invokes a no-argument getProperties on the principal's runtime class by reflection; any
    	// exception, including a null principal failing at getClass or a result that is not
    	// Properties, gives null.
    	Properties result;
    	final String methodName = "getProperties";
		try {
			result = (Properties) ReflectionUtil.invokeMethod(
					methodName,
					new Class[] {},
					new Object[] {},
					principal,
					principal.getClass());
		} catch (Exception e) {
			result = null;
		}

		return result;
	}

	public void setImageSeperatorHeight(int imageSeperatorHeight) {
        this.imageSeperatorHeight = imageSeperatorHeight;
    }

    public void setImageSeperatorPath(String imageSeperatorPath) {
        this.imageSeperatorPath = imageSeperatorPath;
    }

    public void setImageSeperatorWidth(int imageSeperatorWidth) {
        this.imageSeperatorWidth = imageSeperatorWidth;
    }

}
