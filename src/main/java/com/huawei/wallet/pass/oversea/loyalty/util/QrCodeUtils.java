/*
 * Returns false when EMUI_SDK_INT is 12. Returns true when the package named in the literal is
 * installed. Otherwise returns true only if the HMS_PACKAGE_NAME app's version code reaches the
 * threshold.
 */
package com.huawei.wallet.pass.oversea.loyalty.util;

import android.content.Context;

import com.huawei.android.os.BuildEx;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;

public class QrCodeUtils {
    public static final String HMS_PACKAGE_NAME = "com.huawei.hwid";
    public static boolean useScanKit(Context context) {
        if (BuildEx.VERSION.EMUI_SDK_INT == 12) {
            return false;
        }
        if (PackageUtil.isAppInstalled(context, "com.huawei.hms")) {
            return true;
        }
        int hwidVersion = PackageUtil.getVersionCode(context, HMS_PACKAGE_NAME);
        return BuildEx.VERSION.EMUI_SDK_INT != 12 && hwidVersion >= 30003300;
    }
}
