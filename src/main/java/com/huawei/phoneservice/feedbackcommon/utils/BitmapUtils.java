package com.huawei.phoneservice.feedbackcommon.utils;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Media file helpers of the feedback module.
 */
public final class BitmapUtils {
    private static final String TAG = "BitmapUtils";

    private BitmapUtils() {
    }

    /**
     * Copies the content behind the uri to a file of that name in the app's cache directory.
     * Returns the copy, or null when the content could not be read.
     */
    public static File getFileFromUri(Context context, Uri uri, String fileName) {
        File file = new File(context.getCacheDir(), fileName);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file;
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "copy from uri failed: " + e.getMessage());
            return null;
        }
    }
}
