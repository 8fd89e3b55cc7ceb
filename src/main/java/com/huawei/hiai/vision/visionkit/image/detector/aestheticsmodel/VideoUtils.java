/*
 * Opens a read-only descriptor for a content URI string and keeps its ParcelFileDescriptor in a
 * static field so close() can release it later. Callers use the returned FileDescriptor between
 * getFileDescriptor and close, and only one descriptor is tracked at a time.
 */
package com.huawei.hiai.vision.visionkit.image.detector.aestheticsmodel;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.huawei.hiai.vision.visionkit.common.CVLog;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;

public class VideoUtils {
    private static final String TAG = VideoUtils.class.getSimpleName();
    private static ParcelFileDescriptor pfd;

    public static FileDescriptor getFileDescriptor(String uri, Context context) {
        // Reset first so the null check below reflects only this call's open attempt.
        pfd = null;
        try {
            pfd = context.getContentResolver().openFileDescriptor(Uri.parse(uri), "r");
        } catch (FileNotFoundException e) {
            CVLog.e(TAG, "Load File: load file failed ! ");
        }
        if (pfd == null) {
            CVLog.w(TAG, "openFileDescriptor error");
            return null;
        }
        return pfd.getFileDescriptor();
    }

    public static void close() {
        ParcelFileDescriptor parcelFileDescriptor = pfd;
        if (parcelFileDescriptor != null) {
            try {
                parcelFileDescriptor.close();
            } catch (IOException e) {
                CVLog.e(TAG, e.getMessage());
            }
        }
        // Cleared even when close throws, so calling close again does nothing.
        pfd = null;
    }
}
