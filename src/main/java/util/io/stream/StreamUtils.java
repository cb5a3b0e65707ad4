/*
 * Copies a stream into memory in 8 KB reads until read returns -1, then optionally decodes the
 * bytes with a named charset.
 */
package util.io.stream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads whole streams. Neither method closes the stream.
 */
public class StreamUtils {

    public static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = is.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static String readString(InputStream is, String charsetName) throws IOException {
        // An unknown charset name throws UnsupportedEncodingException, which is itself an
        // IOException.
        return new String(readAll(is), charsetName);
    }

}
