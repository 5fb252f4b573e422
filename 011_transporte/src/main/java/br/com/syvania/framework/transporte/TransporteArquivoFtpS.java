/*
 * Moves files to and from a remote host over SFTP, on top of an SSH session from the j2ssh
 * library. The caller must call connect first, which opens sshClient. A login method must come
 * next, which authenticates and opens sftpClient, and every file operation goes through
 * sftpClient. Most operations first walk to a remote directory with changeRemoteDirectory, so they
 * share the remote working directory as state. logout closes only the SFTP channel, while
 * disconnect closes both the channel and the session.
 */
package br.com.syvania.framework.transporte;

import br.com.syvania.framework.transporte.exception.FtpConnectionException;
import br.com.syvania.framework.transporte.exception.FtpSConnectionException;
import br.com.syvania.framework.transporte.exception.FtpSFileExistsException;
import br.com.syvania.framework.transporte.exception.TransporteArquivoException;

import com.sshtools.j2ssh.SftpClient;
import com.sshtools.j2ssh.SshClient;
import com.sshtools.j2ssh.authentication.AuthenticationProtocolState;
import com.sshtools.j2ssh.authentication.PasswordAuthenticationClient;
import com.sshtools.j2ssh.authentication.SshAuthenticationClient;
import com.sshtools.j2ssh.configuration.ConfigurationException;
import com.sshtools.j2ssh.configuration.ConfigurationLoader;
import com.sshtools.j2ssh.sftp.SftpFile;


import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * @see TransporteArquivo
 * 
 */
public class TransporteArquivoFtpS implements TransporteArquivo {

    private static final int DEFAULT_PORT = 22;
    private static Logger logger = Logger
    .getLogger(TransporteArquivoFtpS.class.getName());
    /**
     * Set by connect and cleared by disconnect; login authenticates on it, so connect must come
     * before login.
     */
    private SshClient sshClient;
    /**
     * Opened only by a successful login; file operations change its remote and local working
     * directories as they run.
     */
    private SftpClient sftpClient;
    private String host;
    /**
     * Only stored and returned; changeFileTransferTypeMode reads it but its branch is empty, so
     * get and put behave the same either way.
     */
    private boolean binaryMode;

    public void connect(final String host) throws TransporteArquivoException {
	this.connect(host, (short) this.getDefaultPort());
    }

    public void connect(final String host, final short port) throws TransporteArquivoException {
	// A short is signed, so ports above 32767 arrive negative; masking restores them, e.g. (short)
	// 65535 is -1, and -1 & 0xFFFF gives 65535.
	int unsignedPort = port & 0xFFFF;

	if (host == null){
	    throw new IllegalArgumentException("Host nao pode ser nulo.");
	}

	this.host = host;
	try {		
	    // j2ssh needs its configuration loaded before an SshClient is built; a
	    // ConfigurationException here is reported as a connection failure.
	    ConfigurationLoader.initialize(false);
	    this.sshClient = new SshClient();
	    this.sshClient.setSocketTimeout(30000);
	    this.sshClient.connect(host, unsignedPort);
	} catch (ConfigurationException e) {
	    logger.log(Level.SEVERE, e.getMessage(), e);
	    throw new FtpSConnectionException(host, e);
	} catch (IOException e){
	    logger.log(Level.SEVERE, e.getMessage(), e);
	    throw new FtpSConnectionException(host, e);
	}
    }

    public void delete(final String remotePath, final String fileName)
    throws TransporteArquivoException {

	try {
	    // The directory is entered without creating it, so rm then takes a bare file name relative
	    // to it; any failure becomes FtpSConnectionException.
	    this.changeRemoteDirectory(remotePath, false);
	    this.sftpClient.rm(fileName);	    
	} catch (Exception e) {
	    logger.log(Level.SEVERE, e.getMessage(), e);
	    throw new FtpSConnectionException("Erro durante exclusao de arquivo remoto no servidor " + this.host, e);
	}
    }

    public void disconnect() {
	// disconnect
	try {
	    // Each close has its own try, so a failure quitting SFTP still lets the SSH session close;
	    // failures are only logged.
	    if (this.sftpClient != null){
		this.sftpClient.quit();
	    }
	} catch (Exception e) {
	    logger.log(Level.WARNING, e.getMessage(), e);
	}
	try {
	    if (this.sshClient != null){
		this.sshClient.disconnect();
	    }
	} catch (Exception e) {
	    // can ignore these
	    logger.log(Level.WARNING, e.getMessage(), e);  
	} finally {
	    // With the session cleared, a later login needs a fresh connect; sftpClient is left as it
	    // is.
	    this.sshClient = null;
	}
    }

