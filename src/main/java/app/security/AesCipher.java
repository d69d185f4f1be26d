/*
 * Derives a 256-bit AES key from a secret string with SHA-256 and encrypts or decrypts UTF-8 text
 * in CBC mode with PKCS7 padding, passing ciphertext around as Base64. The constructor fixes the
 * key and IV, and each call re-initialises the one shared Cipher first, so an instance must not be
 * used by two threads at once.
 */
package app.security;

import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    private final Cipher cipher;
    private final SecretKeySpec key;
    private IvParameterSpec iv;

    public AesCipher(String secret) throws Exception {
        MessageDigest hashed = MessageDigest.getInstance("SHA-256");
        hashed.update(secret.getBytes("UTF-8"));
        byte[] keyBytes = new byte[32];
        // SHA-256 yields exactly 32 bytes, so this copy uses the whole digest as the key.
        System.arraycopy(hashed.digest(), 0, keyBytes, 0, keyBytes.length);
        this.cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        this.key = new SecretKeySpec(keyBytes, "AES");
        this.iv = new IvParameterSpec(new byte[16]);
    }

    public final String decrypt(String ciphertext) throws Exception {
        this.cipher.init(Cipher.DECRYPT_MODE, this.key, this.iv);
        byte[] decoded = Base64.decode(ciphertext, Base64.DEFAULT);
        return new String(this.cipher.doFinal(decoded), "UTF-8");
    }

    public final String encrypt(String plaintext) throws Exception {
        this.cipher.init(Cipher.ENCRYPT_MODE, this.key, this.iv);
        byte[] encrypted = this.cipher.doFinal(plaintext.getBytes("UTF-8"));
        return new String(Base64.encode(encrypted, Base64.DEFAULT), "UTF-8");
    }
}
