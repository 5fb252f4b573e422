/*
 * Renders a JSP paging bar as an HTML table. doStartTag finds a PagingList by queryName or
 * idCollection, and initialParameters derives the page count and five-page group figures.
 * printNavigatorTable then fills the shared buffer with the summary, first/previous arrows, page
 * numbers, next/last arrows and footer, and the result goes to the JSP output. initialParameters
 * must run before printing because it creates the buffer, and createUrl builds every link. test
 * and main print the bar for 51 records at five per page without a container.
 */
package br.com.syvania.framework.web.taglib.paging;

import br.com.syvania.framework.util.paging.PagingList;

import java.io.IOException;
import java.util.Arrays;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.util.MessageResources;

/**
 * <p> Essa classe deve ser responsável apenas pela montagem e impressão do <b>sumário</b>, <b>search navigation</b>
 * e <b>controle da paginação</b>, executados de acordo com os parâmetros passados.
 */
public class PaginatorTag extends TagSupport {
	/**
	 * Four spaces used as one indentation level in the generated HTML; it is appended as a char
	 * array.
	 */
	protected static final char[] TAB_SPACE = new char[4];
	static {
		Arrays.fill(TAB_SPACE, ' ');
	}

	/**
	 * Number of page links per group, kept as a double so the ceil divisions below are not integer
	 * divisions.
	 */
	protected static final double TAMANHO_GRUPO = 5;

	/**
	 * Message resource keys for link titles and the summary text; the simple summary is used when
	 * the list was not counted.
	 */
	protected final static String PRIMEIRA_PAGINA_KEY = "netFramework.paginatorTag.primeiraPagina";
	protected final static String ANTE_PAGINA_KEY = "netFramework.paginatorTag.anteriorPagina";
	protected final static String ULTIMA_PAGINA_KEY = "netFramework.paginatorTag.ultimaPagina";
	protected final static String PROX_PAGINA_KEY = "netFramework.paginatorTag.proximaPagina";
	protected final static String ANTE_PAGINAS_KEY = "netFramework.paginatorTag.antePaginas";
	protected final static String PROX_PAGINAS_KEY = "netFramework.paginatorTag.proxPaginas";
	protected final static String SUMARIO_KEY = "netFramework.paginatorTag.sumario";
	protected final static String SUMARIO_KEY_SIMPLES = "netFramework.paginatorTag.sumario.simples";

	protected static final long serialVersionUID = 3760561983933395768L;

	protected String queryName;
	protected PagingList pagingList;
	protected int pageSize;
	protected int pageNum;
	/**
	 * Total pages, derived from queryCount and pageSize in initialParameters.
	 */
	protected long pageCount;
	/**
	 * Accumulates all generated markup; recreated on each initialParameters call so output does
	 * not carry over between runs.
	 */
	protected StringBuffer buffer;
	/**
	 * Number of five-page groups, for example 3 for 11 pages.
	 */
	protected long grupoPaginas;
	protected String formName;
	/**
	 * Set before the first/previous arrows and recomputed before the next/last arrows; decides
	 * whether each arrow is a link.
	 */
	protected boolean activeLink;
	protected String url;
	/**
	 * One-based group index of the current page, for example 2 for page 7.
	 */
	protected long paginasCorrespondente;
	protected long queryCount;
	protected String idCollection;

	protected String msgSumario;
	protected String msgProximas;
	protected String msgAnteriores;
	protected String msgProxima;
	protected String msgUltima;
	protected String msgAnterior;
	protected String msgPrimeira;

	public int doStartTag() throws JspException {
		try {
			// Recupera a lista paginada
			Object lista = null;
			try {
				// findAttribute searches page, request, session and application scope in turn; any
				// exception from the lookup is ignored so the second name can still be tried.
				lista = pageContext.findAttribute(queryName);
			} catch (Exception e) {
			}

			if (lista == null) {
				try {
					lista = pageContext.findAttribute(idCollection);
				} catch (RuntimeException e) {
				}
			}
			if (lista == null) {
				throw new IllegalArgumentException("Paging list not found in the page with name " + queryName
						+ " or " + idCollection);
			} else if (!(lista instanceof PagingList)) {
				// Reached when an attribute exists under the name but is not a PagingList.
				throw new IllegalArgumentException("A paginacao nao pode ser utilizada em Actions sem o \'pageSize\'");
			}
			pagingList = (PagingList) lista;

			initialParameters();

			// Struts message bundle stored under its standard attribute key; the summary and link
			// titles below are read from it.
			MessageResources msgR = (MessageResources) pageContext
					.findAttribute("org.apache.struts.action.MESSAGE");
			if (pagingList.getDoCount()) {
				// The counted summary receives queryCount and pageCount as Doubles, so the message
				// pattern must format numbers.
				msgSumario = msgR.getMessage(SUMARIO_KEY, new Object[] { new Double(queryCount),
						new Double(pageCount) });
			} else {
				msgSumario = msgR.getMessage(SUMARIO_KEY_SIMPLES, new Object[] { Integer.valueOf(pageNum) });
			}
			msgProximas = msgR.getMessage(PROX_PAGINAS_KEY);
			msgAnteriores = msgR.getMessage(ANTE_PAGINAS_KEY);
			msgProxima = msgR.getMessage(PROX_PAGINA_KEY);
			msgUltima = msgR.getMessage(ULTIMA_PAGINA_KEY);
			msgAnterior = msgR.getMessage(ANTE_PAGINA_KEY);
			msgPrimeira = msgR.getMessage(PRIMEIRA_PAGINA_KEY);

			printNavigatorTable();
			JspWriter writer = pageContext.getOut();
			writer.write(buffer.toString());
			writer.flush();
		} catch (Exception e) {
			// Any failure, including a missing list or message bundle, is wrapped so the JSP
			// engine reports it.
			throw new JspException(e);
		}
		// The tag has no body to evaluate; all output is written above.
		return SKIP_BODY;
	}

