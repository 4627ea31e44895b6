package oracle.security.toolkit.authentication.utils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * OutputStream that appends the standard Base64 (RFC 4648, with "=" padding, no line breaks) of
 * the bytes written to it to a StringBuffer. Whole 3-byte groups are encoded as they arrive;
 * flush() encodes the remaining 1 or 2 bytes with padding, which ends the data.
 */
public class Base64OutputStream extends OutputStream {

    private static final char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    private final StringBuffer out;
    private final int[] group = new int[3];
    private int count;

    public Base64OutputStream(StringBuffer out) {
        this.out = out;
    }

    @Override
    public void write(int b) throws IOException {
        group[count++] = b & 0xff;
        if (count == 3) {
            encode();
        }
    }

    @Override
    public void flush() {
        if (count > 0) {
            encode();
        }
    }

    @Override
    public void close() {
        flush();
    }

    private void encode() {
        int n = count;
        int b0 = group[0];
        int b1 = n > 1 ? group[1] : 0;
        int b2 = n > 2 ? group[2] : 0;
        out.append(ALPHABET[b0 >> 2]);
        out.append(ALPHABET[((b0 & 0x03) << 4) | (b1 >> 4)]);
        out.append(n > 1 ? ALPHABET[((b1 & 0x0f) << 2) | (b2 >> 6)] : '=');
        out.append(n > 2 ? ALPHABET[b2 & 0x3f] : '=');
        count = 0;
    }
}
