/*
 * Renders a paging navigator as HTML table cells for a result list found under a configurable
 * attribute name. doStartTag first gathers state into fields: the PagingList, plus the current
 * page number and page size from request attributes. The write methods then append cells to one
 * shared StringBuffer in a fixed order: a record and page count summary with the first-page link,
 * then previous, the page numbers, next and last. Each link sets the pageNumber field of the form
 * named by formName, calls waitEndProcess and submits that form, so the enclosing page must
 * provide both.
 */
package br.com.syvania.framework.web.taglib.paging;

import br.com.syvania.framework.util.paging.PagingList;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.PropertyMessageResources;

public class NavigatorTag extends TagSupport {

	private static final long serialVersionUID = 3760561983933395768L;

	/**
	 * Attribute name used to look up the PagingList, first in page scope, then request, then
	 * session.
	 */
	private String queryName;

	private PagingList pagingList;

	private PropertyMessageResources messageResources;

	private int pageSize;

	private int pageNum;

	/**
	 * Number of pages, computed as ceil(queryCount / pageSize); 23 records with page size 10 give
	 * 3 pages.
	 */
	private long pageCount;

	/**
	 * Collects all generated HTML. initialParameters recreates it on each doStartTag, so output
	 * from an earlier use of this tag instance is not written again.
	 */
	private StringBuffer buffer;

	/**
	 * Number of five-page groups, computed as ceil(pageCount / 5); 12 pages give 3 groups. A value
	 * of 1 or less selects the plain list of every page.
	 */
	private int grupoPaginas;

	private ActionMapping mapping;

	private String formName;

	@Override
	public int doStartTag() throws JspException {

		try {

			// Must run before any writing, because every write method reads the fields and the
			// buffer it sets up.
			initialParameters();

			writeHtmlNavigatorLinks();

			JspWriter writer = pageContext.getOut();
			// The whole navigator is written in one call, only after every cell has been built.
			writer.write(buffer.toString());
			writer.flush();

		} catch (Exception ex) {

			// A missing pageNumber or pageSize attribute, or no PagingList in any scope, ends up
			// here as a NullPointerException. A non-numeric value ends up here as a
			// NumberFormatException.
			throw new JspException(ex);
		}

		return SKIP_BODY;
	}

	private void initialParameters() {

		this.retrievePagingList();

		// Both values are read through toString, so any attribute whose string form is a decimal
		// integer is accepted.
		this.setPageNum(new Integer(pageContext.getRequest().getAttribute(
				"pageNumber").toString()));
		this.setPageSize(new Integer(pageContext.getRequest().getAttribute(
				"pageSize").toString()));
		// The cast to double keeps the fraction, so a partial last page still counts: 23 / 10
		// gives 2.3, which rounds up to 3.
		this.setPageCount((int) Math.ceil((double) this.getPagingList()
				.getQueryCount()
				/ this.getPageSize()));

		this.messageResources = (PropertyMessageResources) pageContext
				.getRequest().getAttribute("org.apache.struts.action.MESSAGE");
		this.buffer = new StringBuffer();
		this.setGrupoPaginas((int) Math.ceil(this.getPageCount() / 5d));
		this.mapping = (ActionMapping) pageContext.getRequest().getAttribute(
				"org.apache.struts.action.mapping.instance");
		this.setFormName("paging");
	}

	private void retrievePagingList() {

		// The first scope that returns a non-null list wins; later scopes are consulted only while
		// the list is still null.
		this.setPagingList((PagingList) pageContext
				.getAttribute(this.queryName));

		if (this.getPagingList() == null) {

			this.setPagingList((PagingList) pageContext.getRequest()
					.getAttribute(this.queryName));
		}

		if (this.getPagingList() == null) {

			this.setPagingList((PagingList) pageContext.getSession()
					.getAttribute(this.queryName));
		}
	}

