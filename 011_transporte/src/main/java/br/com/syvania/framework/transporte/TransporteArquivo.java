/*
 * Defines the operations every file transport offers: connecting to a host, logging in, moving
 * files in both directions, renaming, deleting, listing, and probing for files and directories. It
 * also carries a binary/ASCII flag and reports the protocol it speaks. In the FTP implementation,
 * login and every transfer use the client that connect creates, so connect must come first.
 */
package br.com.syvania.framework.transporte;

import br.com.syvania.framework.transporte.exception.TransporteArquivoException;

import java.io.File;
import java.util.Collection;

public interface TransporteArquivo {

	public abstract boolean isBinaryMode();

	public abstract void setBinaryMode(boolean binaryMode);

	public abstract void connect(String host) throws TransporteArquivoException;

	/**
	 * The port is a short, and the FTP implementation reads it as unsigned, so ports above 32767
	 * are passed as their negative short value.
	 */
	public abstract void connect(String host, short port)
			throws TransporteArquivoException;

	public abstract void disconnect();

	public abstract void login(String userName, String password)
			throws TransporteArquivoException;

	public abstract void logout();

	public abstract void login(TransporteLoginInfo loginInfo) throws TransporteArquivoException;

	public abstract File get(String path, String hostFileName, String localPath,
                          String localFileName) throws TransporteArquivoException;

	/**
	 * Three-argument get keeps the same file name on both sides, and both implementations delegate
	 * to the four-argument form.
	 */
	public abstract File get(String path, String filePath, String fileName)
			throws TransporteArquivoException;

	public abstract void put(String path, String fileLocation, String fileName)
			throws TransporteArquivoException;

	public abstract void rename(String pathOfFile, String oldNameAndExtension,
                                String newNameAndExtension) throws TransporteArquivoException;

	public abstract void delete(String path, String hostFileName)
			throws TransporteArquivoException;

	public abstract Collection<String> listFileNames(String path,
                                                     String fileFilter) throws TransporteArquivoException;

	public abstract int getDefaultPort();

	public abstract boolean existsDirectory(String dirPath) throws TransporteArquivoException;

	public abstract ProtocoloTransporteEnum getProtocoloTransporteEnum();

	public abstract boolean existsFile(String fileName, String path)
			throws TransporteArquivoException;

}
