package br.com.syvania.framework.service.report.hibernate;

import br.com.syvania.framework.core.bean.DynamicBean;
import br.com.syvania.framework.core.dao.DAO;
import br.com.syvania.framework.util.paging.PagingList;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Classe contendo os dados a serem inseridos no Relatório.
 * 
 * @see net.sf.jasperreports.engine.JRDataSource
 * 
 */
public class HibernateReportSourceImpl implements ReportSource {
    
    private static final long serialVersionUID = -912527923131002690L;

    private DynamicBean criteria;

    private String queryName;

    private DAO dao;

    private List resultPage; // result currently in memory

    /**
     * Starts as an empty range (start above end), so the first paged lookup always misses and
     * loads a page.
     */
    private int pageStart = Integer.MAX_VALUE; // holder for list page start
    // position

    private int pageEnd = Integer.MIN_VALUE; // holder for list page end
    // position

    private boolean pagingList = true;

    private static final int PAGE_SIZE = 50;

    // Espera uma lista
    public HibernateReportSourceImpl(String queryName, DynamicBean criteria,
             DAO dao) {
        this.criteria = criteria;
        this.queryName = queryName;
        this.dao = dao;
        this.pagingList=true;
    }

    // Já possui o resulset para exibição nos relatórios
    public HibernateReportSourceImpl(List records) {
        this.resultPage = records;
        this.pagingList=false;
    }

    /**
     * Busca da base just in time os objetos. Podemos tratá-los como um gridpage
     * para visualização dos dados Prováveis bottleneck da classe
     * 
     */
    public List getObjects(int firstResult, int maxResults) {

        // The page that holds firstResult; rows are 1-based.
        int pageNum = (firstResult - 1) / maxResults + 1;
        PagingList pagingList = new PagingList(this.getCriteria(), this.getQueryName(), null, new Integer(
                pageNum), new Integer(maxResults), false);

        List queryResults = this.dao.select(pagingList);
        if (this.resultPage == null) {
            this.resultPage = new ArrayList(queryResults.size());
        }

        // The same list is cleared and refilled in place, so a list returned earlier changes with
        // each new page.
        this.resultPage.clear();
        for (int i = 1; i <= queryResults.size(); i++) {
            this.resultPage.add(queryResults.get(i - 1));
        }

        this.pageStart = (pageNum - 1) * maxResults + 1;
        // Last index held. For example, firstResult 51 with 50 rows gives 100. With no rows it is
        // pageStart - 1, so that index misses again next time.
        this.pageEnd = this.pageStart + queryResults.size() - 1;

        return this.resultPage;
    }

    /**
     * Necessário implementar para que páginas de resultado possam ser
     * visualizadas para alimentar o relatório.
     * 
     * @see net.sf.jasperreports.engine.JRDataSource
     */

    public final Object getObject(int index) {
        if (pagingList){
            // On a miss, a page of PAGE_SIZE rows is loaded, starting at the requested index
            // itself.
            if (this.resultPage == null || index < this.pageStart || index > this.pageEnd) {
                this.resultPage = getObjects(index, PAGE_SIZE);

            }
            Object result = null;
            // Offset into the page. For example, index 57 with pageStart 51 gives position 6. Past
            // the fetched rows, null is returned.
            int pos = index - pageStart;
            if (this.resultPage != null && this.resultPage.size() > pos) {
                result = this.resultPage.get(pos);
            }
            return result;
        }else{
            // Indexes are 1-based here, so an index equal to the size still maps to the last
            // element.
            if(resultPage.size() >= index)
                return resultPage.get(index-1);
            else
                return null;
        }
        
    }

    // getters and setters

    public static int getPAGE_SIZE() {
        return PAGE_SIZE;
    }

    public DAO getDao() {
        return dao;
    }

    public void setDao(DAO dao) {
        this.dao = dao;
    }

    public int getPageEnd() {
        return pageEnd;
    }

    public void setPageEnd(int pageEnd) {
        this.pageEnd = pageEnd;
    }

    public int getPageStart() {
        return pageStart;
    }

    public void setPageStart(int pageStart) {
        this.pageStart = pageStart;
    }

    public List getResultPage() {
        return resultPage;
    }

    public void setResultPage(List resultPage) {
        this.resultPage = resultPage;
    }

    public DynamicBean getCriteria() {
        return criteria;
    }

    public void setCriteria(final DynamicBean criteria) {
        this.criteria = criteria;
    }

    public String getQueryName() {
        return queryName;
    }

    public void setQueryName(final String queryName) {
        this.queryName = queryName;
    }
}