	private void writeHtmlNavigatorLinks() throws IOException {

		// First and previous become links only after page 1; on page 1 they are plain text.
		boolean activeLink = (getPageNum() > 1);

		this.writeHtmlFirstResultLink(activeLink);
		this.writeHtmlPreviousResultLink(activeLink);

		// With five pages or fewer, including zero, every page number is listed; otherwise only
		// the current group of five is shown.
		if (this.getGrupoPaginas() <= 1) {

			writeFirstPageNumbersLink();

		} else {

			writeOthersPageNumbersLink();
		}

		// On the last page, or when pageCount is 0, next and last are plain text.
		activeLink = (getPageNum() < getPageCount());

		this.writeHtmlNextResultLink(activeLink);
		this.writeHtmlLastResultLink(activeLink);
	}

	private void writeHtmlFirstResultLink(boolean active) throws IOException {

		// Summary cell, for example "23 Registro(s) em 3 Página(s)."
		this.buffer.append("<td width=\"50%\">");
		
		this.buffer.append(this.getPagingList().getQueryCount()
				+ " Registro(s) em " + new Long(this.getPageCount())
				+ " Página(s).");
		
		this.buffer.append("</td>");

		this.buffer.append("<td width=\"5%\">");

		if (active) {

			// Always targets page 1, whatever the current page is.
			this.buffer.append("<a href=\"#\" title=\"Primeira Página\" "
					+ "onclick=\"document." + this.getFormName() + ".pageNumber"
					+ ".value='" + 1 + "';"
					+ "waitEndProcess();document." + this.getFormName()
					+ ".submit();" + "\">");
		}

		this.buffer.append("<<");

		if (active) {

			this.buffer.append("</a>");
		}

		this.buffer.append("</td>");

		this.buffer.append("\n");
	}

	private void writeHtmlPreviousResultLink(boolean active) throws IOException {

		this.buffer.append("<td width=\"5%\">");

		if (active) {

			// Targets pageNum - 1; this link is only written when pageNum is above 1, so the
			// target is at least 1.
			this.buffer.append("<a href=\"#\" title=\"Página Anterior\" "
					+ "onclick=\"document."
					+ this.getFormName()
					+ ".pageNumber"
					+ ".value='"
					+ (this.getPageNum() - 1)
					+ "';"
					+ "waitEndProcess();document."
					+ this.getFormName() + ".submit();" + "\">");
		}

		this.buffer.append("<");

		if (active) {

			this.buffer.append("</a>");
		}

		this.buffer.append("</td>");

		this.buffer.append("\n");
	}

	private int getGrupoPaginasCorrespondente() {

		// Group number of the current page; pages 1 to 5 fall in group 1, and page 7 gives
		// ceil(1.4) = 2.
		return (int) Math.ceil(this.getPageNum() / 5d);
	}

	private int getPrimeiraPaginaDOGrupo(int numeroGrupo) {

		// First page of a group; group 1 starts at 1, and group 2 starts at 6.
		return (numeroGrupo * 5) - 4;
	}

