/*
 * Builds the j2ssh authentication client that TransporteArquivoFtpS.login(TransporteLoginInfo)
 * passes to the SSH session. It chooses key-based login when a key file is named and password
 * login otherwise.
 */
package br.com.syvania.framework.transporte;

import br.com.syvania.framework.transporte.exception.TransporteArquivoException;

import com.sshtools.j2ssh.authentication.PasswordAuthenticationClient;
import com.sshtools.j2ssh.authentication.PublicKeyAuthenticationClient;
import com.sshtools.j2ssh.authentication.SshAuthenticationClient;
import com.sshtools.j2ssh.transport.publickey.InvalidSshKeyException;
import com.sshtools.j2ssh.transport.publickey.SshPrivateKey;
import com.sshtools.j2ssh.transport.publickey.SshPrivateKeyFile;

import java.io.File;
import java.io.IOException;

public class TransporteAuthenticationHelper {
    
    public SshAuthenticationClient getFTPSAuthenticationClient(TransporteLoginInfo transporteLoginInfo) throws TransporteArquivoException {
	// Only FTPS login info gets a client; for any other protocol the method returns null.
	if (transporteLoginInfo.getProtocol().getValue() == ProtocoloTransporteEnum.FTPS.getValue()){
	    // Both the key directory and the key file name must be non-null and non-empty to choose
	    // the key path; if either is missing, the password is used.
	    if (transporteLoginInfo.getPublicKeyFileDir() != null && !transporteLoginInfo.getPublicKeyFileDir().equals("") 
		    && transporteLoginInfo.getPublicKeyFileName() != null &&  !transporteLoginInfo.getPublicKeyFileName().equals("")){
		return getPublicKeyAuthenticationClient(transporteLoginInfo);	
	    }	    
	    return getPasswordAuthenticationClient(transporteLoginInfo);
	}

	return null;
    }

    private PasswordAuthenticationClient getPasswordAuthenticationClient(TransporteLoginInfo transporteLoginInfo){
	PasswordAuthenticationClient passwordClient = new PasswordAuthenticationClient();
	passwordClient.setUsername(transporteLoginInfo.getUserName());
	passwordClient.setPassword(transporteLoginInfo.getPassWord());
	return passwordClient;
    }

    
    private PublicKeyAuthenticationClient getPublicKeyAuthenticationClient(TransporteLoginInfo transporteLoginInfo) throws TransporteArquivoException{
	PublicKeyAuthenticationClient publicKey = new PublicKeyAuthenticationClient();
	// Directory and name are joined with no separator, so the directory must end with one, e.g.
	// /keys/ plus id_rsa gives /keys/id_rsa.
	File file = new File(transporteLoginInfo.getPublicKeyFileDir() + transporteLoginInfo.getPublicKeyFileName());
	
	publicKey.setUsername(transporteLoginInfo.getUserName());
	publicKey.setKeyfile(transporteLoginInfo.getPublicKeyFileDir() + transporteLoginInfo.getPublicKeyFileName());

	// forma o objeto de chave privada
	SshPrivateKeyFile keyFile = null;
	SshPrivateKey key = null;
	try {
	    keyFile = SshPrivateKeyFile.parse(file);
	    // The secret phrase decrypts the private key; a parse or decrypt failure is wrapped in
	    // TransporteArquivoException.
	    key = keyFile.toPrivateKey(transporteLoginInfo.getSecretPhrase());
	} catch (InvalidSshKeyException e) {
	    throw new TransporteArquivoException("Error to generate the Public Key", e);
	} catch (IOException e1) {
	    throw new TransporteArquivoException("Error to generate the Public Key", e1);
	}
	
	publicKey.setKey(key);
	return publicKey;
    }
    
}
