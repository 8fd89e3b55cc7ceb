/*
 * Decides whether an image file on disk is unusable by reading only its header. An empty path or a
 * missing file counts as corrupt. Otherwise BitmapFactory decodes the bounds alone, and either an
 * unreadable header or a runtime exception from decoding marks the file corrupt.
 */
package com.huawei.wallet.customview.util;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

import java.io.File;

public class CheckBitmapCorruptUtil {
    public static final String TAG = "CheckBitmapCorruptUtil";

    public static boolean isLocalFileCorrupt(String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            LogC.infoWithFlag(TAG, "isLocalFileCorrupt localPath is empty", false);
            return true;
        } else if (!new File(localPath).exists()) {
            LogC.infoWithFlag(TAG, "isLocalFileCorrupt localPath no exist", false);
            return true;
        } else {
            boolean isCorrupt = false;
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only decoding allocates no pixels. BitmapFactory leaves outWidth and
                // outHeight at -1 when it cannot parse the file, and the check below relies on
                // that.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(localPath, options);
                if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
                    isCorrupt = true;
                }
                options.inJustDecodeBounds = false;
            } catch (RuntimeException e) {
                LogC.infoWithFlag(TAG, "isLocalFileCorrupt decode error", false);
                isCorrupt = true;
            }
            LogC.infoWithFlag(TAG, "isLocalFileCorrupt isCorrupt = " + isCorrupt, false);
            return isCorrupt;
        }
    }

    public static boolean isBitmapCorrupt(String localPath) {
        return isLocalFileCorrupt(localPath);
    }
}
