/*
 * Copies files between a local directory and a remote server, in either direction, over a protocol
 * whose implementation comes from TransporteArquivoFactory. The public transportarArquivoDownload
 * and transportarArquivoUpload overloads check their arguments and open one connection, either
 * from loose credentials or from a TransporteLoginInfo. They then either list and filter a
 * directory or take a single named file, and pass each file to the protected download or upload
 * method. Those methods build a one-shot Download or Upload helper that renames the file to a
 * temporary name, transfers it, and renames both copies to their final names, with each step
 * running only if the one before it returned true. Problems with a single file go to the listener
 * with a numeric code. Connection and listing errors are logged and rethrown as
 * TransporteArquivoException carrying a message key.
 */
package br.com.syvania.framework.transporte;

import br.com.syvania.framework.transporte.exception.TransporteArquivoException;
import br.com.syvania.framework.transporte.filter.TransporteArquivoFiltro;
import br.com.syvania.framework.transporte.listener.TransporteArquivoListener;
import br.com.syvania.framework.transporte.name.NameBuilder;
import br.com.syvania.framework.transporte.parser.FileNameParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Has no instance fields, so calls share nothing but the static logger and constants. Each public
 * call opens, uses and closes its own transports, and each file gets a fresh Download or Upload
 * helper.
 */
public class BaseTransporteArquivoTransacao {
	
