/*
 * Converts call payloads between text and a compact wire form. compress deflates the UTF-8 bytes
 * at level 9 and Base64-encodes them without padding, and decompress reverses both steps.
 * BaseTaskApiCall compresses each request and decompresses each successful reply. Empty or null
 * input gives null in both directions, as do decode and inflate failures in decompress.
 */
package com.huawei.hms.nearby;

import android.text.TextUtils;

import com.huawei.hms.utils.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class CompressionUtils {
    public CompressionUtils() {
    }

    public static String compress(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(256);

            String encodeStr;
            try {
                // 9 is Deflater.BEST_COMPRESSION. finish() marks the whole input as given, so the
                // loop below drains output 256 bytes at a time until finished() is true.
                Deflater deflater = new Deflater(9);
                deflater.setInput(str.getBytes(StandardCharsets.UTF_8));
                deflater.finish();
                byte[] buffer = new byte[256];

                while (!deflater.finished()) {
                    outputStream.write(buffer, 0, deflater.deflate(buffer));
                }

                deflater.end();
                // Flag 1 must match the flag decompress uses, or the round trip fails.
                encodeStr = Base64Util2.encodeBase64(outputStream.toByteArray(), 1);
            } finally {
                IOUtils.closeQuietly(outputStream);
            }

            return encodeStr;
        }
    }

    public static String decompress(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            // A malformed string decodes to an empty array. That leaves the inflater needing input
            // at once and ends in the DataFormatException path, so the method returns null.
            byte[] rtnByte = Base64Util2.decodeBase64(str, 1);
            Inflater inflater = new Inflater();
            inflater.setInput(rtnByte);
            byte[] buf = new byte[256];
            ByteArrayOutputStream bao = new ByteArrayOutputStream(256);
            String result;
            try {
                while(!inflater.finished()) {
                    int count = inflater.inflate(buf);
                    // Without this check, truncated data would loop forever, since inflate keeps
                    // returning 0 while finished() stays false.
                    if (count == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                        // the data ended before the compressed stream was complete
                        throw new DataFormatException("incomplete compressed data");
                    }
                    bao.write(buf, 0, count);
                }
                result = bao.toString("UTF-8");
                return result;
            } catch (DataFormatException e) {
                NearbyLogger.warn("CompressionUtils", "decompress fail, " + e.getMessage());
            } catch (UnsupportedEncodingException e) {
                NearbyLogger.warn("CompressionUtils", "decompress fail, " + e.getMessage());
            } finally {
                // Releases the inflater's native memory on every path, including success.
                inflater.end();
                IOUtils.closeQuietly(bao);
            }

            result = null;
            return result;
        }
    }
}
