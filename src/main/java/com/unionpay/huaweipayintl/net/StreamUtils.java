/*
 * Reads an input stream to its end in 2048-byte chunks, then decodes the collected bytes with the
 * charset named by the second argument.
 */
package com.unionpay.huaweipayintl.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public final class StreamUtils
{
    public static String readStream(final InputStream inputStream, final String s) {
        if (inputStream == null) {
            return null;
        }
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        final byte[] array = new byte[2048];
        try {
            while (true) {
                final int read = inputStream.read(array);
                // A read of zero or -1 ends the loop; any error, including an unknown charset
                // name, returns null.
                if (read <= 0) {
                    return byteArrayOutputStream.toString(s);
                }
                byteArrayOutputStream.write(array, 0, read);
            }
        }
        catch (Throwable t) {
            return null;
        }
    }
}
