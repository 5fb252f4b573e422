/*
 * A list that carries, next to its elements, the settings for one paged query: a Bean, the query
 * name, page number and size, a known result count, and three flags. The class only stores these
 * values, and its constructors differ in which of them they fill.
 */
package br.com.syvania.framework.util.paging;

import br.com.syvania.framework.core.bean.Bean;

import java.util.ArrayList;

public class PagingList extends ArrayList {

	private static final long serialVersionUID = 5013233966844061739L;

	private Bean bean;

	private String queryName;

	/**
	 * Stored as given, with no range check; whether numbering starts at zero or one is left to
	 * whoever reads this list.
	 */
	private Integer pageNum;

	private Integer pageSize;

	private Long queryCount;

	/**
	 * doCount and reCount start true and cacheable starts false; the four-argument constructor
	 * keeps those defaults and leaves queryCount null.
	 */
	private boolean doCount = true;

	private boolean reCount = true;

	private boolean cacheable = false;

	public PagingList() {
	}

	public PagingList(final Bean bean, final String queryName, final Integer pageNum, final Integer pageSize) {
		setBean(bean);
		setQueryName(queryName);
		setPageNum(pageNum);
		setPageSize(pageSize);
	}

	/**
	 * Takes an already known count and sets reCount to false, unlike the seven-argument form,
	 * where the caller chooses it.
	 */
	public PagingList(final Bean bean, final String queryName, final Long queryCount, final Integer pageNum,
			final Integer pageSize, final boolean doCount) {
		setBean(bean);
		setQueryCount(queryCount);
		setQueryName(queryName);
		setPageNum(pageNum);
		setPageSize(pageSize);
		setDoCount(doCount);
		setReCount(Boolean.FALSE);
	}

	public PagingList(final Bean bean, final String queryName, final Long queryCount, final Integer pageNum,
			final Integer pageSize, final boolean doCount, final boolean reCount) {
		setBean(bean);
		setQueryCount(queryCount);
		setQueryName(queryName);
		setPageNum(pageNum);
		setPageSize(pageSize);
		setDoCount(doCount);
		setReCount(reCount);
	}

	public Bean getBean() {
		return bean;
	}

	public void setBean(final Bean bean) {
		this.bean = bean;
	}

	public Integer getPageNum() {
		return pageNum;
	}

	public void setPageNum(final Integer pageNum) {
		this.pageNum = pageNum;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(final Integer pageSize) {
		this.pageSize = pageSize;
	}

	public Long getQueryCount() {
		return queryCount;
	}

	public void setQueryCount(final Long queryCount) {
		this.queryCount = queryCount;
	}

	public String getQueryName() {
		return queryName;
	}

	public void setQueryName(final String queryName) {
		this.queryName = queryName;
	}

	public boolean getDoCount() {
		return doCount;
	}

	public void setDoCount(final boolean doCountAgain) {
		doCount = doCountAgain;
	}

	public boolean getCacheable() {
		return cacheable;
	}

	public void setCacheable(final boolean cacheable) {
		this.cacheable = cacheable;
	}

	public boolean isReCount() {
		return reCount;
	}

	public void setReCount(final boolean reCount) {
		this.reCount = reCount;
	}

}