	/**
	 * Shows at most five page numbers from the current group, with "..." links to the neighbouring
	 * groups. For example, with 12 pages and pageNum 7 it writes "... 6, 7, 8, 9, 10 ...": the
	 * first "..." targets page 5 and the last targets page 11.
	 */
	private void writeOthersPageNumbersLink() throws IOException {

		this.buffer.append("<td width=\"25%\">[");

		int bufferSize = 0;

		int i = 0;

		// For pages up to 5 the group formula also yields 1, so both branches agree there.
		if (this.getPageNum() <= 5) {

			i = 1;

		} else {

			int numeroGrupo = this.getGrupoPaginasCorrespondente();
			i = this.getPrimeiraPaginaDOGrupo(numeroGrupo);
		}

		// If the start page lies beyond pageCount, the loop writes nothing and only the empty
		// brackets appear.
		while (i <= this.getPageCount()) {

			// bufferSize is the 1-based slot number of page i within the group.
			if (++bufferSize == 6) {

				break;
			}

			// The fifth slot is always the last one written. It gets a trailing "..." to the next
			// group's first page (i + 1) unless the current group is the final one.
			if (bufferSize == 5) {

				if (i == this.getPageNum()) {

					if (this.getGrupoPaginasCorrespondente() == this
							.getGrupoPaginas()) {

						this.buffer.append(" <font color=\"red\">" + i
								+ "</font>");

					} else {

						this.buffer
								.append(" <font color=\"red\">"
										+ i
										+ "</font>"
										+ "<a href=\"#\" title=\"Próximas Páginas\" "
										+ "onclick=\"document."
										+ this.getFormName()
										+ ".pageNumber.value='"
										+ (i + 1)
										+ "';waitEndProcess();document."
										+ this.getFormName()
										+ ".submit();"
										+ "\" style=\"text-decoration:none;\"> ... </a>");
					}

				} else {

					this.buffer
							.append("<a href=\"#\" "
									+ "onclick=\"document."
									+ this.getFormName()
									+ ".pageNumber.value='"
									+ i
									+ "';waitEndProcess();document."
									+ this.getFormName()
									+ ".submit();"
									+ "\" style=\"text-decoration:none;\">" + i
									+ "</a>");

					if (this.getGrupoPaginasCorrespondente() != this
							.getGrupoPaginas()) {

						this.buffer.append("<a href=\"#\" title=\"Próximas Páginas\" "
								+ "onclick=\"document."
								+ this.getFormName()
								+ ".pageNumber.value='"
								+ (i + 1)
								+ "';"
								+ "waitEndProcess();document."
								+ this.getFormName()
								+ ".submit();"
								+ "\" style=\"text-decoration:none;\"> ... </a>");
					}
				}

				break;

			} else {

				// Slots one to four are written with a trailing comma while more pages follow.
				if (i != this.getPageCount()) {

					if (bufferSize == 1) {

						// The opening slot of any group after the first is preceded by "..."
						// targeting i - 1, the last page of the previous group.
						if (this.getGrupoPaginasCorrespondente() > 1) {

							this.buffer.append("<a href=\"#\" title=\"Páginas Anteriores\" "
									+ "onclick=\"document."
									+ this.getFormName()
									+ ".pageNumber.value='"
									+ (i - 1)
									+ "';waitEndProcess();document."
									+ this.getFormName()
									+ ".submit();"
									+ "\" style=\"text-decoration:none;\"> ... </a>");
						}
					}

					// The current page is shown in red with no link, so it cannot be resubmitted.
					if (i == this.getPageNum()) {

						this.buffer.append("<font color=\"red\">" + i
								+ "</font>" + ", ");

					} else {

						this.buffer
								.append("<a href=\"#\" "
										+ "onclick=\"document."
										+ this.getFormName()
										+ ".pageNumber.value='"
										+ i
										+ "';waitEndProcess();document."
										+ this.getFormName()
										+ ".submit();"
										+ "\" style=\"text-decoration:none;\">"
										+ i + ", </a>");
					}

				} else {

					// When i is the final page, it is written without a comma and the loop stops,
					// even before the fifth slot.
					if (bufferSize == 1) {

						if (this.getGrupoPaginasCorrespondente() > 1) {

							this.buffer
									.append("<a href=\"#\" title=\"Páginas Anteriores\" "
											+ "onclick=\"document."
											+ this.getFormName()
											+ ".pageNumber.value='"
											+ (i - 1)
											+ "';waitEndProcess();document."
											+ this.getFormName()
											+ ".submit();"
											+ "\" style=\"text-decoration:none;\"> ... </a>");
						}
					}

					if (i == this.getPageNum()) {

						this.buffer.append(" <font color=\"red\">" + i
								+ "</font>");

					} else {

						this.buffer.append("<a href=\"#\" " + "onclick=\"document."
								+ this.getFormName()
								+ ".pageNumber.value='"
								+ i
								+ "';waitEndProcess();document."
								+ this.getFormName()
								+ ".submit();"
								+ "\" style=\"text-decoration:none;\">" + i
								+ "</a>");
					}

					break;
				}

				i++;
			}
		}

		this.buffer.append("]</td>");

		this.buffer.append("\n");
	}

