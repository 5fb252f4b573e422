package br.com.syvania.framework.web.taglib.html;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;
import org.apache.struts.taglib.html.ImgTag;

/**
 * Customização da Tag Img para condicionar a impressão
 * das mensagens com o context path no arquivo de properties.
 * 
 *
 */
public class BaseImgTag extends ImgTag {

	private static final long serialVersionUID = 8885350783262927058L;

	@Override
	protected String src() throws JspException {
		if (this.srcKey != null) {
		    // With srcKey set, the context path is passed as {0}, so an entry like "{0}/img/a.gif"
		    // renders as "/app/img/a.gif".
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
