/*
 * One processing step: takes a FilterParams and returns any object, or throws.
 */
package br.com.syvania.framework.util.filter;

public interface Filter {

	public Object execute(FilterParams filterParams) throws Exception;
}
