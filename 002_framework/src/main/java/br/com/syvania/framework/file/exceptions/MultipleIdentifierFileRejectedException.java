package br.com.syvania.framework.file.exceptions;

import java.util.Map;
import java.util.Set;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Implementacao especifica que capta multiplos identificadores de arquivo ao
 * inves de apenas um unico
 *
 */
public class MultipleIdentifierFileRejectedException extends FileRejectedException {

	/**
	 * Lista de identificadores
	 */
	private Map<String, Long> multipleIdentifiers;

	/**
	 * Used only to note, at debug level, that the single file number does not apply.
	 */
	private static final Log log = LogFactory.getLog(MultipleIdentifierFileRejectedException.class);
	
	/**
	 * Construtor padrão
	 * @param multipleIdentifiers
	 * @param situacaoArquivo
	 * @param motivoCritica
	 * @param message
	 */
	public MultipleIdentifierFileRejectedException(
			Map<String, Long> multipleIdentifiers,
			String situacaoArquivo, String motivoCritica, String message) {

		// There is no single file number. Null makes the parent's getMessage skip the "Numero
		// Arquivo" line.
		super(null, situacaoArquivo, motivoCritica, message);
		this.multipleIdentifiers = multipleIdentifiers;
	}

	/**
	 * Metodo sobrescrito.
	 * A implementacao utilizada pela sua classe pai nao faz sentido.
	 * @return null.
	 */
	@Override
	public Long getNumeroArquivo() {
		if(log.isDebugEnabled()){
			log.debug("This implementation uses multiple identifies and not a single file indetifier.");
		}
		
		// Always null, whatever the parent holds. Callers must read getMultipleIdentifiers
		// instead.
		return null;
	}

	/**
	 * Obtem os identificadores
	 * @return Map<String, Long>
	 */
	public Map<String, Long> getMultipleIdentifiers() {
		return this.multipleIdentifiers;
	}

	/**
	 * Sobrescrita
	 * @see br.com.syvania.framework.file.exceptions.FileRejectedException#getMessage()
	 */
	@Override
	public String getMessage() {

		StringBuffer message = new StringBuffer();
		// The parent text already holds the message, reason and status, and no file number because
		// of the override above.
		message.append(super.getMessage());

		// multipleIdentifiers must be non-null here, or building the message throws
		// NullPointerException. Entries follow the map's own iteration order.
		Set<String> keys = this.multipleIdentifiers.keySet();

		// An empty map adds nothing after the parent text.
		if(keys.size() > 0){
			message.append(IOUtils.LINE_SEPARATOR);
			message.append("File Identifiers  : ");

			for (String key : keys) {
				message.append(IOUtils.LINE_SEPARATOR);
				message.append("Identifier : ");
				message.append(key);
				message.append(" Value : ");
				message.append(this.multipleIdentifiers.get(key));
			}
		}

		return message.toString();
	}
}