	/**
	 * Inicializa os parâmetros da tag
	 */
	protected void initialParameters() {
		pageNum = pagingList.getPageNum();
		pageSize = pagingList.getPageSize();
		queryCount = pagingList.getQueryCount() == null ? 0 : pagingList.getQueryCount();

		pageCount = (long) Math.ceil((double) queryCount / (double) pageSize);
		grupoPaginas = (long) Math.ceil((double) pageCount / TAMANHO_GRUPO);
		// Example: page 7 gives ceil(7/5) = 2, so the second group (pages 6 to 10) is shown.
		paginasCorrespondente = (long) Math.ceil((double) pageNum / TAMANHO_GRUPO);

		buffer = new StringBuffer();

		if (formName == null) {
			formName = "paging";
		}
	}

	/**
	 * Imprime toda a tabela de paginacao
	 * 
	 * @throws IOException
	 */
	protected void printNavigatorTable() throws IOException {
		// First and previous arrows are live only when there is an earlier page.
		activeLink = pageNum > 1;
		writeHeader();
		// With one counted page only the summary is printed. Uncounted lists always show
		// navigation, but the page-number blocks and last arrow print nothing for them.
		if ((pageCount > 1) || (!pagingList.getDoCount())) {
			writeHtmlFirstResultLink();
			writeHtmlPreviousResultLink();
			// Pages 1 to 5 use the simpler first-group layout; later pages need previous-group
			// ellipsis handling.
			if (pageNum <= TAMANHO_GRUPO) {
				writeFirstPageNumbersLink();
			} else {
				writeOthersPageNumbersLink();
			}
			// Se precisa fazer a contagem, controla o botao pelo ultima pagina
			if (pagingList.getDoCount()) {
				// With 11 pages, next and last are disabled only on page 11 or beyond.
				activeLink = !(pageNum >= pageCount);
			} else {
				// Senao verifica pela quantidade de resultados da consulta
				activeLink = queryCount > pageSize;
			}
			writeHtmlNextResultLink();
			writeHtmlLastResultLink();
		}
		writeFooter();
	}

	/**
	 * Escreve o cabecalho do numero de paginas (sumario)
	 */
	private void writeHeader() {
		this.buffer.append("\n<div align='center'>\n");
		this.buffer.append(" <table cellspacing='2' cellpadding='2'>\n");
		this.buffer.append("  <tr align='center'>\n");
		// The summary cell is skipped if no summary message was set.
		if (msgSumario != null) {
			this.buffer.append("    <td nowrap align='center'>").append('\n');
			this.buffer.append("        ").append(msgSumario);
			this.buffer.append(" &nbsp;&nbsp;&nbsp;").append('\n');
			this.buffer.append("    </td>").append('\n');
		}
	}

	/**
	 * Escreve o rodape da paginacao.
	 */
	protected void writeFooter() {
		this.buffer.append("  </tr>\n");
		this.buffer.append(" </table>\n");
		this.buffer.append("</div>\n");
	}

	private void writeHtmlFirstResultLink() throws IOException {
		this.buffer.append("    <td nowrap width='20' align='center'>");
		if (activeLink) {
			this.buffer.append("\n        ").append(
					createUrl(msgPrimeira, 1, getHTMLNavigateStart())).append("\n    ");
		} else if (showInactiveLinks()) {
			this.buffer.append(getHTMLNavigateStart());
		}
		this.buffer.append("</td>").append('\n');
	}

