/*
 * Renders a page navigator for a list paged in memory. doStartTag takes the BasePagedListHolder
 * from the session, initialParameters derives the current page, page count and group numbers, and
 * the labels come from the Struts message resources. printNavigatorTable then appends an HTML
 * table to a shared buffer that is written to the JSP output. Pages are shown in groups of five
 * between first/previous and next/last arrows, and each link is built by createUrl as a call to
 * the JavaScript function memoryPaginator. The activeLink field carries the enabled state from
 * printNavigatorTable to the arrow writers, so their call order matters; test and main run the
 * same rendering outside a container.
 */
package br.com.syvania.framework.web.taglib.paging;

import br.com.syvania.framework.util.paging.BasePagedListHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.Tag;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.MessageResources;

/**
 *         Classe TAG para validar a quantidade de
 *         paginas a serem exibidas de acordo com o tamanho do pagedListHolder
 * 
 * para criar
 *   BasePagedListHolder pagedList = new BasePagedListHolder(lista);
 *   pagedList.setPageSize(5);
 *   pagedList.setPage(1);
 *   httpSession.setAttribute("memoryPaginator", pagedList);
 */

public class MemoryPaginatorTag extends TagSupport {

	/**
	 * Four spaces used as indentation in the generated HTML, filled by the static block below.
	 */
	protected static final char[] TAB_SPACE = new char[4];
	/**
	 * Page links per group. Being a double, it makes the page counts divide in floating point
	 * before Math.ceil.
	 */
	protected static final double TAMANHO_GRUPO = 5;

	protected static final String PRIMEIRA_PAGINA_KEY = "netFramework.paginatorTag.primeiraPagina";
	protected static final String ANTE_PAGINA_KEY = "netFramework.paginatorTag.anteriorPagina";
	protected static final String ULTIMA_PAGINA_KEY = "netFramework.paginatorTag.ultimaPagina";
	protected static final String PROX_PAGINA_KEY = "netFramework.paginatorTag.proximaPagina";
	protected static final String ANTE_PAGINAS_KEY = "netFramework.paginatorTag.antePaginas";
	protected static final String PROX_PAGINAS_KEY = "netFramework.paginatorTag.proxPaginas";
	protected static final String SUMARIO_KEY = "netFramework.paginatorTag.sumario";
	protected static final String SUMARIO_KEY_SIMPLES = "netFramework.paginatorTag.sumario.simples"; // Não utilizado
	protected static final long serialVersionUID = 3760561983933395768L;

	protected String queryName;
	protected int pageNum;
	protected long pageCount;
	protected StringBuffer buffer;
	protected String url;

	/**
	 * Number of five-page groups in the list; paginasCorrespondente is the group holding the
	 * current page.
	 */
	protected long grupoPaginas;
	/**
	 * Set by printNavigatorTable before each pair of arrows and read by the arrow writers instead
	 * of being passed as a parameter.
	 */
	protected boolean activeLink;
	protected long paginasCorrespondente;

	protected String msgSumario;
	protected String msgProximas;
	protected String msgAnteriores;
	protected String msgProxima;
	protected String msgUltima;
	protected String msgAnterior;
	protected String msgPrimeira;

	protected BasePagedListHolder pagedListHolder;
	static {
		Arrays.fill(TAB_SPACE, ' ');		
	}