	private void writeFirstPageNumbersLink() throws IOException {

		this.buffer.append("<td width=\"25%\">[");

		int i = 1;
		// Lists pages 1 to pageCount; every page but the final one gets a trailing comma, and the
		// current page is red text instead of a link.
		while (i <= this.getPageCount()) {

			if (i != this.getPageCount()) {

				if (i == this.getPageNum()) {

					this.buffer.append("<font color=\"red\">" + i
							+ "</font>" + ", ");

				} else {

					this.buffer.append("<a href=\"#\" "
							+ "onclick=\"document."
							+ this.getFormName()
							+ ".pageNumber.value='"
							+ i
							+ "';waitEndProcess();document."
							+ this.getFormName()
							+ ".submit();"
							+ "\" style=\"text-decoration:none;\">" + i
							+ ", </a>");
				}

			} else {

				if (i == this.getPageNum()) {

					this.buffer.append("<font color=\"red\">" + i + "</font>");

				} else {

					this.buffer.append("<a href=\"#\" " + "onclick=\"document."
							+ this.getFormName()
							+ ".pageNumber.value='"
							+ i
							+ "';waitEndProcess();document."
							+ this.getFormName()
							+ ".submit();"
							+ "\" style=\"text-decoration:none;\">" + i
							+ "</a>");
				}

				break;
			}

			i++;
		}

		this.buffer.append("]</td>");

		this.buffer.append("\n");
	}

	private void writeHtmlNextResultLink(boolean active) throws IOException {

		this.buffer.append("<td width=\"5%\">");

		if (active) {

			// Targets pageNum + 1; this link is only written when pageNum is below pageCount.
			this.buffer.append("<a href=\"#\" title=\"Próxima Página\" "
					+ "onclick=\"document."
					+ this.getFormName()
					+ ".pageNumber"
					+ ".value='"
					+ (this.getPageNum() + 1)
					+ "';"
					+ "waitEndProcess();document."
					+ this.getFormName() + ".submit();" + "\">");
		}

		this.buffer.append(">");

		if (active) {

			this.buffer.append("</a>");
		}

		this.buffer.append("</td>");

		this.buffer.append("\n");
	}

	private void writeHtmlLastResultLink(boolean active) throws IOException {

		this.buffer.append("<td width=\"5%\">");

		if (active) {

			// Targets pageCount, the final page.
			this.buffer.append("<a href=\"#\" title=\"ùltima Página\" "
					+ "onclick=\"document."
					+ this.getFormName()
					+ ".pageNumber"
					+ ".value='"
					+ this.getPageCount()
					+ "';waitEndProcess();document."
					+ this.getFormName() + ".submit();" + "\">");
		}

		this.buffer.append(">>");

		if (active) {

			this.buffer.append("</a>");
		}

		this.buffer.append("</td>");

		this.buffer.append("\n");
	}

	public long getPageCount() {
		return pageCount;
	}

	public void setPageCount(long pageCount) {
		this.pageCount = pageCount;
	}

	public int getPageNum() {
		return pageNum;
	}

	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public PagingList getPagingList() {
		return pagingList;
	}

	public void setPagingList(PagingList pagingList) {
		this.pagingList = pagingList;
	}

	public String getQueryName() {
		return queryName;
	}

	/**
	 * Must be set before doStartTag, since retrievePagingList reads it in all three scopes.
	 */
	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}

	public int getGrupoPaginas() {
		return grupoPaginas;
	}

	public void setGrupoPaginas(int grupoPaginas) {
		this.grupoPaginas = grupoPaginas;
	}

	public String getFormName() {
		return formName;
	}

	/**
	 * initialParameters overwrites this with "paging" on every doStartTag, so the links always
	 * target that form.
	 */
	public void setFormName(String formName) {
		this.formName = formName;
	}

	public ActionMapping getMapping() {
		return mapping;
	}

	public void setMapping(ActionMapping mapping) {
		this.mapping = mapping;
	}
}
