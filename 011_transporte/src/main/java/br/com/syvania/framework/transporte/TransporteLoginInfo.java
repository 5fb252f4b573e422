/*
 * Holds the server, credentials and optional key-file settings for one login, fixed at
 * construction because there are no setters. TransporteAuthenticationHelper reads the protocol,
 * user, password and key fields.
 */
package br.com.syvania.framework.transporte;

public class TransporteLoginInfo {

    private ProtocoloTransporteEnum protocol;
    private String ipServidor;
    /**
     * Boxed, so it may be null; the helper does not read it.
     */
    private Short porta;
    private String userName;
    private String passWord;
    
    //atributos utilizados na chave publica
    private String secretPhrase;
    private String publicKeyFileName;
    private String publicKeyFileDir;
    
    /**
     * Leaves the key fields null, which makes the helper choose password login.
     */
    public TransporteLoginInfo(ProtocoloTransporteEnum protocoloTransporteEnum, String ipServidor, Short porta, String userName, String passWord) {
	this.protocol = protocoloTransporteEnum;
	this.ipServidor = ipServidor;
	this.porta = porta;
	this.userName = userName;
	this.passWord = passWord;
    }
    
    /**
     * Takes publicKeyFileName before publicKeyFileDir, so callers must not swap them. The helper
     * joins directory and name directly, so the directory needs a trailing separator.
     */
    public TransporteLoginInfo(ProtocoloTransporteEnum protocoloTransporteEnum, String ipServidor, Short porta, String userName, String passWord, 
	    String secretPhrase, String publicKeyFileName, String publicKeyFileDir) {
	this.protocol = protocoloTransporteEnum;
	this.ipServidor = ipServidor;
	this.porta = porta;
	this.userName = userName;
	this.passWord = passWord;
	this.secretPhrase = secretPhrase;
	this.publicKeyFileDir = publicKeyFileDir;
	this.publicKeyFileName = publicKeyFileName;
    }
    
    
    public ProtocoloTransporteEnum getProtocol() {
        return protocol;
    }
    public String getIpServidor() {
        return ipServidor;
    }
    public Short getPorta() {
        return porta;
    }
    public String getUserName() {
        return userName;
    }
    public String getPassWord() {
        return passWord;
    }
    public String getSecretPhrase() {
        return secretPhrase;
    }
    public String getPublicKeyFileName() {
        return publicKeyFileName;
    }	
    public String getPublicKeyFileDir() {
        return publicKeyFileDir;
    }	
    
    
}
