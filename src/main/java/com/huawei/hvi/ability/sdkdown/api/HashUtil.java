/*
 * Computes a MessageDigest hash of a file's contents followed by an optional salt. Bad arguments,
 * an empty file or an unknown algorithm raise IllegalArgumentException. An IO failure while
 * reading is logged and yields an empty array.
 */
package com.huawei.hvi.ability.sdkdown.api;

import com.huawei.hvi.ability.component.log.Logger;
import com.huawei.hvi.ability.util.CloseUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtil {
    private HashUtil() {
    }
    /**
     * Returns hash of input file
     *
     * @param inputFile the file to be calculated hash.
     * @param salt the extra salt add to file content.
     * @param algorithm the hash algorithm.
     * @return hash value, return a zero length array if reading the file fails.
     */
    public static byte[] hash(final File inputFile, final byte[] salt, final String algorithm) {
        byte[] hash = null;
        int readSize = 0;
        if (null == inputFile || !inputFile.exists()) {
            throw new IllegalArgumentException("File '" + inputFile + "' not found.");
        }

        MessageDigest digester = null;
        BufferedInputStream fileStream = null;
        // The file is digested 4 bytes per read through the buffered stream.
        byte[] buffer = new byte[4];
        try {
            digester = MessageDigest.getInstance(algorithm);
            fileStream = new BufferedInputStream(new FileInputStream(inputFile));
            int size = fileStream.read(buffer);
            while (-1 != size) {
                readSize += size;
                digester.update(buffer, 0, size);
                size = fileStream.read(buffer);
            }
            // An empty file throws here. The IOException handler does not catch this, so it
            // reaches the caller, and the finally block still closes the stream.
            if (readSize <= 0) {
                throw new IllegalArgumentException("Input file is empty.");
            }
            // update algorithm by salt
            if (salt != null && salt.length > 0) {
                // The salt is fed in 4-byte chunks, for example a 10-byte salt as bytes 0-3, 4-7
                // and then the last 2, which gives the same digest as a single update with the
                // whole salt.
                for (int readIndex = 0; readIndex < salt.length; readIndex = readIndex + 4) {
                    if (readIndex + 4 <= salt.length) {
                        digester.update(salt, readIndex, 4);
                    } else {
                        digester.update(salt, readIndex, salt.length - readIndex);
                    }
                }
            }
            hash = digester.digest();
        } catch (IOException e) {
            Logger.e("APLG_HashUtil", "IO is exception");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalArgumentException("No or None supported such algorithm:" + algorithm, e);
        } finally {
            CloseUtils.close(fileStream);
        }

        // hash stays null only when an IOException was caught above.
        if (null == hash) {
            return new byte[0];
        } else {
            return hash;
        }
    }
}
