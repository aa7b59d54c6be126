package com.dallatia.camviewplus.utils.encrypt;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import api.EncryptedPassword;

/** Encrypts a password for the device HTTP API with a public key ("base_x_public") that the device handed out. */
public class PasswordEncryptUtil {

    /** key: the device's RSA public key, Base64 X.509; seq: its number, sent back with the cipher text. */
    public static EncryptedPassword encPassword(String key, int seq, String password) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(key, Base64.DEFAULT))));
        byte[] encrypted = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
        return new EncryptedPassword(seq, Base64.encodeToString(encrypted, Base64.NO_WRAP));
    }
}
