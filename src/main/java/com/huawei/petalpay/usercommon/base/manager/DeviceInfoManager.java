/*
 * Supplies device details for requests and UI decisions. Model and brand come from system
 * properties and Build. The two obtain methods wrap a risk token from RiskTokenManager into a new
 * DeviceInfo or Terminal bean. isPad works out a tablet flag once and keeps it in a volatile
 * static field.
 */
package com.huawei.petalpay.usercommon.base.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.huawei.petalpay.userapi.impl.walletwrapper.AppContextWrapper;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.base.http.bean.DeviceInfo;
import com.huawei.petalpay.usercommon.base.http.bean.Terminal;
import com.huawei.petalpay.usercommon.base.util.SystemUtil;

/**
 * 终端设备信息管理类<br>
 */
public class DeviceInfoManager {
    private static final String TAG = "DeviceInfoManager";

    // 判断是否为平板设备
    private static volatile Boolean isPad;

    public static String getDeviceModel() {
        // Reads the hw_model system property and passes Build.MODEL to SystemUtil as the fallback
        // value.
        return SystemUtil.getSystemProperties("ro.product.hw_model", Build.MODEL);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * 获取设备风控信息<br>
     *
     * @return 风控信息
     */
    public static DeviceInfo obtainDeviceInfo(Context context) {
        DeviceInfo info = new DeviceInfo();
        // A null context yields a bean with no risk token instead of an exception.
        if (context != null) {
            info.setRiskToken(RiskTokenManager.getRiskToken(context));
        }
        return info;
    }

    public static Terminal obtainTerminal(Context context) {
        Terminal terminal = new Terminal();
        if (context != null) {
            terminal.setRiskToken(RiskTokenManager.getRiskToken(context));
        }
        return terminal;
    }

    /**
     * 判断是否为平板设备<br>
     *
     * @return 手机：false，平板：true
     */
    public static boolean isPad() {
        if (isPad == null) {
            Context application = AppContextWrapper.getApplicationContext();
            // Returns false without caching it, so a later call tries again once an application
            // context is available.
            if (application == null) {
                LogPetalPay.error(TAG, "judge isPad but context is null");
                return false;
            }
            PackageManager pm = application.getPackageManager();
            // The device counts as a tablet if it declares the pad system feature or if the
            // characteristics property reads tablet.
            isPad = pm.hasSystemFeature("com.huawei.software.features.pad")
                    || "tablet".equals(SystemUtil.getSystemProperties("ro.build.characteristics", ""));
        }
        return isPad;
    }
}
