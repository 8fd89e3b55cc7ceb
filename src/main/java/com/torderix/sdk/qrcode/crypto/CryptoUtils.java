/*
 * Small helpers for random values, timestamps and whole-file content. randomInt and fillRandom
 * prefer the strong SecureRandom and fall back when it is unavailable. formatNow formats the
 * current time. fileHashHex reads a file through readFileBytes and passes the bytes to
 * Codec.encode with mode 2.
 */
package com.torderix.sdk.qrcode.crypto;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;

public class CryptoUtils {
    /**
     * bound must be positive, as nextInt requires. Without a strong SecureRandom, the value comes
     * from a plain java.util.Random.
     */
    public static int randomInt(int bound) {
        try {
            SecureRandom random = SecureRandom.getInstanceStrong();
            return random.nextInt(bound);
        } catch (NoSuchAlgorithmException e) {
            Random random = new Random();
            return random.nextInt(bound);
        }
    }

    public static String fileHashHex(File file) {
        if (file != null && file.exists()) {
            byte[] bytes = readFileBytes(file);
            // A read failure leaves bytes null, and that null is passed on to Codec.encode as it
            // is. A null or missing file returns the empty string instead.
            return Codec.encode(bytes, 2);
        } else {
            return "";
        }
    }

    public static String formatNow(String pattern) {
        // A new formatter is built on each call, using the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(Calendar.getInstance().getTime());
    }

    public static void fillRandom(byte[] bytes) {
        try {
            SecureRandom random = SecureRandom.getInstanceStrong();
            random.nextBytes(bytes);
        } catch (NoSuchAlgorithmException e) {
            SecureRandom random = new SecureRandom();
            random.nextBytes(bytes);
        }

    }

    private static byte[] readFileBytes(File file) {
        byte[] result = null;

        try {
            FileInputStream input = new FileInputStream(file);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];

            int read;
            // Reads in 1024-byte chunks until read returns -1, so the whole file is held in
            // memory. An IOException leaves the result null.
            while((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }

            input.close();
            output.close();
            result = output.toByteArray();
        } catch (IOException e) {
        }

        return result;
    }
}
