package com.huawei.wallet.idcard.util;

import com.huawei.wallet.commonbase.log.LogC;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * bzip2 of eID face images and head photos; null on bad input.
 */
public final class CompressUtils {
    private static final String TAG = "IDCard:CompressUtils";

    private CompressUtils() {
    }

    public static byte[] bzip2Compress(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (BZip2CompressorOutputStream bzip = new BZip2CompressorOutputStream(out)) {
            bzip.write(data);
        } catch (IOException e) {
            LogC.error(TAG, "bzip2Compress fail", false);
            return null;
        }
        return out.toByteArray();
    }

    public static byte[] bzip2Decompress(byte[] data) {
        if (data == null) {
            return null;
        }
        try (BZip2CompressorInputStream bzip = new BZip2CompressorInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = bzip.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            LogC.error(TAG, "bzip2Decompress fail", false);
            return null;
        }
    }

    public static byte[] decompress(byte[] data) {
        return bzip2Decompress(data);
    }
}
