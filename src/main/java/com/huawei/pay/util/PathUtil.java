package com.huawei.pay.util;

import android.content.Context;
import android.os.Environment;

import com.huawei.wallet.logic.down.BaseCommonContext;

import java.io.File;

/**
 * Where the pay app keeps its downloads: the app's external download folder (its files folder
 * when there is no external storage), with a trailing separator.
 */
public final class PathUtil {
    private PathUtil() {
    }

    public static String getDownloadDir() {
        Context context = BaseCommonContext.getInstance().getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
