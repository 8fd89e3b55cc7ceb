/*
 * Thin entry points for the SDK update flow that delegate to DynamicLoadTool and to the download
 * library's cancel call. DynamicLoadTool's downloading flag keeps a check from starting while a
 * download runs.
 */
package com.huawei.wisevideo.util.common;

import com.huawei.hvi.ability.sdkdown.api.HiSdkDownloadUtil;
import com.huawei.wisevideo.util.log.Logger;

/**
 * SDK Update
 */
public final class SdkUpdateUtils {

    private SdkUpdateUtils() {
    }

    /**
     * SDK Update Detection
     */
    public static void checkUpdate() {
        if (!DynamicLoadTool.isDownloading()) {
            DynamicLoadTool.getSDKInfo(true);
        } else {
            Logger.i("SdkUpdateUtils", "sdk updating");
        }
    }

    /**
     * SDK Update
     */
    public static void update() {
        DynamicLoadTool.sdkDownLoad();
    }

    /**
     * SDK Update Cancellation
     *
     * @return SDK update status
     */
    public static boolean cancelUpdate() {
        // A return value of zero counts as success. Only then is the downloading flag cleared, so
        // a later checkUpdate can start a new check.
        boolean isCancelSuccess = HiSdkDownloadUtil.cancel() == 0;
        if (isCancelSuccess) {
            DynamicLoadTool.setIsDownloading(false);
            Logger.i("SdkUpdateUtils", "cancelUpdate success");
        } else {
            Logger.i("SdkUpdateUtils", "cancelUpdate fail");
        }
        return isCancelSuccess;
    }
}