	public MemoryPaginatorTag() {
		super();
	}

	
	public int doStartTag() throws JspException {
		try {						
			
			// The holder is always read from the session key "memoryPaginator", whatever queryName
			// holds.
			this.pagedListHolder = (BasePagedListHolder)pageContext.getSession().getAttribute("memoryPaginator");

			if (this.pagedListHolder == null) {
				throw new IllegalArgumentException("PagedListHolder not found in the page with name " + queryName);
			}				

			// Dados de totalCount e pageCount ..
			this.initialParameters();
			// ...lendo as propriedades
			MessageResources msgR = (MessageResources)pageContext.findAttribute("org.apache.struts.action.MESSAGE");

			// The summary arguments are the element count and the page count, both passed as
			// Double.
			this.msgSumario = msgR.getMessage(SUMARIO_KEY,							
						new Object[] { new Double(this.pagedListHolder.getNrOfElements()), 
						 new Double(this.pageCount) });
			this.msgProximas = msgR.getMessage(PROX_PAGINAS_KEY);
			this.msgAnteriores = msgR.getMessage(ANTE_PAGINAS_KEY);
			this.msgProxima = msgR.getMessage(PROX_PAGINA_KEY);
			this.msgUltima = msgR.getMessage(ULTIMA_PAGINA_KEY);
			this.msgAnterior = msgR.getMessage(ANTE_PAGINA_KEY);
			this.msgPrimeira = msgR.getMessage(PRIMEIRA_PAGINA_KEY);

			this.printNavigatorTable();

			JspWriter writer = this.pageContext.getOut();
			writer.write(this.buffer.toString());
			writer.flush();
			
		} catch (Exception ex) {
			throw new JspException(ex);
		}

		return Tag.SKIP_BODY;
    }
	
	protected void initialParameters(){
		// The code treats pageNum as 1-based: page 1 disables the first and previous arrows and
		// matches the first link of the first group.
		this.pageNum = this.pagedListHolder.getSelectedPageNumber();
		this.pageCount = this.pagedListHolder.getPageCount();
		// Example: pageCount 12 gives ceil(2.4) = 3 groups, and pageNum 7 lies in group
		// ceil(7/5.0) = ceil(1.4) = 2.
		this.grupoPaginas = (long) Math.ceil(this.pageCount / TAMANHO_GRUPO);
		this.paginasCorrespondente = (long) Math.ceil(this.pageNum / TAMANHO_GRUPO);
		// A fresh buffer for each render; every writer called by printNavigatorTable appends to
		// it.
		this.buffer = new StringBuffer();
	}
	
	protected void printNavigatorTable()throws IOException{
		// First and previous arrows are active only past page 1.
		this.activeLink = (this.pageNum > 1);
		
		this.writeHeader();

		// With one page or none, only the summary row and the closing tags are produced.
		if (this.pageCount > 1) {
			this.writeHtmlFirstResultLink();

			this.writeHtmlPreviousResultLink();

			// Pages 1 to 5 use the fixed first-group layout; later pages are shown within their
			// own group.
			if (this.pageNum <= TAMANHO_GRUPO) {
				this.writeFirstPageNumbersLink();
			} else {
				this.writeOthersPageNumbersLink();
			}
			// Atualizando o link após incluir os links das outras paginas.
			this.activeLink = (this.pageNum  < this.pageCount);
			
			this.writeHtmlNextResultLink();

			this.writeHtmlLastResultLink();
		}
		this.writeFooter();
	}

	/**
	 * O buffer terá o seguinte retorno:
	 * <div><table><tr>, seguido da celula com o sumario, se houver.
	 */
	private void writeHeader() {


		this.buffer.append("\n<div align='center'>\n");
		this.buffer.append(" <table cellspacing='2' cellpadding='2'>\n");
		this.buffer.append("  <tr align='center'>\n");

		// A null summary leaves the row with the navigation cells only.
		if (this.msgSumario != null) {
			this.buffer.append("    <td nowrap align='center'>").append('\n');
			this.buffer.append("        ").append(this.msgSumario);
			this.buffer.append(" &nbsp;&nbsp;&nbsp;").append('\n');
			this.buffer.append("    </td>").append('\n');
		}	

	}

	/**
	 * Fecha a linha, a tabela e o div abertos por writeHeader().
	 */
	protected void writeFooter() {
		this.buffer.append("  </tr>\n");
		this.buffer.append(" </table>\n");
		this.buffer.append("</div>\n");
	}

