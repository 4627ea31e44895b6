package cn.ixsaren.learningplusnew.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string's UTF-8 bytes, as lower-case hex: the request "sign" header and file names.
 */
public class MD5Util {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** 32 hex digits; null gives null. */
    public static String str2Md5(String str) {
        if (str == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(Charset.forName("UTF-8")));
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The 16-digit form: the middle 16 of the 32 hex digits. */
    public static String str2Md516(String str) {
        String md5 = str2Md5(str);
        return md5 == null ? null : md5.substring(8, 24);
    }
}