	private void writeHtmlPreviousResultLink() throws IOException {
		this.buffer.append("    <td nowrap width='20' align='center'>");
		if (activeLink) {
			this.buffer.append("\n        ").append(
					createUrl(msgAnterior, pageNum - 1, getHTMLNavigateForward())).append("\n    ");
		} else if (showInactiveLinks()) {
			this.buffer.append(getHTMLNavigateForward());
		}
		this.buffer.append("</td>\n");
	}

	private void writeOthersPageNumbersLink() throws IOException {
		if (pagingList.getDoCount()) {
			this.buffer.append(TAB_SPACE).append("<td nowrap  align='center'>[</td>\n");
			this.buffer.append(TAB_SPACE).append("<td nowrap align='center'>\n");
			int bufferSize = 0;
			// First page of the current group: group 2 starts at 2*5-4 = 6 and group 3 at 11.
			int i = (int) (paginasCorrespondente * TAMANHO_GRUPO) - 4;
			this.buffer.append(TAB_SPACE).append(TAB_SPACE);
			// Each pass prints one page. The fifth page closes the group, and reaching pageCount
			// ends it early.
			while (i <= pageCount) {
				bufferSize++;
				if (bufferSize == TAMANHO_GRUPO + 1) {
					break;
				}
				// Pads single-digit page numbers after the first so columns line up with two-digit
				// pages.
				if ((i < 10) && (bufferSize > 1)) {
					this.buffer.append("&nbsp;&nbsp;");
				}
				if (bufferSize == TAMANHO_GRUPO) {
					if (i == pageNum) {
						// In the last group no forward ellipsis is added after the fifth page.
						if (paginasCorrespondente == grupoPaginas) {
							this.buffer.append("<font color='red'>").append(i).append("</font>");
						} else {
							// Current page is highlighted, then a ' ... ' link jumps to the first
							// page of the next group (i + 1).
							this.buffer.append("<font color='red'>").append(i).append("</font>").append(
									createUrl(msgProximas, i + 1, " ... "));
						}
					} else {
						String page = String.valueOf(i);
						this.buffer.append(createUrl(page, i, page));
						if (paginasCorrespondente != grupoPaginas) {
							this.buffer.append('\n').append(TAB_SPACE).append(TAB_SPACE).append("&nbsp;&nbsp;")
									.append(createUrl(msgProximas, i + 1, " ... "));
						}
					}
					break;
				}
				if (i != pageCount) {
					// The first page of any group after the first is preceded by a ' ... ' link to
					// the last page of the previous group, for example page 5 before page 6.
					if ((bufferSize == 1) && (paginasCorrespondente > 1)) {
						this.buffer.append(createUrl(msgAnteriores, i - 1, " ... ")).append('\n').append(
								TAB_SPACE).append(TAB_SPACE).append("&nbsp;&nbsp;");
					}
					if (i == pageNum) {
						this.buffer.append("<font color='red'>").append(i).append("</font>");
					} else {
						String page = String.valueOf(i);
						this.buffer.append(createUrl(page, i, page));
					}
					this.buffer.append(", ").append('\n').append(TAB_SPACE).append(TAB_SPACE);
					i++;
				} else {
					// Last page reached: with 11 pages, group 3 prints '... ' to page 10 and then
					// page 11, with no trailing comma.
					if ((bufferSize == 1) && (paginasCorrespondente > 1)) {
						this.buffer.append(createUrl(msgAnteriores, i - 1, " ... "));
					}
					if (i == pageNum) {
						this.buffer.append("<font color='red'>").append(i).append("</font>");
					} else {
						String page = String.valueOf(i);
						this.buffer.append(createUrl(page, i, page));
					}
					break;
				}
			}
			this.buffer.append('\n').append(TAB_SPACE).append("</td>\n").append(TAB_SPACE).append(
					"<td align='center'>]</td>\n");
		}
	}

	private void writeFirstPageNumbersLink() throws IOException {
		if (pagingList.getDoCount()) {
			this.buffer.append(TAB_SPACE).append("<td nowrap align='center'>[</td>\n");
			this.buffer.append(TAB_SPACE).append("<td nowrap align='center'>\n").append(TAB_SPACE)
					.append(TAB_SPACE);
			// Shows at most five numbers, fewer when there are fewer pages, for example 3 links
			// for 3 pages.
			int limit = (int) Math.min(pageCount, TAMANHO_GRUPO + 0);
			for (int i = 1; i <= limit; i++) {
				if (i == pageNum) {
					this.buffer.append("<font color='red'>").append(i).append("</font>");
				} else {
					String url = createUrl(String.valueOf(i), i, String.valueOf(i));
					this.buffer.append(url);
				}
				if (i < limit) {
					this.buffer.append(",\n").append(TAB_SPACE).append(TAB_SPACE).append("&nbsp;&nbsp;");
				}
			}
			// More than one group exists, so a ' ... ' link to page 6 is added.
			if (grupoPaginas > 1) {
				this.buffer.append('\n').append(TAB_SPACE).append("<td nowrap align='center'>\n").append(
						TAB_SPACE).append(TAB_SPACE).append(
						createUrl(msgProximas, (long) (TAMANHO_GRUPO + 1), " ... ")).append('\n').append(TAB_SPACE)
						.append("</td>");
			}
			this.buffer.append('\n').append(TAB_SPACE).append("<td nowrap align='center'>]</td>\n");
		}
	}

