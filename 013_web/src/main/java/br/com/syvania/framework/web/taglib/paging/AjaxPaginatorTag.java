/*
 * Renders an AJAX version of the paging navigator. doStartTag first looks for a PagingList under
 * queryName, then under idCollection. It then reloads the inherited paging state, loads the
 * navigator labels from the Struts message resources and writes the inherited buffer to the page
 * once printNavigatorTable has filled it. createUrl writes links that pass only a hidden-field id
 * to the JavaScript function paginacao, and it records each page's real search URL in urlHash.
 * writeFooter turns every entry recorded so far into a hidden input, so it must run after the
 * links it serves.
 */
package br.com.syvania.framework.web.taglib.paging;

import br.com.syvania.framework.util.paging.PagingList;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;

import org.apache.struts.util.MessageResources;

/**
 *         Esta classe faz a paginação de forma semelhante ao display tag, porém
 *         ela utiliza de ajax para fazer a paginação.
 * 
 *         As urls de cada pagina sao gravadas em campos hidden com id
 *         "page" + numero da pagina, lidos pela funcao javascript paginacao.
 */
public class AjaxPaginatorTag extends PaginatorTag {

	private static final long serialVersionUID = 3760561983933395768L;
	private String formFilter;
	private String divListName;
	private String divHeaderName;
	/**
	 * Maps the page number, as a string, to that page's search URL. createUrl fills it and
	 * writeFooter reads it, so a page linked twice keeps one entry, the latest URL.
	 */
	private Map urlHash;

	@Override
	public int doStartTag() throws JspException {

		try {

			Object lista = null;

			try {

				// findAttribute searches the page, request, session and application scopes in that
				// order. Any failure here counts as not found, so the idCollection fallback still
				// runs.
				lista = pageContext.findAttribute(this.queryName);

			} catch (Exception ignoreException) {
			}
			if (lista == null) {
				try {

					lista = pageContext.findAttribute(this.idCollection);

				} catch (RuntimeException ignoreException) {
				}
				
			}
			
			if (lista == null) {
				throw new IllegalArgumentException(
						"Paging list not found in the page with name "
								+ this.queryName + " or " + idCollection);
			} else {

				// A plain collection is rejected; this error and the one above both reach the
				// caller wrapped in JspException by the outer catch.
				if (!(lista instanceof PagingList)) {
					throw new IllegalArgumentException(
							"A paginacao nao pode ser utilizada em Actions sem o 'pageSize'");
				}

				this.pagingList = (PagingList) lista;

			}

			this.initialParameters();
			// ...lendo as propriedades
			MessageResources msgR = (MessageResources) this.pageContext
					.findAttribute("org.apache.struts.action.MESSAGE");

			// With counting on, the summary shows total rows and page count as Doubles; otherwise
			// it shows only the current page number.
			if (this.pagingList.getDoCount()) {
				this.msgSumario = msgR.getMessage(
						"netFramework.paginatorTag.sumario", new Object[] { new Double(
								this.queryCount), new Double(this.pageCount) });

			} else {
				this.msgSumario = msgR.getMessage(
						"netFramework.paginatorTag.sumario.simples",
						new Object[] { Integer.valueOf(this.pageNum) });
			}
			this.msgProximas = msgR
					.getMessage("netFramework.paginatorTag.proxPaginas");
			this.msgAnteriores = msgR
					.getMessage("netFramework.paginatorTag.antePaginas");
			this.msgProxima = msgR
					.getMessage("netFramework.paginatorTag.proximaPagina");
			this.msgUltima = msgR
					.getMessage("netFramework.paginatorTag.ultimaPagina");
			this.msgAnterior = msgR
					.getMessage("netFramework.paginatorTag.anteriorPagina");
			this.msgPrimeira = msgR
					.getMessage("netFramework.paginatorTag.primeiraPagina");

			this.printNavigatorTable();

			// The whole navigator is written in one piece, and the tag has no body to evaluate,
			// hence SKIP_BODY.
			JspWriter writer = this.pageContext.getOut();
			writer.write(this.buffer.toString());
			writer.flush();

		} catch (Exception ex) {
			throw new JspException(ex);
		}

		return Tag.SKIP_BODY;
    }
	
	protected void initialParameters(){
		// Recreated before the parent's setup, so hidden fields recorded during an earlier render
		// of this instance are not written again.
		this.urlHash = new HashMap();
		super.initialParameters();
	}
	
	protected void writeFooter() { 
		Set keys = this.urlHash.keySet();
		for (Object key : keys) {
			// HashMap iteration order is unspecified, so the hidden inputs may come out in any
			// page order; the parent's closing tags follow them.
			this.buffer.append("<input type=\"hidden\" id=\"page"+ key.toString()+"\" value=\""+this.urlHash.get(key)+"\">\n");
		}
		super.writeFooter();
	}
	 
	public void setUrl(String url) {
		super.url = url;
	}

	public void setQueryName(String queryName) {
		super.queryName = queryName;
	}
	
	/**
	 * Monta o link javascript:paginacao('pageN', formFilter, divListName)
	 * e guarda a url de busca da pagina em urlHash.
	 */	
	protected String createUrl(String title, long pageNumber, String value) {
		StringBuffer buffer = new StringBuffer();
		StringBuffer urlBuff = new StringBuffer();
		
		// buffer recebe a tag <a
		buffer.append("<a ");
		
		// The href passes only the hidden-field id, the filter form and the target div; the search
		// URL itself is read from the hidden field.
		buffer.append("href=\"javascript:paginacao('page" + pageNumber + "','"
		+ this.formFilter + "', '"
		+ this.divListName + "'); hideWaitGif();\"");
		
		// montando a url de retorno:
		urlBuff.append(this.url);
		// Example: url "/lista.do", page 3, doCount true and queryCount 42 give
		// "/lista.do?acao=search&pageNumber=3&keepFilter=true&queryCount=42&doCount=true". A url
		// that already holds '?' gets '&' instead.
		if (urlBuff.indexOf("?") < 0) {
			urlBuff.append('?');
		} else {
			urlBuff.append('&');
		}
		urlBuff.append("acao=").append("search").append('&');
		// incluindo a variavel com o numero da pagina ...
		urlBuff.append("pageNumber=").append(pageNumber);
		urlBuff.append("&keepFilter=true");
		// queryCount is added only when counting is on, while doCount is always appended.
		if (this.pagingList.getDoCount()) {
			urlBuff.append("&queryCount=").append(
					this.pagingList.getQueryCount());
		}
		// incluindo a variavel com doCount	
		urlBuff.append("&doCount=" + String.valueOf(this.pagingList.getDoCount()));
		this.urlHash.put(String.valueOf(pageNumber), urlBuff.toString());
		buffer.append(" title='").append(title).append("'");
		buffer.append(" style='text-decoration:none;'");
		buffer.append(" onClick='showWaitGif();'>");
		buffer.append(value).append("</a>");
		return buffer.toString();
	}

	private String getQueryName(String queryName) {
		if (queryName == null || queryName.trim().equals("")) {
			String name = (String) ((HttpServletRequest) super.pageContext
					.getRequest()).getAttribute("QUERY_NAME");
			return name;
		}
		return super.queryName;
	}

	public void setDivHeaderName(String divHeaderName) {
		this.divHeaderName = divHeaderName;
	}

	public void setDivListName(String divListName) {
		this.divListName = divListName;
	}

	public void setFormFilter(String formFilter) {
		this.formFilter = formFilter;
	}
}