	/**
	 * Celula com o link para a primeira pagina.
	 */
	private void writeHtmlFirstResultLink() throws IOException {
		this.buffer.append("    <td nowrap width='20' align='center'>");
		// When inactive, showInactiveLinks decides whether the arrow still appears as plain text;
		// the empty cell is written either way.
		if (this.activeLink) {
			this.buffer.append("\n        ").append(createUrl(this.msgPrimeira, 1, this.getHTMLNavigateStart()));
			this.buffer.append("\n    ");
		} else if (this.showInactiveLinks()){
			this.buffer.append(this.getHTMLNavigateStart());
		}
		this.buffer.append("</td>").append('\n');
	}

	/**
	 * Celula com o link para a pagina anterior.
	 */
	private void writeHtmlPreviousResultLink() throws IOException {
		this.buffer.append("    <td nowrap width='20' align='center'>");
		if (this.activeLink) {
			this.buffer.append("\n        ").append(createUrl(this.msgAnterior, this.pageNum - 1, this.getHTMLNavigateForward()));
			this.buffer.append("\n    ");
		} else if (this.showInactiveLinks()){
			this.buffer.append(this.getHTMLNavigateForward());
		}
		this.buffer.append("</td>\n");
	}

	/***
	 * Links das paginas do grupo atual, quando a pagina atual esta alem do
	 * primeiro grupo.
	 */
	private void writeOthersPageNumbersLink() throws IOException {

		this.buffer.append(TAB_SPACE).append("<td nowrap  align='center'>[</td>\n");
		this.buffer.append(TAB_SPACE).append("<td nowrap align='center'>\n");

		int bufferSize = 0;
		// First page of the current group: group 2 starts at 2*5-4 = 6.
		int i = (int) ((this.paginasCorrespondente * 5) - 4);
		this.buffer.append(TAB_SPACE).append(TAB_SPACE);

		// bufferSize counts the entries written; the fifth entry ends the group.
		while (i <= this.pageCount) {
			bufferSize++;

			if (bufferSize == TAMANHO_GRUPO + 1) {
				break;
			}

			// Single-digit page numbers after the first entry get extra spacing.
			if (i < 10 && bufferSize > 1) {
				this.buffer.append("&nbsp;&nbsp;");
			}

			// At the fifth entry, when the current group is not the last, a "..." link to the
			// first page of the next group follows.
			if (bufferSize == 5) {
				if (i == this.pageNum) {
					// caso esteja no ultimo grupo
					if (this.paginasCorrespondente == this.grupoPaginas) {
						this.buffer.append("<font color='red'>").append(i).append("</font>");
					} else {
						this.buffer.append("<font color='red'>").append(i).append("</font>");
						this.buffer.append(createUrl(this.msgProximas, i + 1, " ... "));
					}
				} else {
					String page = String.valueOf(i);
					this.buffer.append(createUrl(page, i, page));

					// caso não esteja no ultimo grupo
					if (this.paginasCorrespondente != this.grupoPaginas) {
						this.buffer.append('\n').append(TAB_SPACE).append(TAB_SPACE).append("&nbsp;&nbsp;");
						this.buffer.append(createUrl(this.msgProximas, i + 1, " ... "));
					}
				}
				break;
			} else {
				// Example with pageCount 12 and pageNum 7: "..." to 5, then 6, 7 in red, 8, 9, and
				// at the fifth entry 10 followed by "..." to 11.
				if (i != this.pageCount) {

					// Only the first entry of a group after the first gets a "..." link back to
					// the last page of the previous group.
					if (bufferSize == 1 && this.paginasCorrespondente > 1) {
						this.buffer.append(createUrl(this.msgAnteriores, i - 1, " ... "));
						this.buffer.append('\n').append(TAB_SPACE).append(TAB_SPACE).append("&nbsp;&nbsp;");
					}
					
					if (i == this.pageNum) {
						this.buffer.append("<font color='red'>").append(i).append("</font>");
					} else {
						String page = String.valueOf(i);
						this.buffer.append(createUrl(page, i, page));
					}
					this.buffer.append(", ").append('\n').append(TAB_SPACE).append(TAB_SPACE);
					i++;
				} else {
					// Reached when i is the last page. For pageCount 11 and pageNum 11 the group
					// starts at 11, so it shows "..." to 10 and then 11 in red before stopping.
					if (bufferSize == 1 && this.paginasCorrespondente > 1) {
						this.buffer.append(createUrl(this.msgAnterior, i - 1, " ... "));
					}

					if (i == this.pageNum) {
						this.buffer.append("<font color='red'>").append(i).append("</font>");
					} else {
						String page = String.valueOf(i);
						this.buffer.append(createUrl(page, i, page));
					}
					break;
				}
			}
		}

		this.buffer.append('\n').append(TAB_SPACE).append("</td>\n");
		this.buffer.append(TAB_SPACE).append("<td align='center'>]</td>\n");
	}

