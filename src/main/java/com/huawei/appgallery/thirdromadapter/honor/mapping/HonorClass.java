/*
 * Maps fully qualified Huawei or Android framework class names to the class names that stand in
 * for them on Honor, from a table filled once at class load. Besides HonorAdapter.adaptClass,
 * HonorField uses this table to turn a class name into the key for its field lookup, so changing
 * an entry here also changes which field table is consulted.
 */
package com.huawei.appgallery.thirdromadapter.honor.mapping;

import java.util.HashMap;

public class HonorClass {
    public static final HashMap<String, String> classMap = new HashMap<String, String>();

    static {
        classMap.put("com.huawei.android.pgmng.plug.PowerKit", "com.hihonor.android.pgmng.plug.PowerKit");
        // Nested classes are written in binary form with '$'; keys must match that exact spelling,
        // and here the outer class drops its "Ex" suffix on the Honor side.
        classMap.put("com.huawei.android.os.BuildEx$VERSION", "com.hihonor.android.os.Build$VERSION");
        classMap.put("com.huawei.android.os.BuildEx", "com.hihonor.android.os.Build");
        // Two different source classes, this one and android.telephony.HwTelephonyManager, map to
        // the same Honor class.
        classMap.put("com.huawei.telephony.HuaweiTelephonyManager", "com.hihonor.android.telephony.HwTelephonyManager");
        classMap.put("com.huawei.android.app.PackageManagerEx", "com.hihonor.android.app.PackageManagerEx");
        classMap.put("com.huawei.android.app.LocaleHelperEx", "com.hihonor.android.app.LocaleHelperEx");
        classMap.put("com.huawei.security.keystore.HwUniversalKeyStoreProvider", "com.hihonor.android.security.keystore.HwUniversalKeyStoreProvider");
        classMap.put("com.huawei.cust.HwCfgFilePolicy", "com.hihonor.android.cust.HwCfgFilePolicy");
        classMap.put("com.huawei.android.net.wifi.WifiManagerCommonEx", "com.hihonor.android.net.wifi.WifiManagerCommonEx");
        classMap.put("android.telephony.HwTelephonyManager", "com.hihonor.android.telephony.HwTelephonyManager");
        classMap.put("android.telephony.MSimTelephonyManager", "com.hihonor.android.telephony.MSimTelephonyManager");
        classMap.put("com.huawei.android.view.LayoutParamsEx", "com.hihonor.android.view.LayoutParamsEx");
        classMap.put("com.huawei.android.view.ExtDisplaySizeUtilEx", "com.hihonor.android.view.ExtDisplaySizeUtilEx");
        classMap.put("com.huawei.android.view.WindowManagerEx$LayoutParamsEx", "com.hihonor.android.view.WindowManagerEx$LayoutParamsEx");
        classMap.put("com.huawei.android.app.ActionBarEx", "com.hihonor.android.app.ActionBarEx");
        classMap.put("com.huawei.parentcontrol.ui.activity.ConfirmPasswordActivity", "com.hihonor.parentcontrol.ui.activity.ConfirmPasswordActivity");
        classMap.put("com.huawei.dataprivacycenter.MainActivity", "com.hihonor.dataprivacycenter.MainActivity");
        classMap.put("com.huawei.parentcontrol.ui.activity.HomeActivity", "com.hihonor.parentcontrol.ui.activity.HomeActivity");
    }

    /**
     * Returns null when the class is not listed; callers decide the fallback.
     */
    public static String mapClass(String className) {
        return classMap.get(className);
    }
}
