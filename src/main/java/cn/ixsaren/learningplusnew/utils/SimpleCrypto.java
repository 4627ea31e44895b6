package cn.ixsaren.learningplusnew.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption of the stored user columns (T_Users). AES-128/CBC with a key and IV derived from a
 * fixed seed, so equal plain texts give equal cipher texts and encrypted values can be compared
 * in SQL (UserDao looks rows up by encrypted EmpId). Cipher text is Base64 without line breaks.
 */
public class SimpleCrypto {

    private static final String SEED = "cn.ixsaren.learningplusnew.T_Users";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static SecretKeySpec key;
    private static IvParameterSpec iv;

    private static synchronized void init() throws Exception {
        if (key == null) {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(SEED.getBytes(UTF8));
            byte[] k = new byte[16];
            byte[] v = new byte[16];
            System.arraycopy(hash, 0, k, 0, 16);
            System.arraycopy(hash, 16, v, 0, 16);
            key = new SecretKeySpec(k, "AES");
            iv = new IvParameterSpec(v);
        }
    }

    /** null stays null. */
    public static String encrypt(String clear) throws Exception {
        if (clear == null) {
            return null;
        }
        init();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);
        return Base64.encodeToString(cipher.doFinal(clear.getBytes(UTF8)), Base64.NO_WRAP);
    }

    /** null stays null; text that was not produced by encrypt throws. */
    public static String decrypt(String encrypted) throws Exception {
        if (encrypted == null) {
            return null;
        }
        init();
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key, iv);
        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), UTF8);
    }
}
