/*
 * QR codes are reported as supported only on a supported device, ROM or OS version, and then only
 * if the HMS package is installed or the HWID package's version code reaches the minimum.
 */
package com.huawei.wallet.pass.membership.common.util;

import android.content.Context;

import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class QrCodeUtils {
    public static final String HWID_PACKAGE = "com.huawei.hwid";

    public static boolean isQrCodeSupported(Context context) {
        boolean isSystemSupport = PhoneDeviceUtil.isSupportDevice() || RomVersionUtil.isSupportRomVersion() || RomVersionUtil.isSupportOsVersion();
        if (!isSystemSupport) {
            return false;
        }
        if (PackageUtil.isPackageInstalled(context, "com.huawei.hms")) {
            return true;
        }
        return PackageUtil.getVersionCode(context, HWID_PACKAGE) >= 30003300;
    }
}