	private void writeHtmlNextResultLink() throws IOException {
		this.buffer.append(TAB_SPACE).append("<td nowrap width='20' align='center'>");
		if (activeLink) {
			this.buffer.append('\n').append(TAB_SPACE).append(TAB_SPACE).append(
					createUrl(msgProxima, pageNum + 1, getHTMLNavigateBackward())).append('\n').append(
					TAB_SPACE);
		} else if (showInactiveLinks()) {
			this.buffer.append(getHTMLNavigateBackward());
		}
		this.buffer.append("</td>\n");
	}

	private void writeHtmlLastResultLink() throws IOException {
		this.buffer.append(TAB_SPACE).append("<td nowrap width='20' align='center'>");
		// The last arrow needs pageCount, so it is omitted entirely for uncounted lists.
		if (activeLink && pagingList.getDoCount()) {
			this.buffer.append('\n').append(TAB_SPACE).append(TAB_SPACE).append(
					createUrl(msgUltima, pageCount, getHTMLNavigateEnd())).append('\n').append(TAB_SPACE);
		} else if (showInactiveLinks() && pagingList.getDoCount()) {
			this.buffer.append(getHTMLNavigateEnd());
		}
		this.buffer.append("</td>\n");
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}

	public void setIdCollection(String idCollection) {
		this.idCollection = idCollection;
	}

	protected String createUrl(String title, long pageNumber, String value) {
		StringBuffer buffer = new StringBuffer();

		buffer.append("<a ");
		buffer.append("href='").append(url);
		// Only the url has been appended so far, so this checks whether the url already has a
		// query string: 'carregaproposta.do' gets '?', 'a.do?x=1' gets '&'.
		if (buffer.indexOf("?") < 0) {
			buffer.append('?');
		} else {
			buffer.append('&');
		}
		buffer.append("acao=search&");
		buffer.append("pageNumber=").append(pageNumber);
		buffer.append("&keepFilter=true");

		// The known total is passed back so the next request can reuse it; doCount is always
		// appended so the target knows whether the list was counted.
		if (pagingList.getDoCount()) {
			buffer.append("&queryCount=").append(pagingList.getQueryCount());
		}
		buffer.append("&doCount=" + String.valueOf(pagingList.getDoCount())).append("'");
		buffer.append(" title='").append(title).append("'");
		buffer.append(" style='text-decoration:none;'");
		buffer.append(" onClick='showWaitGif();'>");
		buffer.append(value).append("</a>");
		return buffer.toString();
	}

	/**
	 * Symbol for the previous-page arrow; subclasses can override it. The next three methods do
	 * the same for the next, first and last arrows.
	 */
	protected String getHTMLNavigateForward() {
		return "&lt;";
	}

	protected String getHTMLNavigateBackward() {
		return "&gt;";
	}

	protected String getHTMLNavigateStart() {
		return "&lt;&lt;";
	}

	protected String getHTMLNavigateEnd() {
		return "&gt;&gt;";
	}

	/**
	 * Controls whether disabled arrows are printed as plain text instead of left empty.
	 */
	protected Boolean showInactiveLinks() {
		return true;
	}

	public void test(int pag) throws Exception {

		setUrl("carregaproposta.do");
		Long queryCount = new Long(51);
		Integer pageNum = new Integer(pag);
		Integer pageSize = new Integer(5);
		// 51 records at 5 per page, so pageCount is 11 and there are 3 groups.
		pagingList = new PagingList(null, null, queryCount, pageNum, pageSize, true, true);
		initialParameters();

		// Set directly because no message bundle is available outside a page context.
		msgSumario = queryCount + " Registro(s) em " + pageCount + " página(s).";
		printNavigatorTable();
		System.out.print(buffer.toString());
	}

	public static void main(String[] args) throws Exception {
		PaginatorTag tag = new PaginatorTag();

		// Each call builds a fresh buffer in initialParameters and prints the bar for that page
		// number.
		tag.test(1);
		tag.test(2);
		tag.test(3);
		tag.test(4);
		tag.test(5);
		tag.test(6);
		tag.test(7);
		tag.test(8);
		tag.test(9);
		tag.test(10);
		tag.test(11);
		tag.test(12);
	}
}
