/*
 * Reads streams with size limits and error fallbacks. readLineFromBuffer collects characters up to
 * a newline, with a 4096-character cap. readRawToBytes drains an InputStream into a byte array in
 * 32 KB chunks, and readRawToString decodes that array as UTF-8. Failures are logged and become
 * null or empty results rather than exceptions.
 */
package com.huawei.hms.fwkcom.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.huawei.hms.fwkcom.eventlog.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class StreamUtils {
    private static final int KB_SIZE = 1024;
    private static final int MAX_STR_LEN = 4 * 1024;
    private static final String TAG = "StreamUtils";

    @Nullable
    public static String readLineFromBuffer(@NonNull BufferedReader reader) {
        StringBuilder sb = new StringBuilder();
        try {
            int temp;
            while ((temp = reader.read()) != -1) {
                char cur = (char) temp;
                if (cur == '\n') {
                    break;
                }
                if (sb.length() >= MAX_STR_LEN) {
                    Logger.e(TAG, "readLineFromBuffer length over maxStrLen: " + MAX_STR_LEN);
                    return null;
                }
                sb.append(cur);
            }
        } catch (IOException e) {
            Logger.e(TAG, "readLineFromBuffer IOException: ", e);
            return null;
        }

        return sb.toString();
    }

    /**
     * Does not close the stream it is given. A null stream, an empty stream and an IOException all
     * return an empty array.
     */
    public static byte[] readRawToBytes(InputStream is) {
        if (is == null) {
            Logger.e(TAG, "Invalid inputstream");
            return new byte[0];
        }

        byte[] inByte;
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
            int count = -1;
            inByte = new byte[32 * KB_SIZE];
            while ((count = is.read(inByte)) != -1) {
                bos.write(inByte, 0, count);
            }
            bos.flush();
            inByte = bos.toByteArray();
        } catch (IOException e) {
            Logger.w(TAG, "local config file is not exist.", e);
            inByte = new byte[0];
        }
        return inByte;
    }

    /**
     * Returns null for a null stream, empty content or a read failure, so it never returns an
     * empty string.
     */
    public static String readRawToString(InputStream is) {
        if (is == null) {
            Logger.e(TAG, "Invalid inputstream");
            return null;
        }
        String result = null;
        byte[] byteContent = readRawToBytes(is);
        if (byteContent.length > 0) {
            result = new String(byteContent, StandardCharsets.UTF_8);
        }
        return result;
    }
}
