package com.allaria.yysh.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts the pay password for the server with its RSA public key.
 */
public class RSA {
    /** Base64 X.509 public key; defaults to the app's key (BaseActivity.PUBLI_CKEY). */
    public static String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDBjI64MU3pJOTNgu/shkYMYkiRPNhhEpzxXDm9wCHGXBw1ChqHGPZEK3XizoRLF5aWsdsZN3stWMiKGI3Q/YtGMaWEg7hE/2h4DzArN205zmCfFjmwBAQbBCMtQdjfPgkDCSGPitBmN/ZiRUFJQDOeQSRK8MnIFPFVLNOorFZb/QIDAQAB;";

    /** RSA/ECB/PKCS1Padding of the UTF-8 text, as Base64 (no line breaks). */
    public static String encryptByPublicKey(String text) throws GeneralSecurityException {
        // android.util.Base64 skips characters outside the alphabet, such as the key's trailing ';'.
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}
