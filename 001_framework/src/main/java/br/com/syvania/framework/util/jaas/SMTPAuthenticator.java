/*
 * Supplies a fixed username and password to JavaMail when a session asks for SMTP authentication.
 */
package br.com.syvania.framework.util.jaas;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * Autenticador SMTP com usuário e senha.
 */
public class SMTPAuthenticator extends Authenticator {

    private String username;

    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        // Built from the fields at each request, so both setters must run before the session
        // authenticates.
        return new PasswordAuthentication(username, password);
    }
}
