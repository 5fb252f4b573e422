package br.com.syvania.framework.util.paging;

import java.io.Serializable;
import java.util.List;

import org.springframework.beans.support.PagedListHolder;
import org.springframework.beans.support.SortDefinition;

/**
 * Spring's PagedListHolder with a query name and a 1-based page number kept on top of the holder's
 * 0-based page index.
 */
@SuppressWarnings("unchecked")
public class BasePagedListHolder extends PagedListHolder implements Serializable {

	private static final long serialVersionUID = 4335154902525826024L;

	private String queryName;

	private Integer selectedPageNumber;

	private List currentList;

	public BasePagedListHolder() {
		super();
	}

	public BasePagedListHolder(final List source, final SortDefinition sort) {
		super(source, sort);
	}

	public BasePagedListHolder(final List source) {
		super(source);
	}

	public String getQueryName() {
		return queryName;
	}

	public void setQueryName(final String queryName) {
		this.queryName = queryName;
	}

	/**
	 * Re-reads the current page from the holder on every call, so the field always reflects the
	 * latest page.
	 */
	public List getCurrentList() {
		currentList = super.getPageList();
		return currentList;
	}

	/**
	 * Derived from the holder's current 0-based page index, so it always matches the page shown,
	 * including after nextPage, previousPage, setPage or clamping to the last page.
	 */
	public Integer getSelectedPageNumber() {
		return Integer.valueOf(getPage() + 1);
	}

	/**
	 * Converts to the holder's 0-based index, e.g. 3 becomes setPage(2). A null argument throws
	 * NullPointerException when unboxed.
	 */
	public void setSelectedPageNumber(final Integer selectedPageNumber) {
		this.selectedPageNumber = selectedPageNumber;
		super.setPage(this.selectedPageNumber.intValue() - 1);
	}

}