    /**
     * Message key for the TransporteArquivoException thrown when a TransporteArquivoException
     * escapes the connect/list/transfer block.
     */
    protected static final String ERRO_DE_CONEXAO = "erro.de.conexao"; 
	/**
	 * Message key for the TransporteArquivoException thrown when a RuntimeException escapes the
	 * connect/list/transfer block, including one raised by the filter or listener.
	 */
	protected static final String ERRO_TENTANDO_OBTER_DIRETORIO = "erro.tentando.obter.diretorio"; 
	/**
	 * Prefix passed to assertNotNull, so a missing argument yields an IllegalArgumentException
	 * message such as "0341.name.servidor".
	 */
	protected static final String NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS = "0341"; 
	/**
	 * Static and shared by every instance. Catch blocks log at SEVERE with the stack trace before
	 * they replace the exception.
	 */
	protected static Logger logger = Logger.getLogger(BaseTransporteArquivoTransacao.class.getName());
	public BaseTransporteArquivoTransacao() {
		super();
	}
	/**
	 * Forwards to the filtered download overload that takes loose credentials, which does all the
	 * validation and the transfer.
	 */
	public void transportarArquivoDownload(
		ProtocoloTransporteEnum protocoloTransporteEnum,
		String servidor,
		Short porta, 
		String usuario, 
		String senha, 
		String diretorioRemoto, 
		String diretorioLocal, 
		String fileMask, 
		NameBuilder uniqueNameCreator, 
		boolean binaryMode, 
		TransporteArquivoFiltro filtro, 
		TransporteArquivoListener listener) 
		throws TransporteArquivoException {
		
		transportarArquivoDownload(protocoloTransporteEnum, servidor, porta, usuario, senha, diretorioRemoto, diretorioLocal, uniqueNameCreator, binaryMode, filtro, listener);
	
	
	}
	/**
	 * transporteLoginInfo itself is not checked but is dereferenced below, outside the try, so
	 * passing null gives a NullPointerException straight to the caller.
	 */
	public void transportarArquivoDownload(
		TransporteLoginInfo transporteLoginInfo,
		String diretorioRemoto, 
		String diretorioLocal, 
		NameBuilder uniqueNameCreator, 
		boolean binaryMode, 
		TransporteArquivoFiltro filtro, 
		TransporteArquivoListener listener) 
		throws TransporteArquivoException {
		
		// These checks run before the try block, so their IllegalArgumentException reaches the
		// caller as-is and is never rewrapped with ERRO_TENTANDO_OBTER_DIRETORIO.
		assertNotNull("diretorioRemoto", diretorioRemoto, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
		
		assertNotNull("diretorioLocal", diretorioLocal, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);

		//Utilizado para compor o nome do arquivo temporario
		assertNotNull("idProcesso", uniqueNameCreator, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);

		assertNotNull("filtro", filtro, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);

		//Caso ocorra algum erro durante o download, o observador eh acionado
		//para dar ciencia do acontecido
		assertNotNull("listener", listener, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
		
		
		// The factory picks the transport implementation from the protocol stored in the login
		// info.
		TransporteArquivo transporteArquivo = TransporteArquivoFactory.getInstance().getTransporteArquivo(transporteLoginInfo.getProtocol());

		try {
			// Connect, login and binary mode must happen in this order because the listing and
			// every download below use this session. getPorta() is unboxed here, so a null port
			// fails inside the try as a RuntimeException.
			transporteArquivo.connect(transporteLoginInfo.getIpServidor(), transporteLoginInfo.getPorta().shortValue());
			transporteArquivo.login(transporteLoginInfo);
			transporteArquivo.setBinaryMode(binaryMode);
			
			// Names are filtered in two stages. The listing is narrowed by the pattern precompiled
			// in filtro's parser, and then filtrar below decides for each remaining name.
			Collection<String> listFileNames = listarNomesArquivos(transporteArquivo, diretorioRemoto, filtro.getFileNameParser());
			
			for (String fileName : listFileNames) {
				if (!filtro.filtrar(fileName)) {
					continue;
				}

				// In batch mode the local and remote names are the same. The boolean from download
				// is not inspected: a file that fails in a reported step goes to the listener and
				// the loop moves on, but an exception thrown out of download ends the whole loop.
				download(transporteLoginInfo, diretorioRemoto, diretorioLocal, fileName, fileName, uniqueNameCreator, binaryMode, listener, transporteArquivo);
			}

		} catch(TransporteArquivoException e) {
			// Logs the failure, then wraps it with ERRO_DE_CONEXAO as the message key and the
			// original exception as the cause.
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new TransporteArquivoException(ERRO_DE_CONEXAO, e);
		}catch(RuntimeException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new TransporteArquivoException(ERRO_TENTANDO_OBTER_DIRETORIO);	
		} finally {
			// Runs on success and on failure. logout comes before disconnect, and both are called
			// even when connect or login failed on this instance.
			if (transporteArquivo != null) {
				transporteArquivo.logout();
				transporteArquivo.disconnect();
			}
		} 
		
			

	}
	/**
	 * The loose-credential counterpart of the TransporteLoginInfo overload. It is the only one of
	 * the two that checks server, port, user and protocol. senha is the one credential that is not
	 * checked, so a null password reaches login.
	 */
	public void transportarArquivoDownload(
		ProtocoloTransporteEnum protocoloTransporteEnum,
		String servidor,
		Short porta, 
		String usuario, 
		String senha, 
		String diretorioRemoto, 
		String diretorioLocal, 
		NameBuilder uniqueNameCreator, 
		boolean binaryMode, 
		TransporteArquivoFiltro filtro, 
		TransporteArquivoListener listener) 
		throws TransporteArquivoException {
		
		assertNotNull("servidor", servidor, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
		assertNotNull("diretorioRemoto", diretorioRemoto, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
		assertNotNull("porta", porta, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
		assertNotNull("usuario", usuario, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
		
		assertNotNull("diretorioLocal", diretorioLocal, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
		assertNotNull("protocoloTransporteEnum", protocoloTransporteEnum, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);

		//Utilizado para compor o nome do arquivo temporario
		assertNotNull("idProcesso", uniqueNameCreator, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);

		assertNotNull("filtro", filtro, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);

		//Caso ocorra algum erro durante o download, o observador eh acionado
		//para dar ciencia do acontecido
		assertNotNull("listener", listener, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
		
		
		// Unlike listarNomesArquivos, this overload requires porta, so it never falls back to the
		// transport's default port.
		TransporteArquivo transporteArquivo = TransporteArquivoFactory.getInstance().getTransporteArquivo(protocoloTransporteEnum);

		try {
			transporteArquivo.connect(servidor, porta.shortValue());
			transporteArquivo.login(usuario, senha);
			transporteArquivo.setBinaryMode(binaryMode);
			
			Collection<String> listFileNames = listarNomesArquivos(transporteArquivo, diretorioRemoto, filtro.getFileNameParser());
			
			for (String fileName : listFileNames) {
				if (!filtro.filtrar(fileName)) {
					continue;
				}

				// Credentials are passed to download only so it can report servidor to the
				// listener, because the session is already open on transporteArquivo.
				download(protocoloTransporteEnum, servidor, porta, usuario, senha, diretorioRemoto, diretorioLocal, fileName, fileName, uniqueNameCreator, binaryMode, listener, transporteArquivo);
			}

		} catch(TransporteArquivoException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new TransporteArquivoException(ERRO_DE_CONEXAO, e);
		}catch(RuntimeException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new TransporteArquivoException(ERRO_TENTANDO_OBTER_DIRETORIO);	
		} finally {
			if (transporteArquivo != null) {
				transporteArquivo.logout();
				transporteArquivo.disconnect();
			}
		} 
		
			

	}
	
	/**
	 * Forwards to the single-file download overload that takes loose credentials.
	 */
	public void transportarArquivoDownload
		(
			ProtocoloTransporteEnum protocoloTransporteEnum,
			String servidor,
			Short porta, 
			String usuario, 
			String senha, 
			String diretorioRemoto, 
			String diretorioLocal, 
			String localFileName, 
			String remoteFileName, 
			NameBuilder uniqueNameCreator, 
			boolean binaryMode,
			TransporteArquivoFiltro filtro,
			TransporteArquivoListener listener) 
			throws 
				TransporteArquivoException {
			
			transportarArquivoDownload(protocoloTransporteEnum, servidor, porta, usuario, senha, diretorioRemoto, diretorioLocal, localFileName, remoteFileName, uniqueNameCreator, binaryMode, listener);
		


	}
	
	/**
	 * Single-file download over a TransporteLoginInfo. localFileName and remoteFileName may
	 * differ, so the file can be saved locally under another name. No listing or filter is
	 * involved.
	 */
	public void transportarArquivoDownload
		(
			TransporteLoginInfo transporteLoginInfo,
			String diretorioRemoto, 
			String diretorioLocal, 
			String localFileName, 
			String remoteFileName, 
			NameBuilder uniqueNameCreator, 
			boolean binaryMode, 
			TransporteArquivoListener listener
		) 
		throws 
		TransporteArquivoException {

		assertNotNull("diretorioRemoto", diretorioRemoto, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
		assertNotNull("localFileName", localFileName, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
		assertNotNull("remoteFileName", remoteFileName, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS); 
		assertNotNull("diretorioLocal", diretorioLocal, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);

		//Utilizado para compor o nome do arquivo temporario
		assertNotNull("idProcesso", uniqueNameCreator, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);

		//Caso ocorra algum erro durante o download, o observador eh acionado
		//para dar ciencia do acontecido
		assertNotNull("listener", listener, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
		
		TransporteArquivo transporteArquivo = TransporteArquivoFactory.getInstance().getTransporteArquivo(transporteLoginInfo.getProtocol());

		try {
			transporteArquivo.connect(transporteLoginInfo.getIpServidor(), transporteLoginInfo.getPorta().shortValue());
			transporteArquivo.login(transporteLoginInfo);
			transporteArquivo.setBinaryMode(binaryMode);

			// The boolean result is not inspected, so a failed step reaches the caller only
			// through the listener. Only exceptions reach the catch blocks.
			download(transporteLoginInfo, diretorioRemoto, diretorioLocal, localFileName, remoteFileName, uniqueNameCreator, binaryMode, listener, transporteArquivo);
		} catch(TransporteArquivoException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			// Logs with the stack trace, then throws a new exception carrying only the
			// ERRO_DE_CONEXAO key.
			throw new TransporteArquivoException(ERRO_DE_CONEXAO); 
		}catch(RuntimeException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new TransporteArquivoException(ERRO_TENTANDO_OBTER_DIRETORIO);	
		} finally {
			if (transporteArquivo != null)  {
				transporteArquivo.logout();
				transporteArquivo.disconnect();
			}
		} 

	}	
	
	/**
	 * Same flow as the TransporteLoginInfo single-file overload, but it checks each loose
	 * credential first and logs in with usuario and senha.
	 */
	public void transportarArquivoDownload
		(
			ProtocoloTransporteEnum protocoloTransporteEnum,
			String servidor,
			Short porta, 
			String usuario, 
			String senha, 
			String diretorioRemoto, 
			String diretorioLocal, 
			String localFileName, 
			String remoteFileName, 
			NameBuilder uniqueNameCreator, 
			boolean binaryMode, 
			TransporteArquivoListener listener
		) 
		throws 
		TransporteArquivoException {

		assertNotNull("servidor", servidor, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
		assertNotNull("diretorioRemoto", diretorioRemoto, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
		assertNotNull("porta", porta, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
		assertNotNull("usuario", usuario, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
		assertNotNull("localFileName", localFileName, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
		assertNotNull("remoteFileName", remoteFileName, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS); 
		assertNotNull("diretorioLocal", diretorioLocal, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
		assertNotNull("protocoloTransporteEnum", protocoloTransporteEnum, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);

		//Utilizado para compor o nome do arquivo temporario
		assertNotNull("idProcesso", uniqueNameCreator, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);

		//Caso ocorra algum erro durante o download, o observador eh acionado
		//para dar ciencia do acontecido
		assertNotNull("listener", listener, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
		
		TransporteArquivo transporteArquivo = TransporteArquivoFactory.getInstance().getTransporteArquivo(protocoloTransporteEnum);

		try {
			transporteArquivo.connect(servidor, porta.shortValue());
			transporteArquivo.login(usuario, senha);
			transporteArquivo.setBinaryMode(binaryMode);

			// The whole rename, get and rename sequence for the one file runs on the session
			// opened just above.
			download(protocoloTransporteEnum,
				servidor, 
				porta, 
				usuario, 
				senha, 
				diretorioRemoto, 
				diretorioLocal, 
				localFileName, 
				remoteFileName, 
				uniqueNameCreator, 
				binaryMode, 
				listener, 
				transporteArquivo);
		} catch(TransporteArquivoException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new TransporteArquivoException(ERRO_DE_CONEXAO); 
		}catch(RuntimeException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new TransporteArquivoException(ERRO_TENTANDO_OBTER_DIRETORIO);	
		} finally {
			if (transporteArquivo != null)  {
				transporteArquivo.logout();
				transporteArquivo.disconnect();
			}
		} 

	}	

	/**
	 * Each step is joined with &&, so later steps run only after earlier ones return true. Example
	 * with remoteFileName "a.txt" and temp name T: the remote a.txt becomes T, T is fetched into
	 * diretorioLocal as T, the remote T becomes getOriginName("a.txt"), and the local T becomes
	 * localFileName.
	 */
	protected boolean download (
		TransporteLoginInfo transporteLoginInfo,
		String diretorioRemoto, 
		String diretorioLocal, 
		String localFileName, 
		String remoteFileName, 
		NameBuilder uniqueNameCreator, 
		boolean binaryMode, 
		TransporteArquivoListener listener, 
		TransporteArquivo transporteArquivo) throws TransporteArquivoException {

		// The server IP from the login info is used only as the server label handed to the
		// listener.
		Download download = new Download(transporteLoginInfo.getIpServidor(), diretorioRemoto, diretorioLocal, localFileName, remoteFileName, uniqueNameCreator, listener, transporteArquivo);
		return (
			download.renameRemoteFileToTmp() &&
			download.get() &&
			download.renameLocalFileToSource()
		);

	}		
		
	/**
	 * Identical to the TransporteLoginInfo version except that the server label comes from
	 * servidor. porta, usuario, senha and binaryMode are received but not used in this body.
	 */
	protected boolean download (
		ProtocoloTransporteEnum protocoloTransporteEnum,
		String servidor,	
		Short porta,	
		String usuario,	
		String senha,	
		String diretorioRemoto, 
		String diretorioLocal, 
		String localFileName, 
		String remoteFileName, 
		NameBuilder uniqueNameCreator, 
		boolean binaryMode, 
		TransporteArquivoListener listener, 
		TransporteArquivo transporteArquivo) throws TransporteArquivoException {

		Download download = new Download(servidor, diretorioRemoto, diretorioLocal, localFileName, remoteFileName, uniqueNameCreator, listener, transporteArquivo);
		return (
			download.renameRemoteFileToTmp() &&
			download.get() &&
			download.renameLocalFileToSource()
		);


	}	
	/**
	 * Holds the state of a single file's download across its three steps. localFile is written by
	 * get and read by renameLocalFileToSource, so the steps must run in the order the download
	 * methods use.
	 */
	private class Download {
		private String servidor;

		private TransporteArquivo transporteArquivo;
		private String diretorioRemoto;
		private String diretorioLocal;
		private TransporteArquivoListener listener; 
		private String localFileName;
		private String remoteFileName;
		private NameBuilder uniqueNameCreator;
		private String fullLocalFileName;
		/**
		 * Used to join diretorioLocal and localFileName into the final local path.
		 */
		private String fileSep = File.separator;

		/**
		 * Stays null until get completes its transfer. renameLocalFileToSource relies on the &&
		 * chain to run only after get returned true.
		 */
		private File localFile = null;		
		
		public Download(String servidor, String diretorioRemoto, String diretorioLocal, String localFileName, String remoteFileName, NameBuilder uniqueNameCreator, TransporteArquivoListener listener, TransporteArquivo transporteArquivo) {
			this.servidor = servidor;
			this.diretorioRemoto = diretorioRemoto;
			this.diretorioLocal = diretorioLocal;
			this.localFileName = localFileName;
			this.remoteFileName = remoteFileName;
			this.transporteArquivo = transporteArquivo;
			this.listener = listener;						
			this.uniqueNameCreator = uniqueNameCreator;
		}

		/**
		 * Moves the remote file under the temp name that every later step uses to address it. On
		 * failure it reports code 394 and rethrows, so the result false is never returned: the
		 * exception ends the caller's file loop and is wrapped there as ERRO_DE_CONEXAO.
		 */
		public boolean renameRemoteFileToTmp() throws TransporteArquivoException {
			boolean result = true;

			try {
				transporteArquivo.rename(diretorioRemoto, remoteFileName, uniqueNameCreator.getTempName(remoteFileName));
			} catch (TransporteArquivoException e) {
				listener.onError(e, remoteFileName, servidor, new Integer(394));
				result = false;
				throw e;
			}	
			return result;
		}

		/**
		 * Creates the local directory tree if needed. mkdirs' return value is ignored, and the
		 * exists check afterwards is what decides success.
		 */
		private boolean existsLocalFile() throws TransporteArquivoException {

			boolean result = true;

	        File dirLocal = new File(diretorioLocal);

	        dirLocal.mkdirs();
	        
			if (!dirLocal.exists()) {

				TransporteArquivoException e = new TransporteArquivoException("Diretorio local indisponivel.");

				// The error is reported with code 392 under localFileName. The remote file is then
				// renamed back from the temp name to remoteFileName, which undoes
				// renameRemoteFileToTmp, before false is returned.
				listener.onError(e, localFileName, servidor, new Integer(392));
				transporteArquivo.rename(diretorioRemoto, uniqueNameCreator.getTempName(remoteFileName), remoteFileName);
				result = false;
			}

			return result;

		}
		
		/**
		 * Returns true only when the local directory is usable, the transfer succeeds and the
		 * remote temp file is renamed. A false from either check makes the caller skip
		 * renameLocalFileToSource.
		 */
		public boolean get() throws TransporteArquivoException {
			boolean result = true;

			try {

				if (!existsLocalFile()) {
					return false;
				}
				// Fetches the remote temp file into diretorioLocal under that same temp name. The
				// returned File is kept so the final local rename can act on it.
				localFile = transporteArquivo.get(diretorioRemoto, uniqueNameCreator.getTempName(remoteFileName), diretorioLocal, uniqueNameCreator.getTempName(remoteFileName)); 
				// If the remote rename fails, get returns false and the downloaded copy stays on
				// disk under the temp name.
				if (renameRemoteFileToSource()) {
					return result;
				}
				return false;
			} catch (TransporteArquivoException e){
				// Reports code 395, then restores the original remote name. If that restoring
				// rename also throws, the exception leaves get and reaches the caller's catch.
				listener.onError(e, remoteFileName, servidor, new Integer(395));
				transporteArquivo.rename(diretorioRemoto, uniqueNameCreator.getTempName(remoteFileName), remoteFileName);
				result = false;
			}
			return result;
		}
			
		/**
		 * The target is getOriginName(remoteFileName), not remoteFileName itself, so the remote
		 * file ends under whatever name the NameBuilder derives. A failure is reported with code
		 * 397 and not rethrown.
		 */
		private boolean renameRemoteFileToSource() throws TransporteArquivoException {
			boolean result = true;
			
			try {
				transporteArquivo.rename(diretorioRemoto, uniqueNameCreator.getTempName(remoteFileName), uniqueNameCreator.getOriginName(remoteFileName));
			} catch (TransporteArquivoException e) {
				listener.onError(e, remoteFileName, servidor, new Integer(397));
				result = false;				
			}
			
			return result;			
		}
			
		
		public boolean renameLocalFileToSource() throws TransporteArquivoException {
			
			boolean result = true;			
			
			try {
				
				// Example: diretorioLocal "/data/in", separator "/" and localFileName "a.txt" give
				// "/data/in/a.txt".
				fullLocalFileName = new StringBuffer().append(diretorioLocal).append(fileSep).append(localFileName).toString();	
				// File.renameTo signals failure by returning false rather than throwing. The code
				// turns that into an exception so the single catch below reports it with code 396.
				if (!localFile.renameTo(new File(fullLocalFileName))){
					throw new TransporteArquivoException("Nao foi possivel renomear arquivo local.");
				}
				// onSuccess fires only after the local file has its final name, with the full
				// local path.
				listener.onSuccess(fullLocalFileName, servidor);
			} catch (TransporteArquivoException e) {
				listener.onError(e, localFileName, servidor, new Integer(396));
				result = false;				
			}
			return result;			
		}		
	}

	//UPLOAD	
	public void transportarArquivoUpload(
		TransporteLoginInfo transporteLoginInfo,
		String diretorioRemoto, 
		String diretorioLocal, 
		NameBuilder uniqueNameCreator, 
		boolean binaryMode, 
		TransporteArquivoFiltro filtro, 
		TransporteArquivoListener listener
	) 
	throws TransporteArquivoException {

		// Validation mirrors the batch download. transporteLoginInfo is dereferenced outside the
		// try and must be non-null.
		assertNotNull("diretorioRemoto", diretorioRemoto, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
		
		assertNotNull("diretorioLocal", diretorioLocal, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);

		//Utilizado para compor o nome do arquivo temporario
		assertNotNull("uniqueNameCreator", uniqueNameCreator, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);

		assertNotNull("filtro", filtro, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);

		//Caso ocorra algum erro durante o upload, o observador eh acionado
		//para dar ciencia do acontecido
		assertNotNull("listener", listener, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
		
		
		// Two transports are used. The remote one holds the session. The FILE one is never
		// connected or logged in here, yet it lists and renames files inside diretorioLocal and is
		// closed in the finally block.
		TransporteArquivo transporteArquivoRemoto = TransporteArquivoFactory.getInstance().getTransporteArquivo(transporteLoginInfo.getProtocol());
		TransporteArquivo transporteArquivoLocal = TransporteArquivoFactory.getInstance().getTransporteArquivo(ProtocoloTransporteEnum.FILE);

		try {

			transporteArquivoRemoto.connect(transporteLoginInfo.getIpServidor(), transporteLoginInfo.getPorta().shortValue());
			
			transporteArquivoRemoto.login(transporteLoginInfo);
			transporteArquivoRemoto.setBinaryMode(binaryMode);

			// Upload lists the local directory, not the remote one, using filtro's precompiled
			// pattern before filtrar is applied.
			Collection fileNames = listarNomesArquivos(transporteArquivoLocal, diretorioLocal, filtro.getFileNameParser());
			Iterator iter = fileNames.iterator();
	
			while (iter.hasNext()) {
	
				String fileName = (String) iter.next();
	
				if (!filtro.filtrar(fileName)) {
					continue;
				}
	
				// The upload result is ignored. Per-file failures go to the listener, and only a
				// thrown exception stops the loop.
				upload(transporteLoginInfo, diretorioRemoto, diretorioLocal, fileName, fileName, uniqueNameCreator, listener, transporteArquivoRemoto, transporteArquivoLocal);
			}

		} catch(TransporteArquivoException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new TransporteArquivoException(ERRO_DE_CONEXAO);
		}catch(RuntimeException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new TransporteArquivoException(ERRO_TENTANDO_OBTER_DIRETORIO);	
		} finally {

			// Both transports are logged out and disconnected, the remote one first.
			if (transporteArquivoRemoto != null) {
				transporteArquivoRemoto.logout();
				transporteArquivoRemoto.disconnect();
			}
			
			if (transporteArquivoLocal != null) {
				transporteArquivoLocal.logout();
				transporteArquivoLocal.disconnect();	
			}
		} 
		
			

	}
	/**
	 * Loose-credential batch upload, with the same checks as the matching download overload. senha
	 * is not checked.
	 */
	public void transportarArquivoUpload(
		ProtocoloTransporteEnum protocoloTransporteEnum,
		String servidor,
		Short porta, 
		String usuario, 
		String senha, 
		String diretorioRemoto, 
		String diretorioLocal, 
		NameBuilder uniqueNameCreator, 
		boolean binaryMode, 
		TransporteArquivoFiltro filtro, 
		TransporteArquivoListener listener ) throws TransporteArquivoException {

		assertNotNull("servidor", servidor, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
		assertNotNull("diretorioRemoto", diretorioRemoto, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
		assertNotNull("porta", porta, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
		assertNotNull("usuario", usuario, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
		
		assertNotNull("diretorioLocal", diretorioLocal, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
		assertNotNull("protocoloTransporteEnum", protocoloTransporteEnum, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);

		//Utilizado para compor o nome do arquivo temporario
		assertNotNull("uniqueNameCreator", uniqueNameCreator, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);

		assertNotNull("filtro", filtro, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);

		//Caso ocorra algum erro durante o upload, o observador eh acionado
		//para dar ciencia do acontecido
		assertNotNull("listener", listener, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
		
		
		TransporteArquivo transporteArquivoRemoto = TransporteArquivoFactory.getInstance().getTransporteArquivo(protocoloTransporteEnum);
		TransporteArquivo transporteArquivoLocal = TransporteArquivoFactory.getInstance().getTransporteArquivo(ProtocoloTransporteEnum.FILE);

		try {

			transporteArquivoRemoto.connect(servidor, porta.shortValue());
			transporteArquivoRemoto.login(usuario, senha);
			transporteArquivoRemoto.setBinaryMode(binaryMode);

			// The local listing goes through the FILE transport, so a listing failure there is
			// raised by listarNomesArquivos as "0398", not "0393".
			Collection fileNames = listarNomesArquivos(transporteArquivoLocal, diretorioLocal, filtro.getFileNameParser());
			Iterator iter = fileNames.iterator();
	
			while (iter.hasNext()) {
	
				String fileName = (String) iter.next();
	
				if (!filtro.filtrar(fileName)) {
					continue;
				}
	
				// usuario and senha are not passed on because the remote session is already open.
				upload(
					protocoloTransporteEnum,
					servidor,
					porta,
					diretorioRemoto, 
					diretorioLocal, 
					fileName, 
					fileName, 
					uniqueNameCreator, 
					listener,
					transporteArquivoRemoto, 
					transporteArquivoLocal);
			}

		} catch(TransporteArquivoException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new TransporteArquivoException(ERRO_DE_CONEXAO);
		}catch(RuntimeException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new TransporteArquivoException(ERRO_TENTANDO_OBTER_DIRETORIO);	
		} finally {

			if (transporteArquivoRemoto != null) {
				transporteArquivoRemoto.logout();
				transporteArquivoRemoto.disconnect();
			}
			
			if (transporteArquivoLocal != null) {
				transporteArquivoLocal.logout();
				transporteArquivoLocal.disconnect();	
			}
		} 

	}
	
		/**
		 * Forwards to the single-file upload overload that takes loose credentials.
		 */
		public void transportarArquivoUpload
			(
				ProtocoloTransporteEnum protocoloTransporteEnum,
				String servidor,
				Short porta, 
				String usuario, 
				String senha, 
				String diretorioRemoto, 
				String diretorioLocal, 
				String localFileName, 
				String remoteFileName, 
				NameBuilder uniqueNameCreator, 
				boolean binaryMode,
				TransporteArquivoFiltro filtro,
				TransporteArquivoListener listener
			) 
			throws 
				TransporteArquivoException {
			
			transportarArquivoUpload(protocoloTransporteEnum, servidor, porta, usuario, senha, diretorioRemoto, diretorioLocal, localFileName, remoteFileName, uniqueNameCreator, binaryMode, listener);


		}
		
		/**
		 * Single-file upload over a TransporteLoginInfo. The local file is sent under
		 * remoteFileName, and all temp names are derived from remoteFileName.
		 */
		public void transportarArquivoUpload(
			TransporteLoginInfo transporteLoginInfo,
			String diretorioRemoto, 
			String diretorioLocal, 
			String localFileName, 
			String remoteFileName, 
			NameBuilder uniqueNameCreator, 
			boolean binaryMode,
			TransporteArquivoListener listener) throws TransporteArquivoException {

			assertNotNull("diretorioRemoto", diretorioRemoto, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
			assertNotNull("localFileName", localFileName, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
			assertNotNull("remoteFileName", remoteFileName, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
			assertNotNull("diretorioLocal", diretorioLocal, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);

			//Utilizado para compor o nome do arquivo temporario
			assertNotNull("idProcesso", uniqueNameCreator, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);

			//Caso ocorra algum erro durante o upload, o observador eh acionado
			//para dar ciencia do acontecido
			assertNotNull("listener", listener, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
			
			TransporteArquivo transporteArquivoRemoto = TransporteArquivoFactory.getInstance().getTransporteArquivo(transporteLoginInfo.getProtocol());
			TransporteArquivo transporteArquivoLocal = TransporteArquivoFactory.getInstance().getTransporteArquivo(ProtocoloTransporteEnum.FILE);
	
			try {
				transporteArquivoRemoto.connect(transporteLoginInfo.getIpServidor(), transporteLoginInfo.getPorta().shortValue());
				transporteArquivoRemoto.login(transporteLoginInfo);
				transporteArquivoRemoto.setBinaryMode(binaryMode);
				upload(transporteLoginInfo, 
					diretorioRemoto, 
					diretorioLocal,
					localFileName,
					remoteFileName,
					uniqueNameCreator,
					listener,
					transporteArquivoRemoto,
					transporteArquivoLocal);
			} catch(TransporteArquivoException e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
				throw new TransporteArquivoException(ERRO_DE_CONEXAO); 
			}catch(RuntimeException e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
				throw new TransporteArquivoException(ERRO_TENTANDO_OBTER_DIRETORIO);	
			} catch(Exception e) {
				// Handles any exception not caught above by wrapping it as the cause of a new
				// TransporteArquivoException.
				logger.log(Level.SEVERE, e.getMessage(), e);
				throw new TransporteArquivoException(e);	
			} finally {
	
				if (transporteArquivoRemoto != null) {
					transporteArquivoRemoto.logout();
					transporteArquivoRemoto.disconnect();
				}
				
				if (transporteArquivoLocal != null) {
					transporteArquivoLocal.logout();
					transporteArquivoLocal.disconnect();	
				}
			} 
	
		}	
		
		/**
		 * Same as the TransporteLoginInfo single-file upload, but it validates and uses loose
		 * credentials.
		 */
		public void transportarArquivoUpload(
			ProtocoloTransporteEnum protocoloTransporteEnum,
			String servidor,
			Short porta, 
			String usuario, 
			String senha, 
			String diretorioRemoto, 
			String diretorioLocal, 
			String localFileName, 
			String remoteFileName, 
			NameBuilder uniqueNameCreator, 
			boolean binaryMode,
			TransporteArquivoListener listener)
			throws TransporteArquivoException {
	
			assertNotNull("servidor", servidor, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
			assertNotNull("diretorioRemoto", diretorioRemoto, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
			assertNotNull("porta", porta, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
			assertNotNull("usuario", usuario, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
			assertNotNull("localFileName", localFileName, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
			assertNotNull("remoteFileName", remoteFileName, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS); 
			assertNotNull("diretorioLocal", diretorioLocal, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
			assertNotNull("protocoloTransporteEnum", protocoloTransporteEnum, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
	
			//Utilizado para compor o nome do arquivo temporario
			assertNotNull("idProcesso", uniqueNameCreator, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
	
			//Caso ocorra algum erro durante o upload, o observador eh acionado
			//para dar ciencia do acontecido
			assertNotNull("listener", listener, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
			
			TransporteArquivo transporteArquivoRemoto = TransporteArquivoFactory.getInstance().getTransporteArquivo(protocoloTransporteEnum);
			TransporteArquivo transporteArquivoLocal = TransporteArquivoFactory.getInstance().getTransporteArquivo(ProtocoloTransporteEnum.FILE);
	
			try {
				transporteArquivoRemoto.connect(servidor, porta.shortValue());
				transporteArquivoRemoto.login(usuario, senha);
				transporteArquivoRemoto.setBinaryMode(binaryMode);
				// usuario and senha are used only for the login above. upload receives servidor
				// just for listener messages.
				upload(
					protocoloTransporteEnum,
					servidor,
					porta, 
					diretorioRemoto, 
					diretorioLocal,
					localFileName,
					remoteFileName,
					uniqueNameCreator,
					listener,
					transporteArquivoRemoto,
					transporteArquivoLocal);
			} catch(TransporteArquivoException e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
				throw new TransporteArquivoException(ERRO_DE_CONEXAO); 
			}catch(RuntimeException e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
				throw new TransporteArquivoException(ERRO_TENTANDO_OBTER_DIRETORIO);	
			} catch(Exception e) {
				logger.log(Level.SEVERE, e.getMessage(), e);
				throw new TransporteArquivoException(e);	
			} finally {
	
				if (transporteArquivoRemoto != null) {
					transporteArquivoRemoto.logout();
					transporteArquivoRemoto.disconnect();
				}
				
				if (transporteArquivoLocal != null) {
					transporteArquivoLocal.logout();
					transporteArquivoLocal.disconnect();	
				}
			} 
	
		}	


	/**
	 * Sequential ifs give the same short-circuit as the && chain in download. Example with
	 * localFileName "a.txt" and temp name T: the local a.txt becomes T, T is sent to
	 * diretorioRemoto, the local T becomes getOriginName(remoteFileName), and the remote T becomes
	 * remoteFileName.
	 */
	protected boolean upload(
		TransporteLoginInfo transporteLoginInfo,
		String diretorioRemoto, 
		String diretorioLocal, 
		String localFileName, 
		String remoteFileName, 
		NameBuilder uniqueNameCreator, 
		TransporteArquivoListener listener,
		TransporteArquivo transporteArquivoRemoto,
		TransporteArquivo transporteArquivoLocal) throws TransporteArquivoException {
		
		boolean uploaded = false;

		// The server IP is used only as the label for listener callbacks.
		Upload upload = new Upload(transporteLoginInfo.getIpServidor(), diretorioRemoto, diretorioLocal, localFileName, remoteFileName, uniqueNameCreator, listener, transporteArquivoRemoto, transporteArquivoLocal);
		uploaded = upload.renameLocalFileToTmp();

		if (uploaded) {
			uploaded = upload.put();
		}

		if (uploaded) {
			uploaded = upload.renameRemoteFileToSource();
		}

		return uploaded;
		
	}	

	/**
	 * Same three-step sequence. The server label comes from servidor, and porta is not used in
	 * this body.
	 */
	protected boolean upload(
		ProtocoloTransporteEnum protocoloTransporteEnum,
		String servidor,
		Short porta,	
		String diretorioRemoto, 
		String diretorioLocal, 
		String localFileName, 
		String remoteFileName, 
		NameBuilder uniqueNameCreator, 
		TransporteArquivoListener listener,
		TransporteArquivo transporteArquivoRemoto,
		TransporteArquivo transporteArquivoLocal) throws TransporteArquivoException {
		
		boolean uploaded = false;

		Upload upload = new Upload(servidor, diretorioRemoto, diretorioLocal, localFileName, remoteFileName, uniqueNameCreator, listener, transporteArquivoRemoto, transporteArquivoLocal);
		uploaded = upload.renameLocalFileToTmp();

		if (uploaded) {
			uploaded = upload.put();
		}

		if (uploaded) {
			uploaded = upload.renameRemoteFileToSource();
		}

		return uploaded;


	}	
	/**
	 * Holds one file's upload state. The local and remote transports are borrowed from the caller,
	 * which opens and closes them.
	 */
	private class Upload {

		private String servidor;
		private String diretorioRemoto;
		private String diretorioLocal;
		private String localFileName;
		private String remoteFileName;
		
		private TransporteArquivoListener listener;
		private TransporteArquivo transporteArquivoRemoto;
		private TransporteArquivo transporteArquivoLocal;

		private NameBuilder uniqueNameCreator;
		private String fileSep = File.separator;
		
		public Upload(String servidor, String diretorioRemoto, String diretorioLocal, String localFileName, String remoteFileName, NameBuilder uniqueNameCreator, TransporteArquivoListener listener, TransporteArquivo transporteArquivoRemoto, TransporteArquivo transporteArquivoLocal) {
			
			this.uniqueNameCreator = uniqueNameCreator;
			this.diretorioRemoto = diretorioRemoto;
			this.diretorioLocal = diretorioLocal;
			this.localFileName = localFileName;
			this.remoteFileName = remoteFileName;
			this.listener = listener;
			this.transporteArquivoRemoto = transporteArquivoRemoto;
			this.transporteArquivoLocal = transporteArquivoLocal;
			this.servidor = servidor;

		}

		/**
		 * Renames localFileName to the temp name derived from remoteFileName. Unlike the
		 * download's first step, a failure is reported with code 394 and false is returned instead
		 * of rethrowing.
		 */
		public boolean renameLocalFileToTmp() throws TransporteArquivoException {

			boolean result = true;
			
			try {
				transporteArquivoLocal.rename(diretorioLocal, localFileName, uniqueNameCreator.getTempName(remoteFileName));
			} catch (TransporteArquivoException e) {
				listener.onError(e, localFileName, servidor, new Integer(394));
				result = false;
			}

			return result;
		}

		public boolean put() throws TransporteArquivoException {

			boolean result = true;

			try {

				// A missing remote directory is reported as code 391, the local temp is renamed back
				// to localFileName and put() returns false without transferring.
				if (!existsRemoteDirectory()) {
					transporteArquivoLocal.rename(diretorioLocal, uniqueNameCreator.getTempName(remoteFileName), localFileName);
					return false;
				}

				// An existing remote file with the final name is treated as an error. The catch
				// below reports it with code 395 and gives the local file back its original name.
				if (transporteArquivoRemoto.existsFile(remoteFileName, diretorioRemoto)) {
					throw new TransporteArquivoException("File already exists on the remote server. " + diretorioRemoto + "/"  + remoteFileName);
				}

				// Sends the local temp file. renameRemoteFileToSource later renames the remote
				// temp name, so the copy is expected to arrive under that name.
				transporteArquivoRemoto.put(diretorioRemoto, diretorioLocal, uniqueNameCreator.getTempName(remoteFileName));
				
				// A failed local rename makes put return false, which skips
				// renameRemoteFileToSource and leaves the remote copy under the temp name.
				if (renameLocalFileToSource()) {
					return result;
				}
				return false;
				
			} catch (TransporteArquivoException e) {
				// Reports code 395, then renames the local temp back to localFileName. An
				// exception from that rename leaves put.
				listener.onError(e, localFileName, servidor, new Integer(395));
				transporteArquivoLocal.rename(diretorioLocal, uniqueNameCreator.getTempName(remoteFileName), localFileName);
				result = false;
			}

			return result;
		}

		/**
		 * Renames the local temp to getOriginName(remoteFileName). A failure is reported with code
		 * 397 using the full local path.
		 */
		public boolean renameLocalFileToSource() throws TransporteArquivoException {

			boolean result = true;

			try {
				transporteArquivoLocal.rename(diretorioLocal, uniqueNameCreator.getTempName(remoteFileName), uniqueNameCreator.getOriginName(remoteFileName));
			} catch (TransporteArquivoException e) {
				listener.onError(e, diretorioLocal + fileSep +  localFileName, servidor, new Integer(397));
				result = false;				
			}
			
			return result;		
		}
			
		/**
		 * Only checks the remote directory and reports code 391. Unlike existsLocalFile in
		 * Download, it creates nothing.
		 */
		private boolean existsRemoteDirectory() throws TransporteArquivoException {

			boolean result = true;
			
			
			if (!transporteArquivoRemoto.existsDirectory(diretorioRemoto)) {

				TransporteArquivoException e = new TransporteArquivoException("Diretorio remoto indisponivel.");

				listener.onError(e, remoteFileName, servidor, new Integer(391));
				result = false;
			}

			return result;

		}

		/**
		 * Final step: the remote temp becomes remoteFileName exactly, with no getOriginName
		 * mapping. onSuccess reports localFileName and runs only after the rename succeeds.
		 */
		public boolean renameRemoteFileToSource() throws TransporteArquivoException {

			boolean result = true;

			try {
				transporteArquivoRemoto.rename(diretorioRemoto, uniqueNameCreator.getTempName(remoteFileName), remoteFileName);
				listener.onSuccess(localFileName, servidor);
			} catch (TransporteArquivoException e) {
				listener.onError(e, localFileName, servidor, new Integer(396));
				result = false;				
			}
			
			return result;		

		}

	}

	/**
	 * Opens its own connection for a one-off listing, then returns only the names accepted by
	 * filter. For FILE, servidor, porta and usuario may be null.
	 */
	public Collection<String> listarNomesArquivos(
		ProtocoloTransporteEnum protocoloTransporteEnum, 
		String servidor, 
		Short porta, 
		String usuario, 
		String senha,
	    String path,
	    TransporteArquivoFiltro filter,
	    FileNameParser fileNameParser) throws TransporteArquivoException {
					
			// Collects only the names that filter accepts, in the order the listing returns them.
			Collection<String> result = new ArrayList<String>();
			
			assertNotNull("protocoloTransporteEnum", protocoloTransporteEnum, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);

			// FILE needs no server, port or user. Every other protocol must have all three.
			if (!ProtocoloTransporteEnum.FILE.equals(protocoloTransporteEnum)) {
				assertNotNull("servidor", servidor, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
				assertNotNull("porta", porta, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
				assertNotNull("usuario", usuario, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
			}
			
			assertNotNull("diretorio", path, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
			assertNotNull("filtro", filter, NAO_FOI_POSSIVEL_COMPLETAR_COPIA_PARAMETROS_OBRIGATORIOS_NAO_INFORMADOS);
			
			TransporteArquivo transporteArquivo = TransporteArquivoFactory.getInstance().getTransporteArquivo(protocoloTransporteEnum);
					
			// Connect and login happen before the try, so if they fail, logout and disconnect are
			// not called here. Example: FILE with porta null connects with getDefaultPort() cast
			// to short.
			transporteArquivo.connect(servidor, porta != null ? porta.shortValue() : (short) transporteArquivo.getDefaultPort());					
			transporteArquivo.login(usuario, senha);					
			
			try {

				// The pattern comes from the separate fileNameParser argument, not from filter, so
				// the two can narrow the listing differently.
				Collection<String> resultRaw = listarNomesArquivos(transporteArquivo, path, fileNameParser);
				Iterator iter = resultRaw.iterator();
		
				while (iter.hasNext()) {
		
					String fileName = (String) iter.next();
		
					if (filter.filtrar(fileName)) {
						result.add(fileName);	
					}
		
				}

			} finally {
					
				if (transporteArquivo != null) {
					transporteArquivo.logout();
					transporteArquivo.disconnect();
				}
			}


			return result;

	}

	protected Collection<String> listarNomesArquivos(
		TransporteArquivo transporteArquivo,
	     String path,
	     FileNameParser fileNameParser) throws TransporteArquivoException {

		 
		 // Starts as the shared immutable empty list. It is returned only if listFileNames returns
		 // normally, and on failure an exception is thrown instead.
		 Collection<String> result = Collections.EMPTY_LIST;
		 
		 try {
		 	// fileNameParser must be non-null. Its precompiled pattern is handed to the transport
		 	// to select names.
		 	result = transporteArquivo.listFileNames(path, fileNameParser.getPreCompiledPattern());
							
		 } catch (TransporteArquivoException e) {
			 
			logger.log(Level.SEVERE, e.getMessage(), e);
			
			// The wrapping key depends on the transport's protocol: "0398" for FILE and "0393" for
			// any other.
			if (ProtocoloTransporteEnum.FILE.equals(transporteArquivo.getProtocoloTransporteEnum())) {

				throw new TransporteArquivoException("0398", e);

			}
			
			throw new TransporteArquivoException("0393", e);
			

		} 
		
		return result;
	}
	/**
	 * Throws an unchecked IllegalArgumentException whose message is exceptionKey + ".name." +
	 * paramName. Only null fails the check; empty strings pass.
	 */
	protected void assertNotNull(final String paramName, final Object param, final String exceptionKey) {
	
		if (param == null) {
			throw new IllegalArgumentException(exceptionKey + ".name." + paramName); 
		}
		
	}
}
