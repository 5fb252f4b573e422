package br.com.syvania.framework.web.taglib.navigation;

import org.apache.commons.lang.StringUtils;

/**
 * Tag de Crumb para utilizar o mensageResource condicionado.
 * 
 *
 */
public class BreadCrumb extends BreadCrumbImpl {

	@Override
	public String getBundle() {
		// A blank bundle is reported as null, so printCrumb falls back to the tag's bundle.
		return StringUtils.isBlank(super.getBundle()) ? null : super.getBundle();
	}
}
