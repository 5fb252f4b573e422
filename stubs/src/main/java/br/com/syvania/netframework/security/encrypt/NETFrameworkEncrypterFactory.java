/*
 * Stand-in for the outside encrypter library, which no public registry serves: a reversible
 * AES encrypter whose key is derived from the user name.
 */
package br.com.syvania.netframework.security.encrypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class NETFrameworkEncrypterFactory {

    private NETFrameworkEncrypterFactory() {
    }

    public static NETFrameworkEncrypter getEncrypter(String username) {
        return new NETFrameworkEncrypter(username);
    }

    /** Encrypts to Base64 text and back. */
    public static final class NETFrameworkEncrypter {

        private final SecretKeySpec key;

        NETFrameworkEncrypter(String username) {
            try {
                byte[] digest = MessageDigest.getInstance("SHA-256").digest(String.valueOf(username).getBytes(StandardCharsets.UTF_8));
                key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }

        public String encrypt(String text) {
            return Base64.getEncoder().encodeToString(run(Cipher.ENCRYPT_MODE, text.getBytes(StandardCharsets.UTF_8)));
        }

        public String decrypt(String text) {
            return new String(run(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        }

        private byte[] run(int mode, byte[] data) {
            try {
                Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                cipher.init(mode, key);
                return cipher.doFinal(data);
            } catch (GeneralSecurityException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }
}
