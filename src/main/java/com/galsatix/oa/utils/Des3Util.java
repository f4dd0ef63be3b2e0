/*
 * Encrypts a string with a fixed key and IV; any failure reaches the caller as an Exception.
 */
package com.galsatix.oa.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES (CBC, PKCS5 padding) of the password that goes to the sign-in server, as Base64 text.
 */
public class Des3Util {

    private static final String SECRET_KEY = "oa-galsatix-3des-key-24b";
    private static final String IV = "01234567";

    public static String encode(String plainText) throws Exception {
        SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        // DESedeKeySpec needs at least 24 key bytes and CBC needs an 8-byte IV; shorter values
        // throw.
        cipher.init(Cipher.ENCRYPT_MODE,
                factory.generateSecret(new DESedeKeySpec(SECRET_KEY.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
        // PKCS5 pads to whole 8-byte blocks: a 5-byte password encrypts to 8 bytes, which is 12
        // Base64 characters, and an 8-byte one to 16 bytes, which is 24 characters.
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
