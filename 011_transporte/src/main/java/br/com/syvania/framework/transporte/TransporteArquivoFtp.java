/*
 * Implements the transport over FTP with Apache Commons Net. Connect creates a new FTPClient and
 * stores it together with the host; every later operation uses that client, so connect must
 * succeed first, and disconnect drops it. Remote paths are entered one segment at a time by
 * changeRemoteDirectory, and get and put first set the file type from the binary flag. Uploads
 * append to the remote file and are then confirmed by listing the remote directory for the name.
 * Failures are logged and rethrown as FtpConnectionException, or as FtpFileExistsException when a
 * failed upload leaves the name on the server.
 */
package br.com.syvania.framework.transporte;

import br.com.syvania.framework.transporte.exception.FtpConnectionException;
import br.com.syvania.framework.transporte.exception.FtpFileExistsException;
import br.com.syvania.framework.transporte.exception.TransporteArquivoException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

public class TransporteArquivoFtp implements TransporteArquivo {

	private static final int DEFAULT_PORT = 21;

	private static Logger logger = Logger.getLogger(TransporteArquivoFtp.class.getName());

	private FTPClient ftpClient;

	private String host;

	private boolean binaryMode;

	/**
	 * @see br.com.syvania.framework.transporte.TransporteArquivo#connect(java.lang.String)
	 */
    @Override
	public void connect(String host) throws TransporteArquivoException {
		connect(host, (short) getDefaultPort());		
	}

	/**
	 * @see br.com.syvania.framework.transporte.TransporteArquivo#connect(java.lang.String, short)
	 */
    @Override
	public void connect(String host, short port) throws TransporteArquivoException {
		if (host == null) {
			throw new IllegalArgumentException("Host nao pode ser nulo.");
		}
		
		// Undoes sign extension so the short reads as 0..65535: (short) 65000 arrives as -536, and
		// -536 & 0xFFFF gives 65000 back, while the default 21 is unchanged.
		int unsignedPort = port & 0xFFFF;
		
		this.host = host;
		// Replaces any client left by an earlier connect.
		this.ftpClient = new FTPClient();

		try {
			this.ftpClient.connect(host, unsignedPort);

			// Define timeout em milisegundos
			this.ftpClient.setDefaultTimeout(30000);
			
		} catch (SocketException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			// Only the message is kept in the thrown exception; the cause is logged just above.
			throw new FtpConnectionException(e.getMessage());

		} catch (IOException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new FtpConnectionException(e.getMessage());

		}
	}
	
	/**
	 * @see br.com.syvania.framework.transporte.TransporteArquivo#delete(java.lang.String,
	 *      java.lang.String)
	 */
    @Override
	public void delete(String remotePath, String fileName) throws TransporteArquivoException {
		try {
			changeRemoteDirectory(remotePath, false);
			
			this.ftpClient.deleteFile(fileName);

		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new FtpConnectionException("Erro durante exclusao de arquivo remoto no servidor "
					+ host, e);
		}
	}

	/**
	 * @see TransporteArquivo#disconnect()
	 */
    @Override
	public void disconnect() {
		try {
			// Can be called repeatedly or before connect: a null client is skipped, errors are
			// only logged, and the client field is cleared in every case.
			if (this.ftpClient != null) {
				this.ftpClient.disconnect();
			}
		} catch (Exception e) {
			logger.log(Level.WARNING, e.getMessage(), e);
		} finally {
			this.ftpClient = null;
		}
	}

	/**
	 * @see br.com.syvania.framework.transporte.TransporteArquivo#get(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
    @Override
	public File get(String remotePath, String dstPath, String fileName) throws TransporteArquivoException {
		
		// fileName serves as both the remote and the local name; dstPath is the local directory.
		return get(remotePath, fileName, dstPath, fileName);
	}

	@Override
	public File get(String remotePath, String remoteFileName, String localPath, String localFileName)
			throws TransporteArquivoException {
		File localFile = null;
		OutputStream out = null;
		try {
			// The type is set before the transfer; with binaryMode false, ASCII mode is used.
			changeFileTransferTypeMode();
			changeRemoteDirectory(remotePath, false);

			localFile = new File(localPath + File.separator + localFileName);
			// The local file is created or truncated before retrieveFile runs.
			out = new FileOutputStream(localFile);
			try {
				// retrieveFile returns false on a negative server reply rather than throwing, so
				// that case is raised explicitly.
				if (!this.ftpClient.retrieveFile(remoteFileName, out)) {
					throw new FtpConnectionException("Nao foi possivel fazer download do arquivo "
							+ localFileName + " no servidor " + host);
				}
				out.flush();

			} finally {
				if (out != null) {
					out.close();
				}
			}
			return localFile;
		} catch (IOException e) {
			throw new FtpConnectionException("Erro baixando arquivo." + host, e);
		}
	}

	/**
	 * @see br.com.syvania.framework.transporte.TransporteArquivo#login(java.lang.String,
	 *      java.lang.String)
	 */
    @Override
	public void login(String userName, String password) throws TransporteArquivoException {
		try {
			boolean result = this.ftpClient.login(userName, password);
			if (!result) {
				// A rejected login (false) and an I/O error both produce an exception carrying
				// just the host.
				throw new FtpConnectionException(host);
			}
		} catch (IOException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new FtpConnectionException(host, e);
		}
	}

