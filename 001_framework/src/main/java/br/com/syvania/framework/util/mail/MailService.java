package br.com.syvania.framework.util.mail;

/**
 * Interface utilizada para identificar se a Enum pode ser utilizada para gerar mensagens de e-mail
 * 
 * @param <E>
 *            Enum.
 */
public interface MailService<E extends Enum<E>> {

	/**
	 * Recupera o JNDI Name do serviço de e-mail
	 */
	String getJndiName();
}
