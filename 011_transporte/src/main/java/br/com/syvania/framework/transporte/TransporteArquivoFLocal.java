/*
 * Implements the transport over the local file system, where the "server" path is just another
 * directory, so get and put both funnel into copyFile with source and target swapped. Connect,
 * login, logout and disconnect do no I/O; connect only records the host, which appears in error
 * messages. Delete, rename and listing work directly on java.io.File, and failures are reported as
 * FtpConnectionException. The binary mode flag is stored but no operation here reads it.
 */
package br.com.syvania.framework.transporte;

import br.com.syvania.framework.transporte.exception.FtpConnectionException;
import br.com.syvania.framework.transporte.exception.TransporteArquivoException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class TransporteArquivoFLocal implements TransporteArquivo {

	/**
	 * Buffer length used by copyFile; it sets only the chunk size, since bytes are written exactly
	 * as read.
	 */
	private static final int DEFAULT_RECORD_SIZE = 400;

	/**
	 * -1 means no port; connect(host) casts it to short -1, which connect(host, port) ignores.
	 */
	private static final int DEFAULT_PORT = -1;

	private static Logger logger = Logger.getLogger(TransporteArquivoFLocal.class.getName());

	/**
	 * Set by connect and used only to build error messages; null if connect was never called.
	 */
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
		this.host = host;
	}
	
	/**
	 * @see br.com.syvania.framework.transporte.TransporteArquivo#delete(java.lang.String,
	 *      java.lang.String)
	 */
    @Override
	public void delete(String path, String fileName) throws TransporteArquivoException {
		try {
			File file = new File(path + File.separator + fileName);
			
			// File.delete returns false instead of throwing when the file is missing, is a
			// non-empty directory, or cannot be removed, so that false is turned into an exception
			// here.
			if (!file.delete()) {
				throw new FtpConnectionException("Nao foi possivel excluir arquivo " + file.getName());
			}
		} catch (SecurityException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new FtpConnectionException("Erro durante exclusao de arquivo. Sem direitos para apagar arquivo.", e);

		} catch (NullPointerException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new FtpConnectionException("Nome do arquivo nao pode ser nulo ", e);
		}
	}

	/**
	 * @see br.com.syvania.framework.transporte.TransporteArquivo#disconnect()
	 */
    @Override
	public void disconnect() {
		// Nao faz nada. Nao precisa desconectar setas e bytes.
	}

	/**
	 * @see br.com.syvania.framework.transporte.TransporteArquivo#get(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
    @Override
	public File get(String path, String filePath, String fileName) throws TransporteArquivoException {
		// fileName serves as both the server and the local name; the second argument is the local
		// directory.
		return this.get(path, fileName, filePath, fileName);		
	}

	/**
	 * @throws TransporteArquivoException
	 * @see br.com.syvania.framework.transporte.TransporteArquivo#get(java.lang.String,
	 *      java.lang.String, java.lang.String, java.lang.String)
	 */
    @Override
	public File get(String serverPath, String serverFileName, String localPath, String localFileName)
			throws TransporteArquivoException {
		// serverPath/serverFileName is the copy source and localPath/localFileName the target,
		// which is returned.
		return this.copyFile(serverPath, serverFileName, localPath, localFileName);
	}

	/**
	 * @see br.com.syvania.framework.transporte.TransporteArquivo#login(java.lang.String,
	 *      java.lang.String)
	 */
    @Override
	public void login(String userName, String password) throws TransporteArquivoException {
		// Nao ha necessidade de logar.
	}

	/**
	 * @see br.com.syvania.framework.transporte.TransporteArquivo#logout()
	 */
    @Override
	public void logout() {
		// Nao ha necessidade de deslogar.
	}

	/**
	 * @see br.com.syvania.framework.transporte.TransporteArquivo#put(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
    @Override
	public void put(String serverPath, String localPath, String fileName) throws TransporteArquivoException {
		// The reverse of get: copies localPath/fileName to serverPath/fileName under the same
		// name, and the returned File is discarded.
		this.copyFile(localPath, fileName, serverPath, fileName);		
	}
	
	/**
	 * @see br.com.syvania.framework.transporte.TransporteArquivo#rename(java.lang.String,
	 *      java.lang.String, java.lang.String)
	 */
    @Override
	public void rename(String path, String fileName, String newFileName) throws TransporteArquivoException {
		try {
			File oldFile = new File(path + File.separator + fileName);
			File newFile = new File(path + File.separator + newFileName);
			
			// renameTo reports failure by returning false, for example when the source is missing.
			// That false is raised as an exception, which the catch below wraps again with the
			// host in its message.
			if (!oldFile.renameTo(newFile)) {
				throw new FtpConnectionException("Nao foi possivel renomear arquivo " + oldFile.getName());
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
	public Collection<String> listFileNames(String path, String fileName) throws TransporteArquivoException {
		
		try {
			// Only '*' is translated, and the rest is matched literally. For example, "*.txt"
			// matches any name ending in ".txt". matches() requires the whole name to match. A
			// null mask fails here and is wrapped below.
			final String reMask = Pattern.quote(fileName).replace("*", "\\E.*\\Q");
			
			File file = new File(path);
			
			// File.list returns null when path is not a readable directory, and that becomes an
			// empty list below rather than an error.
			String[] result = file.list(new FilenameFilter() {
				
				@Override
				public boolean accept(File dir, String name) {
					return name.matches(reMask);
				}
			});
			
			return result == null ? Collections.emptyList() : Arrays.asList(result);
		} catch (Exception e) {
			throw new FtpConnectionException("Erro obtendo lista de arquivos no servidor "
					+ host, e);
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
		return binaryMode;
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
	public boolean existsDirectory(String path) throws TransporteArquivoException {
		File dir = new File(path);
		
		// Returns false for a path that names a plain file; a null path makes the File constructor
		// throw NullPointerException, which is not caught here.
		return dir.exists() && dir.isDirectory();
	}
	
	/**
	 * Streams the source into the target in 400-byte chunks, creating or overwriting the target.
	 * The source is opened first, so if it cannot be opened the target is left untouched.
	 */
	private File copyFile(String sourcePath, String sourceFileName, String targetPath, String targetFileName)
			throws TransporteArquivoException {
		File targetFile = null;
		File sourceFile = null;
		OutputStream out = null;
		InputStream in = null;
		int length;

		// With this 400-byte buffer, a 1000-byte file is copied as writes of 400, 400 and 200
		// bytes.
		byte[] bytes = new byte[DEFAULT_RECORD_SIZE];

		try {
			sourceFile = new File(sourcePath + File.separator + sourceFileName);
			targetFile = new File(targetPath + File.separator + targetFileName);
			
			try {
				in = new FileInputStream(sourceFile);
				out = new FileOutputStream(targetFile);

				// read blocks until it has at least one byte or returns -1 at end of file, so the
				// > 0 test stops exactly at the end.
				while ((length = in.read(bytes)) > 0) {
					out.write(bytes, 0, length);
				}
				
			} finally {
				// Both streams are closed whether the copy succeeds or fails, and an IOException
				// from close reaches the outer catch like one from reading.
				if (out != null) {
					out.close();
				}

				if (in != null) {
					in.close();
				}
			}

			return targetFile;
		} catch (IOException e) {
			// Every I/O failure, including a missing source, surfaces as FtpConnectionException
			// carrying the host recorded by connect.
			throw new FtpConnectionException("Erro baixando arquivo." + host, e);

		} catch (NullPointerException e) {
			logger.log(Level.SEVERE, e.getMessage(), e);
			throw new FtpConnectionException("Nome dos arquivos nao podem ser nulos ", e);

		}
	}
    @Override
	public ProtocoloTransporteEnum getProtocoloTransporteEnum() {
		// FILE has code 4, so ProtocoloTransporteEnum.valueOf(4) passed to the factory yields this
		// class.
		return ProtocoloTransporteEnum.FILE;
	}

    @Override
	public boolean existsFile(String fileName, String directory) throws TransporteArquivoException {
		// The name is resolved with File(parent, child), so a null directory resolves fileName
		// alone, relative to the working directory; the result is also true for a directory.
		File file = new File(directory, fileName);
		
		return file.exists();
	}

	@Override
	public void login(TransporteLoginInfo authenticate) throws TransporteArquivoException {
		// Nao ha necessidade de logar.
		
	}

}