	/**
	 * @see br.com.syvania.framework.transporte.TransporteArquivo#logout()
	 */
    @Override
	public void logout() {
		try {
			if (this.ftpClient != null) {
				// QUIT is sent only when the last reply was a positive completion, so after a
				// failed command logout does nothing.
				if (FTPReply.isPositiveCompletion(this.ftpClient.getReplyCode())) {
					this.ftpClient.logout();
				}
			}
		} catch (Exception e) {
			logger.log(Level.WARNING, e.getMessage(), e);
		}
	}

	/**
	 * @see br.com.syvania.framework.transporte.TransporteArquivo#put(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
    @Override
	public void put(String remotePath, String localPath, String fileName) throws TransporteArquivoException {
		boolean copied;

		try {
			changeFileTransferTypeMode();
			
			File localFile = new File(localPath + File.separator + fileName);
			
			// Passing true tries to create each path segment on the way, so uploads can target
			// directories that do not exist yet.
			changeRemoteDirectory(remotePath, true);
			
			upload(localFile, remotePath);
			
			// Success is confirmed by listing remotePath for the file's name, which re-enters the
			// directory from the start.
			copied = fileExistsOnServer(localFile.getName(), remotePath);
			
			if (!copied) {
				throw new FtpConnectionException("Arquivo "	+ localFile.getName() + " nao pode ser copiado para o servidor: "	+ host);
			}
		} catch (FtpConnectionException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw e;
		} catch (IOException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new FtpConnectionException("Error enviando arquivo : " + fileName + " para o servidor "
					+ host, e);
		}
	}

	/**
	 * @see br.com.syvania.framework.transporte.TransporteArquivo#rename(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
    @Override
	public void rename(String remotePath, String source, String target) throws TransporteArquivoException {
		try {
			changeRemoteDirectory(remotePath, false);
			
			if (!this.ftpClient.rename(source, target)) {
				throw new FtpConnectionException("Nao foi possivel renomear arquivo " + source + " arquivo remoto no servidor "+ host);
			}
		} catch (Exception e) {
			logger.log(Level.SEVERE, e.getMessage(), e);

			throw new FtpConnectionException("Erro durante exclusao de arquivo remoto no servidor "
					+ host, e);
		}
	}

	/**
	 * @see br.com.syvania.framework.transporte.TransporteArquivo#listFileNames(java.lang.String,
	 *      java.lang.String)
	 */
    @Override
	public Collection<String> listFileNames(String remotePath, String fileMask) throws TransporteArquivoException {
		String[] result;
		try {
			changeRemoteDirectory(remotePath, false);
			
			// The mask is sent to the server as the name-list argument, so how wildcards behave
			// depends on the server; a null array becomes an empty list.
			result = this.ftpClient.listNames(fileMask);
			
			return result == null ? Collections.emptyList() : Arrays.asList(result);
			
		} catch (IOException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);			
			throw new FtpConnectionException("Erro obtendo lista de arquivos no servidor "	+ host, e);
		}
	}

	/**
	 * @see br.com.syvania.framework.transporte.TransporteArquivo#getDefaultPort()
	 */
    @Override
	public int getDefaultPort() {
		return DEFAULT_PORT;
	}

	/**
	 * @see br.com.syvania.framework.transporte.TransporteArquivo#isBinaryMode()
	 */
    @Override
	public boolean isBinaryMode() {
		return this.binaryMode;
	}

	/**
	 * @see br.com.syvania.framework.transporte.TransporteArquivo#setBinaryMode(boolean)
	 */
    @Override
	public void setBinaryMode(boolean binaryMode) {
		this.binaryMode = binaryMode;		
	}

	/**
	 * @see br.com.syvania.framework.transporte.TransporteArquivo#existsDirectory(java.lang.String)
	 */
    @Override
	public boolean existsDirectory(String remotePath) throws TransporteArquivoException {
		boolean result;

		try {
			changeRemoteDirectory(remotePath, false);

			// The directory counts as existing only if the working-directory string equals
			// remotePath exactly; for example, "dir/sub" does not equal a reply of "/dir/sub".
			result = ftpClient.printWorkingDirectory().equals(remotePath);

		} catch (IOException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new FtpConnectionException(e.getMessage(), e);
		}

		return result;
	}
	/**
	 * Esse metodo entra todo o caminho do diretorio, e quando make for
	 * verdadeiro tenta criar cada diretorio antes de entrar nele
	 *
	 * @throws IOException
	 */
	private void changeRemoteDirectory(String remotePath, boolean make) throws IOException {
		// A leading '/' yields an empty first segment: "/a/b" splits into "", "a" and "b".
		String[] dirs = remotePath.split("/");

		ftpClient.changeWorkingDirectory("");

		for (int i = 0; i < dirs.length; i++)	{
			if (make) {
				// makeDirectory's result is ignored, so a segment that already exists is simply
				// entered.
				ftpClient.makeDirectory(dirs[i]);
			}
			// Changes that fail are not checked here; a wrong directory shows up only in later
			// commands or, in existsDirectory, in the working-directory comparison.
			ftpClient.changeWorkingDirectory(dirs[i]);
		}
	}

	private void upload(File localFile, String serverPath) throws IOException,
			TransporteArquivoException,	FtpFileExistsException {
		OutputStream outputStream = null;
		FileInputStream fileInputStream = null;

		try {
			try {
				// appendFileStream adds to an existing remote file of the same name rather than
				// replacing it, and returns null when the server refuses.
				outputStream = this.ftpClient.appendFileStream(localFile.getName());

				if (outputStream == null) {
					throw new IOException("Sem direitos para gravar ou erro na conexão.");
				}

				fileInputStream = new FileInputStream(localFile);

				byte[] data = new byte[400];

				int pageSize;

				while ((pageSize = fileInputStream.read(data)) > -1) {
					outputStream.write(data, 0, pageSize);
				}
			} finally {
				if (outputStream != null) {
					outputStream.close();
				}

				if (fileInputStream != null) {
					fileInputStream.close();
				}
			}
			// After the data stream is closed, completePendingCommand reads the server's final
			// reply for the transfer.
			this.ftpClient.completePendingCommand();
		} catch (IOException e) {
			// On any I/O failure the directory is listed, and if the name is present the failure
			// is reported as FtpFileExistsException instead.
			if (fileExistsOnServer(localFile.getName(), serverPath)) {
				throw new FtpFileExistsException(localFile.getName() + " " + host, e);
			}
			throw e;
		}
	}

	private boolean fileExistsOnServer(String fileName, String directory) throws IOException,
			TransporteArquivoException {
		Collection<String> fileNames = listFileNames(directory, fileName);
		boolean result;

		// True when the listing for this exact name has at least one entry.
		if (fileNames == null || fileNames.size() < 1) {
			result = false;
		} else {
			result = true;
		}
		return result;
	}

	private void changeFileTransferTypeMode() throws IOException {
		if (this.binaryMode) {
			this.ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
		} else {
			this.ftpClient.setFileType(FTPClient.ASCII_FILE_TYPE);
		}
	}
    @Override
	public ProtocoloTransporteEnum getProtocoloTransporteEnum() {
		return ProtocoloTransporteEnum.FTP;
	}

	/**
	 * @throws TransporteArquivoException
	 */
    @Override
	public boolean existsFile(String fileName, String directory) throws TransporteArquivoException {
		try {
			return fileExistsOnServer(fileName, directory);
		} catch (IOException e) {
			throw new TransporteArquivoException(e);
		}
	}

	/**
	 * @throws TransporteArquivoException 
	 */
	@Override
	public void login(TransporteLoginInfo authenticate) throws TransporteArquivoException {
		// Unpacks the login info into the user/password form; a null argument throws
		// NullPointerException.
		login(authenticate.getUserName(), authenticate.getPassWord());
	}
}
