/*
 * Builds paths in the image cache directory under the app's data files area;
 * HomeHeadImageDownloadTask uses the directory path when it prepares storage.
 */
package com.huawei.wallet.usercenter.main.home.featurecolumn;

import android.content.Context;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.storage.path.StorageUtil;

public class HomeStorageUtil extends StorageUtil {

    public static final String TAG = "HomeStorageUtil";

    public static String getPicDirPath(Context context) {
        LogC.info(TAG, "getPicDirPath begin");
        String CACHE_DIR_NAME = "/cache/image_manager_disk_cache/";
        return StorageUtil.getDataFilesDirPath(context, CACHE_DIR_NAME);
    }

    public static String getPicFilePath(Context context, String fileName) {
        // The file name is appended directly, with no separator added.
        return getPicDirPath(context) + fileName;
    }
}
