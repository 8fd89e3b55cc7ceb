/*
 * Works out where a remote video is stored locally and checks whether that file is already on
 * disk. getFileName takes the part of the URL between the last slash and the last dot. getFilePath
 * maps that name to a storage path, and isVideoFileExists chains both before a File.exists check.
 */
package com.huawei.wallet.customview.commonview.video;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.path.NfcStorageUtil;
import com.huawei.wallet.utils.StringUtil;

import java.io.File;

public class VideoResourceUtil {
    public static final String TAG = VideoResourceUtil.class.getSimpleName();

    /**
     * get file name between the last "/" and the last "." of the url, or "" on failure
     */
    public static String getFileName(String videoUrl) {
        if (StringUtil.isEmpty(videoUrl)) {
            LogC.error(TAG, "getFileNameByUrl fail");
            return "";
        }

        // Both indexes are taken from the end of the URL, so only the last path segment and its
        // last dot count.
        int indexFrontPoit = videoUrl.lastIndexOf("/");
        int indexBackPoit = videoUrl.lastIndexOf(".");
        if ((-1 == indexBackPoit) || (-1 == indexFrontPoit) || (indexBackPoit <= indexFrontPoit)) {
            LogC.error(TAG, "getFileNameByUrl fail");
            return "";
        }

        return videoUrl.substring(indexFrontPoit + 1, indexBackPoit);
    }

    public static String getFilePath(Context context, String fileName) {
        return NfcStorageUtil.getVideoFilePath(context, fileName);
    }

    public static boolean isVideoFileExists(Context context, String url) {

        String fileName = getFileName(url);
        // An empty name means no path can be built, so the check reports false without touching
        // storage.
        if (StringUtil.isEmpty(fileName)) {
            LogC.error(TAG, "isVideoFileExit fail, fileName is empty");
            return false;
        }
        String filePath = getFilePath(context, fileName);
        File file = new File(filePath);
        return file.exists();
    }
}
