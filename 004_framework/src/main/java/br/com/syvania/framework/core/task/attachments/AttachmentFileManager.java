package br.com.syvania.framework.core.task.attachments;

import br.com.syvania.framework.core.bean.task.ServidorBean;
import br.com.syvania.framework.util.exception.BaseFailureException;
import br.com.syvania.framework.util.io.DistinctFile;
import br.com.syvania.framework.util.io.DistinctFileManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Builds attachment directories and names under the server's attachment path, then hands file
 * creation to DistinctFileManager. Every name is capped at MAX_FILE_NAME_SIZE characters.
 */
public class AttachmentFileManager {

	private static final int MAX_FILE_NAME_SIZE = 250;
	
	public static final int MAX_ANEXO_DESCRICAO = 100;
	
	private static int NOME_ARQUIVO_BUFFER = 20;
	
	private static SimpleDateFormat directoryDateFormat = new SimpleDateFormat("yyMMdd");
	
	private static SimpleDateFormat fileDateFormat = new SimpleDateFormat("_HHmmss_");

	private Log logger = LogFactory.getLog(AttachmentFileManager.class);
	
	private static AttachmentFileManager instanceAnexoFileManager;
	
	private static Object mutex = new Object();

	private AttachmentFileManager(){
		super();
	}

	/**
	 * Return the Singleton instance.
	 * 
	 * @return
	 */
	public static AttachmentFileManager getInstance() {
		// The lock is held for the whole check, so at most one instance is ever created. Every
		// call takes the lock.
		synchronized (mutex) {
			if (instanceAnexoFileManager == null) {
				synchronized (mutex) {
					instanceAnexoFileManager = new AttachmentFileManager();
				}
			}
		}

		return instanceAnexoFileManager;
	}

	/**
	 * método utilizado para escrever o conteudo em um arquivo fisico.
	 * 
	 * @param prefixo
	 * @param sufixo
	 * @param dataToWrite
	 * @param nomeModulo
	 * @param servidor
	 * @return
	 */
	public DistinctFile createDistinctFisicoFile( String prefixo, String sufixo,
			byte[] dataToWrite, String nomeModulo, ServidorBean servidor ) {

		String directory = getDefaultDirectory(nomeModulo, servidor);
		// Must run after getDefaultDirectory. That call rejects a null server or a blank
		// attachment path, and formatPrefixo reads both without checking.
		prefixo = formatPrefixo(prefixo, sufixo, directory, servidor);
		
		return DistinctFileManager.getInstance()
			.createDistinctFisicoFile(prefixo, sufixo, directory, dataToWrite, MAX_FILE_NAME_SIZE);
		
	}

	/**
	 * método utilizado para escrever o conteudo em um arquivo fisico.
	 * @param prefixo
	 * @param sufixo
	 * @param dataToWrite
	 * @param nomeModulo
	 * @param servidor
	 * @return
	 */
	public DistinctFile createDistinctFisicoFile(String prefixo, String sufixo,
			String dataToWrite, String nomeModulo, ServidorBean servidor) {

		String directory = getDefaultDirectory(nomeModulo, servidor);
		prefixo = formatPrefixo(prefixo, sufixo, directory, servidor);
		
		return DistinctFileManager.getInstance().createDistinctFisicoFile(
				prefixo, sufixo, directory, dataToWrite, MAX_FILE_NAME_SIZE);
	}
	
	/**
	 * método utilizado para criar um arquivo lógico.
	 * 
	 * @param prefixo
	 * @param sufixo
	 * @param nomeModulo
	 * @param servidor
	 * @return
	 */
	public DistinctFile createDistinctLogicoFile(String prefixo, String sufixo,
			String nomeModulo, ServidorBean servidor) {

		String directory = getDefaultDirectory(nomeModulo, servidor);
		prefixo = formatPrefixo(prefixo, sufixo, directory, servidor);
		
		return DistinctFileManager.getInstance().createDistinctLogicoFile(
				prefixo, sufixo, directory, MAX_FILE_NAME_SIZE);
	}

	/**
	 * método utilizado para retorna o diretorio default do servidor a ser
	 * utilizado.
	 * 
	 * @param nomeModulo
	 * @param servidor
	 * @return
	 */
	private String getDefaultDirectory(String nomeModulo, ServidorBean servidor){

		// A null server or a blank attachment path throws BaseFailureException before any file is
		// created.
		if ((servidor != null) && (!StringUtils.isBlank(servidor.getCaminhoAnexos()))) {

			String caminhoInicio = servidor.getCaminhoAnexos();

			// Keeps exactly one separator between the base path and the module folder.
			if (!caminhoInicio.endsWith(File.separator))
				caminhoInicio += File.separator;

			if (StringUtils.isBlank(nomeModulo))
				nomeModulo = "GERAL";

			// Layout is base/MODULE/yyMMdd. For example, "/anexos" and module "vendas" give
			// "/anexos/VENDAS/" followed by a two-digit year, month and day. A blank module
			// becomes GERAL.
			synchronized (directoryDateFormat) {
				return caminhoInicio + nomeModulo.toUpperCase() + File.separator
						+ directoryDateFormat.format(new Date());
			}

		} else {
			logger.warn("O caminho de anexos de servidor n\u00e3o esta informado.");
			throw new BaseFailureException("O caminho de anexos de servidor n\u00e3o esta informado.");
		}

	}

	/**
	 * método utilizado para realizar o tratamento do prefixo, que não pode
	 * ultrapassar o tamanho da props do sistema operacional.
	 * 
	 * @param prefixo
	 * @param suffixo
	 * @param caminho
	 * @param servidor
	 * @return
	 */
	private String formatPrefixo(String prefixo, String suffixo,
			String caminho, ServidorBean servidor) {

		// A null prefix becomes "ANEXO" as is, with no time stamp and no length check.
		if (prefixo == null)
			return "ANEXO";

		// calcula por uma questao de segurança o caminho inteiro do arquivo
		synchronized (fileDateFormat) {
			prefixo += fileDateFormat.format(new Date());
		}
		// The "_HHmmss_" stamp adds 8 characters. With suffix ".txt" (4), buffer 20, a
		// 40-character directory and a 30-character base path, the limit is 250 - 4 - 20 - (40 +
		// 30) = 156. The base path counts twice, because the directory already contains it.
		int maxPrefixoNameSize = MAX_FILE_NAME_SIZE - suffixo.length()
				- NOME_ARQUIVO_BUFFER
				- (caminho.length() + servidor.getCaminhoAnexos().length());

		if (prefixo.length() > maxPrefixoNameSize) {
			logger.warn("O prefixo de anexo precisa se menor do que "
					+ maxPrefixoNameSize + " caracters.");

			// Characters are cut from the end, so the time stamp is the first part lost.
			return prefixo.substring(0, maxPrefixoNameSize);

		} else {
			return prefixo;
		}
	}

}
