package com.dallatia.common.security;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Ciphers for secrets the app keeps or exchanges, such as device passwords. */
public class CipherProvider {
    private static final SimpleCipher SIMPLE_CIPHER = new SimpleCipher();

    public static SimpleCipher getSimpleCipher() {
        return SIMPLE_CIPHER;
    }

    /**
     * AES-256/CBC with the SHA-256 of a pass phrase as key. The cipher text is Base64 of a random
     * 16-byte IV followed by the encrypted UTF-8 text.
     */
    public static class SimpleCipher {

        public String encrypt(String key, String plain) throws GeneralSecurityException {
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plain.getBytes(StandardCharsets.UTF_8));
            byte[] out = Arrays.copyOf(iv, iv.length + encrypted.length);
            System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        }

        /** Throws on a wrong key or data not made by encrypt. */
        public String decrypt(String key, String data) throws GeneralSecurityException {
            byte[] in = Base64.decode(data, Base64.NO_WRAP);
            if (in.length <= 16) {
                throw new GeneralSecurityException("data too short");
            }
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key, Arrays.copyOf(in, 16)).doFinal(in, 16, in.length - 16);
            return new String(plain, StandardCharsets.UTF_8);
        }

        private static Cipher cipher(int mode, String key, byte[] iv) throws GeneralSecurityException {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(hash, "AES"), new IvParameterSpec(iv));
            return cipher;
        }
    }
}
