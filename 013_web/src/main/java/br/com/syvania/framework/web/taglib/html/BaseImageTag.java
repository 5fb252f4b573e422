package br.com.syvania.framework.web.taglib.html;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.ImageTag;

/**
 * Customização da Tag Image para condicionar a impressão
 * das mensagens com o context path no arquivo de properties.
 * 
 *
 */
public class BaseImageTag extends ImageTag {

	private static final long serialVersionUID = 9195877895181771661L;

	@Override
	protected String src() throws JspException {
		// With srcKey set, the message is formatted with the context path as argument {0}, so a
		// property like "{0}/img/a.gif" becomes "/app/img/a.gif".
		if (this.srcKey != null) {
		    return TagUtils.getInstance().message(
		            pageContext,
		            this.getBundle(),
		            this.getLocale(),
		            srcKey,
		            new Object[]{((HttpServletRequest) this.pageContext.getRequest()).getContextPath()});
		}
		// Without srcKey, the standard src handling applies.
		return super.src();
	}
}
