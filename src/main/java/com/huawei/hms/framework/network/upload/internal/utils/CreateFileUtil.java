package com.huawei.hms.framework.network.upload.internal.utils;

import java.io.FileNotFoundException;
import java.io.RandomAccessFile;

/**
 * Opens the files the upload module reads.
 */
public final class CreateFileUtil {
    private CreateFileUtil() {
    }

    public static RandomAccessFile newRandomAccessFile(String path, String mode) throws FileNotFoundException {
        return new RandomAccessFile(path, mode);
    }
}
