package com.huawei.wallet.pass.common.scanqrcodesdk;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;

public class QrcodeUrlHelper {
    public static final String TAG = QrcodeUrlHelper.class.getSimpleName();
    public static Context appContext;

    public static boolean isFormatValid(String scanQrcodeResult) {
        boolean isFormatStandard = false;
        if (TextUtils.isEmpty(scanQrcodeResult)) {
            LogC.debug(TAG, "QrcodeUrlHelper isFormatOk scanQrcodeResult is null.", false);
        } else {
            String[] split = splitQrcodeResult(scanQrcodeResult);
            if (split == null || split.length < 3) {
                LogC.info(TAG, "QrcodeUrlHelper isFormatOk scanQrcodeResult format false.", false);
            } else {
                LogC.info(TAG, "QrcodeUrlHelper isFormatOk scanQrcodeResult format true.", false);
                isFormatStandard = true;
            }
        }
        return isFormatStandard;
    }

    public static String[] splitQrcodeResult(String qrcodeResult) {
        if (TextUtils.isEmpty(qrcodeResult)) {
            LogC.warn(TAG, "QrcodeUrlHelper getStrGroup scanQrcodeResult is null.", false);
            return null;
        }
        String[] split = null;
        if (qrcodeResult.indexOf(":") != -1) {
            split = qrcodeResult.split(":");
        }
        if (split == null) {
            LogC.info(TAG, "QrcodeUrlHelper getStrGroup: qrcodeUrl is null.", false);
        } else {
            LogC.info(TAG, "QrcodeUrlHelper getStrGroup: qrcodeUrl is not null.", false);
        }
        String pathAndParam = null;
        if (split != null && split.length >= 2 && split[1].length() >= 2) {
            // skip the two characters following the scheme separator
            pathAndParam = split[1].substring(2);
        }
        if (TextUtils.isEmpty(pathAndParam) || pathAndParam.indexOf("/") == -1) {
            return null;
        }
        // String.split drops trailing empty strings, so "x/y/" yields two segments, while a
        // leading slash adds an empty first one.
        return pathAndParam.split("/");
    }
}