    public File get(final String remotePath, final String localPath,
	    final String fileName) throws TransporteArquivoException {
	// Arguments are reordered to the four-argument form, with fileName used as both the remote and
	// the local name.
	return this.get(remotePath, fileName, localPath, fileName);
    }

    public File get(final String remotePath,
	    final String remoteFileName, final String localPath,
	    final String localFileName) throws TransporteArquivoException {

	File localFile = null;
	try {

	    this.changeFileTransferTypeMode();
	    this.changeRemoteDirectory(remotePath, false);
	    // E.g. localPath /tmp and name a.txt give /tmp/a.txt; lcd to its parent and then get into
	    // its bare name places the download there.
	    localFile = new File(localPath + File.separator + localFileName);

	    this.sftpClient.lcd(localFile.getParent());
	    this.sftpClient.get(remoteFileName, localFile.getName());
	       
	} catch (IOException e) {
	    logger.log(Level.SEVERE, e.getMessage(), e);
	    throw new FtpSConnectionException("Erro baixando arquivo." + this.host, e);
	}

	return localFile;
    }

    public void login(final String login, final String password) throws TransporteArquivoException {

	PasswordAuthenticationClient pwd = new PasswordAuthenticationClient();
	pwd.setUsername(login);
	pwd.setPassword(password);

	try {
	    // Any state other than COMPLETE counts as a failed login, and no SFTP channel is opened.
	    int result = this.sshClient.authenticate(pwd);
	    if (result != AuthenticationProtocolState.COMPLETE) {		
		throw new FtpSConnectionException(this.host);
	    }
	    this.sftpClient = this.sshClient.openSftpClient();
	} catch (IOException e) {
	    logger.log(Level.SEVERE, e.getMessage(), e);
	    throw new FtpSConnectionException(this.host, e);
	}
    }
    
    public void login(TransporteLoginInfo transporteLoginInfo) throws TransporteArquivoException {
	TransporteAuthenticationHelper helper = new TransporteAuthenticationHelper();
	SshAuthenticationClient client = helper.getFTPSAuthenticationClient(transporteLoginInfo);
	login(client);
    }

    private void login(SshAuthenticationClient client) throws TransporteArquivoException {	
	try {
	    int result = this.sshClient.authenticate(client);
	    if (result != AuthenticationProtocolState.COMPLETE) {		
		throw new FtpSConnectionException(this.host);
	    }
	    this.sftpClient = this.sshClient.openSftpClient();
	} catch (IOException e) {
	    logger.log(Level.SEVERE, e.getMessage(), e);
	    throw new FtpSConnectionException(this.host, e);
	}
    }

    public void logout(){
	try {
	    if (this.sftpClient != null){
		this.sftpClient.quit();
	    }
	} catch (Exception e){
	    logger.log(Level.WARNING, e.getMessage(), e);        
	}	
    }

    public void put(final String remotePath, final String localPath,
	    final String fileName) throws TransporteArquivoException {		

	try {		   
	    this.changeFileTransferTypeMode();
	    File localFile = new File(localPath + File.separator + fileName);
	    // make is true, so mkdir is called for each path element on the way down before the
	    // upload.
	    this.changeRemoteDirectory(remotePath, true);

	    // enviando o arquivo
	    this.upload(localFile, remotePath);

	    // Confirms the upload by listing the current remote directory, now remotePath, and looking
	    // for the exact name.
	    boolean copied = this.fileExistsOnServer(localFile.getName(), remotePath);

	    if (!copied){
		throw new FtpSConnectionException("Arquivo " + localFile.getName() + " nao pode ser copiado para o servidor: " + this.host);
	    }	    
	} catch (FtpSConnectionException e) {
	    logger.log(Level.SEVERE, e.getMessage(), e);	 
	    throw e;
	} catch (IOException e) {
	    logger.log(Level.SEVERE, e.getMessage(), e);
	    throw new FtpSConnectionException("Error enviando arquivo : " + fileName + " para o servidor " + this.host, e);
	} 
    }

    public void rename(String remotePath, String oldName, String newName) throws TransporteArquivoException
    {try {
	    this.changeRemoteDirectory(remotePath, false);

	    this.sftpClient.rename(oldName, newName);

	} catch (Exception e) {
	    logger.log(Level.SEVERE, e.getMessage(), e);
	    throw new FtpSConnectionException("Erro tentando renomear arquivo " + oldName + " remoto no servidor " + this.host, e);
	}

    }


