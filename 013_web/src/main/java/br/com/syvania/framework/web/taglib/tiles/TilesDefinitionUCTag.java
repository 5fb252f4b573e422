/*
 * At the tag's end, writes the string value of one named attribute of a Tiles definition to the
 * page, where the current request's action mapping names that definition.
 */
package br.com.syvania.framework.web.taglib.tiles;

import br.com.syvania.framework.web.struts.BaseActionMapping;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import org.apache.struts.tiles.ComponentDefinition;
import org.apache.struts.tiles.TilesUtil;

/**
 * Disponibiliza através JSP o corpo da página utilizando o atributo attribute.
 * 
 */
public class TilesDefinitionUCTag extends BodyTagSupport {
	
	private static final long serialVersionUID = 3258128063794657590L;
	
	private String attribute;
	
	public int doEndTag() throws JspException {
		try {
			// The request must hold a BaseActionMapping under this key; if it does not, the cast
			// or the null dereference fails, and the catch below wraps the error as a
			// JspException.
			BaseActionMapping baseActionMapping = (BaseActionMapping) pageContext.getRequest()
					.getAttribute("org.apache.struts.action.mapping.instance");
			String tilesDefUC = baseActionMapping.getTilesDefinitionUC();
			ComponentDefinition definition = TilesUtil.getDefinition(tilesDefUC, pageContext.getRequest(), pageContext.getSession().getServletContext());
			// The attribute's value must be a String, or the cast throws ClassCastException.
			String def = (String) definition.getAttribute(attribute);			
			pageContext.getOut().write(def);
			pageContext.getOut().flush();
			return super.doEndTag();
		} catch (Exception e) {
			throw new JspException(e);
		}
	}
	
	public String getAttribute() {
		return attribute;
	}
	
	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}
}
