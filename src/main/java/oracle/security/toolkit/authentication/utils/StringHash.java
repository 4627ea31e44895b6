/*
 * Hashes strings with a MessageDigest, SHA-1 unless another algorithm name is given, and
 * Base64-encodes the digest; doHash feeds its bytes to doBase64. Verify methods recompute that
 * hash and compare it with the supplied one. The single digest is shared and reset on each call,
 * so one instance must not be hashed from several threads at once.
 */
package oracle.security.toolkit.authentication.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringHash
{

    public StringHash()
    throws NoSuchAlgorithmException
    {
        mdAlgorithm = MessageDigest.getInstance("SHA-1");
    }

    public StringHash(String algorithm)
    throws NoSuchAlgorithmException
    {
        mdAlgorithm = MessageDigest.getInstance(algorithm);
    }

    private byte[] doHash(String string)
    {
        StringReader sr = null;
        int b;
        ByteArrayOutputStream bos;
        byte[] barr;
        try
        {
            sr = new StringReader(string);
            bos = new ByteArrayOutputStream();
            // Each char is written as a single byte
            while((b = sr.read()) != -1)
                bos.write(b);
        }
        catch(IOException ioe)
        {
            if(sr != null)
                sr.close();
            return null;
        }
        barr = bos.toByteArray();
        // Reset clears any state left in the shared digest before this input is hashed.
        mdAlgorithm.reset();
        mdAlgorithm.update(barr);
        return mdAlgorithm.digest();
    }

    private String doBase64(byte barr[])
    {
        StringBuffer sb = new StringBuffer();
        Base64OutputStream bos = new Base64OutputStream(sb);
        ByteArrayInputStream bis = new ByteArrayInputStream(barr);
        int b;
        while((b = bis.read()) != -1)
        {
            try
            {
                bos.write(b);
            }
            catch(IOException ioe)
            {
                return null;
            }
        }
        bos.flush();
        return sb.toString();
    }

    public boolean doStringHashVerify(String client_challenge, String serverside_eudata, String hash_instream)
    {
        // Challenge and server data are joined with no separator, so ("ab","c") and ("a","bc")
        // give the same hash.
        String hash_passed = doStringHash((new StringBuilder()).append(client_challenge).append(serverside_eudata).toString());
        return hashesEqual(hash_passed, hash_instream);
    }

    public boolean doStringHashVerify(String userdn, String hash_instream)
    {
        String hash_passed = doStringHash(userdn);
        return hashesEqual(hash_passed, hash_instream);
    }

    private static boolean hashesEqual(String expected, String actual)
    {
        // A null supplied hash is rejected first; isEqual then compares the UTF-8 bytes without
        // stopping at the first mismatch.
        if(actual == null)
            return false;
        return MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), actual.getBytes(StandardCharsets.UTF_8));
    }

    public String doStringHash(String str1, String str2)
    {
        // Joins its arguments the same way the three-argument verify does, so its result is what
        // that method expects.
        return doBase64(doHash((new StringBuilder()).append(str1).append(str2).toString()));
    }

    public String doStringHash(String string)
    {
        return doBase64(doHash(string));
    }

    private MessageDigest mdAlgorithm;
}
