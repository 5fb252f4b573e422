/*
 * Adds localized message lookup to the EJB base class: each subclass names a resource bundle, and
 * getMessage resolves keys in it through MessageResourceTranslator. Overloads without a locale use
 * the locale of the current user session; the others take the locale explicitly.
 */
package br.com.syvania.framework.core.facade.hibernate;

import br.com.syvania.framework.util.resources.MessageResourceTranslator;

import java.util.Locale;

public abstract class AbstractSimpleCadMessageEJBImpl extends AbstractSimpleCadEJBImpl {

	protected abstract String getResourceBundle();
	
	protected String getMessage(String key) {
		return MessageResourceTranslator.getString(getResourceBundle(), key, super.getUserSession().getUserLocale());
	}
	
	protected String getMessage(String key, Object[] args) {
		return MessageResourceTranslator.getString(getResourceBundle(), key, args, super.getUserSession().getUserLocale());
	}
	
	protected String getMessage(String key, Locale locale) {
		// A null locale falls back to the translator's locale-free lookup; the overload with
		// arguments and a locale has no such check.
		if (locale == null) {
			return MessageResourceTranslator.getString(getResourceBundle(), key);
		}
		return MessageResourceTranslator.getString(getResourceBundle(), key, locale);
	}
	
	protected String getMessage(String key, Object[] args, Locale locale) {
		return MessageResourceTranslator.getString(getResourceBundle(), key, args, locale);
	}
}