    /**
     * Returns the name of every entry that ls reports in remotePath and that fileMask matches, where
     * '*' stands for any text. An empty directory gives an empty collection.
     */
    public Collection<String> listFileNames(final String remotePath, final String fileMask)
    throws TransporteArquivoException {
	List serverFiles = null;
	List<String> result = new ArrayList<String>();
	// Pattern.quote wraps the mask in \Q...\E, and each * closes the quote, inserts .* and reopens
	// it. E.g. a*.txt becomes \Qa\E.*\Q.txt\E, which matches abc.txt; other regex characters stay
	// literal.
	final String reMask = Pattern.quote(fileMask).replace("*", "\\E.*\\Q");

	try {
	    this.changeRemoteDirectory(remotePath, false);

	    serverFiles = this.sftpClient.ls();
	    Iterator iter = serverFiles.iterator();	    
	    SftpFile sftpFile;
	    while (iter.hasNext()) {		
		sftpFile = (SftpFile) iter.next();		
		// String.matches needs the whole name to match, so the mask *.txt rejects a.txt.bak.
		if (sftpFile.getFilename().matches(reMask)) {
		    result.add(sftpFile.getFilename());
		}
	    }
	} catch (IOException e) {
	    logger.log(Level.SEVERE, e.getMessage(), e);
	    throw new FtpSConnectionException("Erro obtendo lista de arquivos no servidor " + this.host, e);
	}

	return result;
    }

    /**
     * 
     * @return the default port
     * @see TransporteArquivo#getDefaultPort()
     */
    public int getDefaultPort() {
	return DEFAULT_PORT;
    }

    /**
     * Returns the binary mode flag
     * 
     * @return <code>true</code> if binary mode was requested
     */
    public boolean isBinaryMode() {
	return this.binaryMode;
    }

    /**
     * Sets the binary mode flag
     * 
     * @param binaryMode
     *            <code>true</code> to request binary mode
     */
    public void setBinaryMode(final boolean binaryMode) {
	this.binaryMode = binaryMode;
    }


    public boolean existsDirectory(final java.lang.String remotePath)
    throws br.com.syvania.framework.transporte.exception.TransporteArquivoException {

	try {
	    this.changeRemoteDirectory(remotePath, false);	   
	    // Compares the working directory after cd with the given path by suffix, e.g. pwd
	    // /home/u/data ends with data.
	    boolean result = this.sftpClient.pwd().endsWith(remotePath);
	    return result;	
	} catch (IOException e) {
	    logger.log(Level.SEVERE, e.getMessage(), e);
	    throw new FtpConnectionException(e.getMessage(), e);      
	}
    }

    private void changeFileTransferTypeMode() throws IOException {
	if (this.binaryMode) {
	    // SFTP has no transfer type switch; nothing to do
	}

    }

    /**
     * Scans the current remote working directory, as left by the last changeRemoteDirectory call,
     * and returns true on the first exact name match.
     */
    private boolean fileExistsOnServer(String fileName, String directory) throws IOException {
	List files = this.sftpClient.ls();
	Iterator iter = files.iterator();	    
	SftpFile file;
	while (iter.hasNext()) {		
	    file = (SftpFile) iter.next();	    
	    if (file.getFilename().equals(fileName)) return true;
	}
	return false;
    }

    private void upload(File localFile, String serverPath) throws IOException,
    FtpSFileExistsException {
	try {
	    this.sftpClient.put(localFile.getAbsolutePath());	    
	} catch (IOException e) {
	    logger.log(Level.SEVERE, e.getMessage(), e);
	    // If a file of that name shows up in the listing after a failed put, the failure is
	    // reported as FtpSFileExistsException; otherwise the original IOException is rethrown.
	    if (this.fileExistsOnServer(localFile.getName(), serverPath)) {
		throw new FtpSFileExistsException(localFile.getName() + " " + this.host, e);
	    }
	    throw e;
	}
    }

    private void changeRemoteDirectory(final String directory, boolean make) throws IOException
    {
	// Splitting on / gives one element per level, e.g. /a/b gives "", a, b, and a/b gives a, b;
	// the walk starts at the root for an absolute path and then enters each element in order.
	String[] dirs = directory.split("/");
	if (directory.startsWith("/")) {
	    this.sftpClient.cd("/");
	} else {
	    this.sftpClient.cd("");
	}
	for( int i = 0; i < dirs.length; i++ )	    {
             // When make is true, mkdir runs for every element before entering it, including
             // elements that already exist.
             if (make) {
        	this.sftpClient.mkdir(dirs[i]);
             }
             this.sftpClient.cd(dirs[i]);
	}
    }
    
    @Override
    public ProtocoloTransporteEnum getProtocoloTransporteEnum() {
	return ProtocoloTransporteEnum.FTPS;
    }

    @Override
    public boolean existsFile(String fileName, String directory) throws TransporteArquivoException {
	boolean exists;
	try {
	    // Searches the current remote working directory, as put does; IO errors are wrapped in the
	    // base TransporteArquivoException.
	    exists = this.fileExistsOnServer(fileName, directory);
        } catch (IOException e) {
            throw new TransporteArquivoException(e);
        }
        return exists;
    }
}
