/*
 * A servlet filter that copies the data source alias from an HTTP request header into the
 * request's user principal through DataSourceUtil.setCurrentDataSource. The header's name is the
 * IDENTIFICATION_DATABASE identifier. After that step the filter always continues the chain. It
 * keeps no state, and init and every doFilter call log a banner asking for the filter to be
 * removed from web.xml.
 */
package br.com.syvania.framework.util.filter;

import br.com.syvania.framework.auth.util.jaas.SecurityParametersEnum;
import br.com.syvania.framework.util.datasource.DataSourceUtil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** 
 * Filtro que configura a base de dados com qual o usuário
 * está logado.
 */
public class ConfigDataBaseFilter implements Filter {

	/** The <code>Log</code> instance for this class. */
	private static final Log log = LogFactory
			.getLog(ConfigDataBaseFilter.class);

	/** {@inheritDoc} */
	public void destroy() {
		// Destroy holds no resources, so it only logs at debug level.
		if (log.isDebugEnabled()) {
			log.debug("Processing the destroy() method of ConfigDataBaseFilter Filter");
		}
	}

	/** {@inheritDoc} */
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
	    
	    // This banner is written at info level on each request, not only at startup.
	    log.info("******************************************************************************************");
	    log.info("THE FILTER 'ConfigDataBaseFilter' IS NO LONGER REQUIRED WITH THE SECURITY PROVIDERS THAT ARE SUPPLIED WITH THE CURRENT VERSION OF NETFRAMEWORK");
	    log.info("REMOVE THE CONFIGURATION OF THE FILTER FROM THE WEB.XML");
	    log.info("******************************************************************************************");
	    
	    String j_identity_base = null;
	    // Non-HTTP requests skip the header step but still reach chain.doFilter.
	    if (request instanceof HttpServletRequest) {
	        HttpServletRequest httpRequest = (HttpServletRequest) request;
            // The header name equals the principal property key, so the value stored is exactly
            // what DataSourceUtil.getCurrentDataSource reads back.
            j_identity_base = httpRequest.getHeader(SecurityParametersEnum.IDENTIFICATION_DATABASE.identifier);
            // Null and empty headers are skipped, while a whitespace-only value such as " " is
            // still stored.
            if (j_identity_base != null && ! "".equals(j_identity_base)) {
                DataSourceUtil.setCurrentDataSource(httpRequest.getUserPrincipal(), j_identity_base);
            } else {
                log.debug("NÃO FOI POSSÍVEL CONFIGURAR A BASE NO PRINCIPAL - " + SecurityParametersEnum.IDENTIFICATION_DATABASE.identifier + " é NULO ou BRANCO");
            }
        }
		// The chain runs after the alias is set, so later filters and servlets already see it on
		// the principal.
		chain.doFilter(request, response);
	}

	/** {@inheritDoc} */
	public void init(FilterConfig filterConfig) throws ServletException {

		if (log.isDebugEnabled()) {
			log.debug("FILTER CONFIG DATA BASE INICIADO");
		}
		
        // The same banner as doFilter is logged once here at startup.
        log.info("******************************************************************************************");
        log.info("THE FILTER 'ConfigDataBaseFilter' IS NO LONGER REQUIRED WITH THE SECURITY PROVIDERS THAT ARE SUPPLIED WITH THE CURRENT VERSION OF NETFRAMEWORK");
        log.info("REMOVE THE CONFIGURATION OF THE FILTER FROM THE WEB.XML");
        log.info("******************************************************************************************");

	}

}