	/**
	 * Links das paginas do primeiro grupo (1 a 5), seguidos do link para o
	 * proximo grupo quando houver mais de um grupo.
	 * 
	 * @see #TAMANHO_GRUPO
	 * @see #grupoPaginas
	 * @throws IOException
	 *             exception.
	 */
	private void writeFirstPageNumbersLink() throws IOException {

		this.buffer.append(TAB_SPACE).append("<td nowrap align='center'>[</td>\n");
		this.buffer.append(TAB_SPACE).append("<td nowrap align='center'>\n");

		this.buffer.append(TAB_SPACE).append(TAB_SPACE);
		// Example: pageCount 3 lists 1, 2, 3 with no "..."; pageCount 8 lists 1 to 5 and, since
		// grupoPaginas is 2, adds "..." to page 6.
		int limit = (int) Math.min(this.pageCount, 5);

		for (int i = 1; i <= limit; i++) {
			if (i == this.pageNum) {
				this.buffer.append("<font color='red'>").append(i).append("</font>");
			} else {

				String url = createUrl(String.valueOf(i), i, String.valueOf(i));
				this.buffer.append(url);
			}
			if (i < limit) {
				this.buffer.append(",\n").append(TAB_SPACE).append(TAB_SPACE).append("&nbsp;&nbsp;");
			}
		}

		this.buffer.append('\n').append(TAB_SPACE).append("</td>");

		// tem proximas ?
		if (this.grupoPaginas > 1) {

			this.buffer.append('\n').append(TAB_SPACE).append("<td nowrap align='center'>\n");
			this.buffer.append(TAB_SPACE).append(TAB_SPACE);
			// Page 6 is the first page of the second group.
			this.buffer.append(createUrl(this.msgProximas, 6, " ... "));
			this.buffer.append('\n').append(TAB_SPACE).append("</td>");
		}
		this.buffer.append('\n').append(TAB_SPACE).append("<td nowrap align='center'>]</td>\n");
	}

	/**
	 * Celula com o link para a proxima pagina.
	 * 
	 * @throws IOException
	 *             exception
	 */
	private void writeHtmlNextResultLink() throws IOException {
		this.buffer.append(TAB_SPACE).append("<td nowrap width='20' align='center'>");
		// By now activeLink has been reset to pageNum < pageCount, so on the last page the next
		// and last arrows are plain text.
		if (this.activeLink) {
			this.buffer.append('\n').append(TAB_SPACE).append(TAB_SPACE);
			this.buffer.append(createUrl(this.msgProxima, this.pageNum + 1, this.getHTMLNavigateBackward()));
			this.buffer.append('\n').append(TAB_SPACE);
		} else if (showInactiveLinks()){
			this.buffer.append(this.getHTMLNavigateBackward());	
		}
		this.buffer.append("</td>\n");
	}

