/*
 * Two byte-array helpers for face data: an SM3 digest, and packing a buffer as the single entry of
 * an in-memory ZIP archive. Both return null instead of throwing when anything fails.
 */
package com.huawei.wallet.stub.eidsdk;

import com.huawei.wallet.algo.crypto.SM3Crypto;
import com.huawei.wallet.commonbase.log.LogC;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FaceAPIUtils {
    public static final String TAG = "IDCard:FaceAPIUtils";

    public static byte[] sm3Hash(byte[] in) {
        try {
            // A new SM3Crypto is created on each call. Any exception becomes a warning log and a
            // null result.
            return new SM3Crypto().sm3Digest(in);
        } catch (RuntimeException e) {
            LogC.warn("IDCard:FaceAPIUtils", "hash RuntimeException", false);
        } catch (Exception e) {
            LogC.warn("IDCard:FaceAPIUtils", "hash exception", false);
        }
        return null;
    }

    public static byte[] zipImage(byte[] in) {
        ByteArrayOutputStream baos = null;
        ZipOutputStream out = null;

        try {
            baos = new ByteArrayOutputStream();
            out = new ZipOutputStream(baos);
            // The archive holds one entry, "1.bmp", whose declared size is the input length. A
            // null input throws inside the try block and yields null.
            ZipEntry e = new ZipEntry("1.bmp");
            e.setSize((long) in.length);
            out.putNextEntry(e);
            out.write(in);
            out.closeEntry();
            // The bytes are read only after finish, so the returned array is a complete archive.
            out.finish();
            out.flush();
            byte[] bytes = baos.toByteArray();
            return bytes;
        } catch (RuntimeException e) {
            LogC.warn("IDCard:FaceAPIUtils", "zip RuntimeException", false);
            return null;
        } catch (Exception e) {
            LogC.warn("IDCard:FaceAPIUtils", "zip Exception", false);
            return null;
        } finally {
            // Closing the ZipOutputStream also closes the ByteArrayOutputStream beneath it. A
            // failure to close is only logged and does not change the value already being
            // returned.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogC.warn("IDCard:FaceAPIUtils", "zip: IOException", false);
                }
            }
        }
    }
}
