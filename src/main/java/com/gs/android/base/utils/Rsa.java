package com.gs.android.base.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with the public key the server hands out (PEM or bare Base64 X.509).
 */
public class Rsa {

    /**
     * Encrypts the server's hash followed by the password (PKCS#1 v1.5) and returns it in Base64;
     * null if the key is unusable.
     */
    public static String encryptPwd(String hash, String pwd, String publicKey) {
        try {
            // PKCS#1 v1.5 takes at most the key size in bytes minus 11. With a 2048-bit key, hash
            // plus pwd may be up to 245 UTF-8 bytes. Longer input throws, and null is returned.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(publicKey));
            // hash and pwd are joined with no separator between them.
            byte[] data = cipher.doFinal((hash + pwd).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Checks the Base64 SHA1withRSA signature of the content.
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initVerify(getPublicKey(publicKey));
            signature.update(content.getBytes(StandardCharsets.UTF_8));
            // A sign that is not valid Base64 throws and gives false, the same as a mismatch.
            return signature.verify(Base64.decode(sign, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static PublicKey getPublicKey(String key) throws GeneralSecurityException {
        // Removes PEM armour lines and all whitespace, so a bare Base64 body passes through
        // unchanged. The result must be an X.509 SubjectPublicKeyInfo; other key encodings fail in
        // generatePublic.
        String base64 = key.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64, Base64.DEFAULT)));
    }
}