	/**
	 * Celula com o link para a ultima pagina.
	 * @throws IOException
	 */
	private void writeHtmlLastResultLink() throws IOException {
	    this.buffer.append(TAB_SPACE).append("<td nowrap width='20' align='center'>");
		if (this.activeLink) {
			this.buffer.append('\n').append(TAB_SPACE).append(TAB_SPACE);
			this.buffer.append(createUrl(this.msgUltima, this.pageCount, this.getHTMLNavigateEnd()));
			this.buffer.append('\n').append(TAB_SPACE);

		} else if (this.showInactiveLinks()){
			this.buffer.append(this.getHTMLNavigateEnd());
		}
		this.buffer.append("</td>\n");
	}

	/**
	 * Monta o link javascript:memoryPaginator(url?acao=memoryPaginator&selectedPageNumber=N, 'memoryPaginator').
	 * value e o texto exibido no link; title nao e utilizado.
	 */
	protected String createUrl(String title, long pageNumber, String value) {
		// pageContext is null when rendering through test or main, so the request is looked up
		// only when a page context exists.
		HttpServletRequest request = (super.pageContext == null) ? null : (HttpServletRequest)super.pageContext.getRequest();
		StringBuffer buffer = new StringBuffer();
		
		// buffer recebe a tag <a
		buffer.append("<a href=\"");
		// Example: url "/lista.do" and page 2 give href
		// javascript:memoryPaginator('/lista.do?acao=memoryPaginator&selectedPageNumber=2','memoryPaginator').
		buffer.append("javascript:memoryPaginator('").append(this.url);
		buffer.append("?acao=memoryPaginator&selectedPageNumber=").append(pageNumber);
		buffer.append("','memoryPaginator')\"");
		buffer.append(">");
		buffer.append(value).append("</a>");
		return buffer.toString();
	}

	/**
	 * The arrow texts: "&lt;" for previous, "&gt;" for next, and the doubled forms for first and
	 * last; subclasses may override them.
	 */
	protected String getHTMLNavigateForward() {
		return ("&lt;");
	}

	protected String getHTMLNavigateBackward() {
		return ("&gt;");
	}

	protected String getHTMLNavigateStart() {
		return ("&lt;&lt;");
	}

	protected String getHTMLNavigateEnd() {
		return ("&gt;&gt;");
	}
	
	/**
	 * TRUE makes disabled arrows appear as plain text; a subclass returning FALSE leaves their
	 * cells empty.
	 */
	protected Boolean showInactiveLinks(){
		return Boolean.TRUE;
	}
	
	/**
	 * Renders a sample five-element list without a JSP. The summary is built by hand because no
	 * message resources are available, and the buffer is printed to standard output instead of
	 * pageContext.
	 */
	public void test(int pag) throws Exception {
		
		List resultQuery = new ArrayList();
		resultQuery.add("TESTE1");
		resultQuery.add("TESTE2");
		resultQuery.add("TESTE3");
		resultQuery.add("TESTE4");
		resultQuery.add("TESTE5");
		
		this.pagedListHolder = new BasePagedListHolder(resultQuery);
		this.pagedListHolder.setPageSize(3);
		this.pagedListHolder.setPage(1);
		
		this.initialParameters();
		
		this.msgSumario = this.pagedListHolder.getNrOfElements() + " Registro(s) em " + this.pageCount + " página(s).";
		
		this.printNavigatorTable();	
		
		
				
		System.out.print(this.buffer.toString());	
	}
	
	/**
	 * Runs test once and prints the resulting HTML.
	 */
	public static void main(String args[]) throws Exception	{
		MemoryPaginatorTag tag = new MemoryPaginatorTag();		
		tag.test(2);		
	}

	/**
	 * Base URL used by createUrl, followed directly by
	 * "?acao=memoryPaginator&selectedPageNumber=".
	 */
	public void setUrl(String url) {
		this.url = url;
	}
	
}
