package br.com.syvania.framework.util.resources;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Classe responsavel por traduzir as mensagens oriundas de perfis de recurso.
 * 
 */
public class MessageResourceTranslator {

	protected final static Log log = LogFactory.getLog(MessageResourceTranslator.class);
	
	/**
	 * Metodo responsavel por retornar uma mensagem oriunda de um resource bundle.
	 * 
	 * @param	bundle String identificador do resource bundle.
	 * @param	resourceKey String identificador da mensagem dentro do resource bundle.
	 * @return	String mensagem traduzida.
	 */
	public static String getString(String bundle, String resourceKey) {
		// Resolves with the JVM default locale, so the text returned depends on how the server is
		// configured.
		return getString(bundle, resourceKey, Locale.getDefault());
	}
	
	/**
	 * Metodo responsavel por retornar uma mensagem oriunda de um resource bundle traduzido para o Locale informado.
	 * 
	 * @param	bundle String identificador do resource bundle.
	 * @param	resourceKey String identificador da mensagem dentro do resource bundle.
	 * @param	locale Locale locale desejado para traducao.
	 * @return	String mensagem traduzida.
	 */
	public static String getString(String bundle, String resourceKey, Locale locale) {
		try {
			ResourceBundle resourceBundle = getBundle(bundle, locale);
			return (resourceBundle.getString(resourceKey));
		} catch (MissingResourceException ex) {
			// A missing key, or a missing bundle rethrown by getBundle, returns the key wrapped in
			// "$$" (e.g. "$$user.name$$") instead of failing. A null key still throws
			// NullPointerException.
			return "$$" + resourceKey + "$$";
		}
	}
	
	/**
	 * Metodo responsavel por retornar uma mensagem oriunda de um resource bundle.
	 * 
	 * @param	bundle String identificador do resource bundle.
	 * @param	resourceKey String identificador da mensagem dentro do resource bundle.
	 * @param	arguments Object[] argumentos da mensagem.
	 * @return	String mensagem traduzida.
	 */
	public static String getString(String bundle, String resourceKey, Object[] arguments) {
		return getString(bundle, resourceKey, arguments, Locale.getDefault());
	}
	
	/**
	 * Metodo responsavel por retornar uma mensagem oriunda de um resource bundle traduzido para o Locale informado.
	 * 
	 * @param	bundle String identificador do resource bundle.
	 * @param	resourceKey String identificador da mensagem dentro do resource bundle.
	 * @param	arguments Object[] argumentos da mensagem.
	 * @param	locale Locale locale desejado para traducao.
	 * @return	String mensagem traduzida.
	 */
	public static String getString(String bundle, String resourceKey, Object[] arguments, Locale locale) {
		try {
			ResourceBundle resourceBundle = getBundle(bundle, locale);
			// Placeholders {0}, {1} are filled by position. "Ola {0}" with {"mundo"} gives "Ola
			// mundo". Single quotes escape text, so a literal apostrophe must be written twice.
			return (new MessageFormat(resourceBundle.getString(resourceKey), locale).format(arguments));
		} catch (MissingResourceException ex) {
			return "$$" + resourceKey + "$$";
		}
	}
	
	/**
	 * Logs the bundle name, then rethrows so the public methods can return the placeholder.
	 */
	private static ResourceBundle getBundle(String bundle, Locale locale) {
		try {
			return (ResourceBundle.getBundle(bundle, locale));
		} catch (final MissingResourceException ex) {
			log.error("Missing resource bundle : " + bundle, ex);
			throw (ex);
		}
	}
}
