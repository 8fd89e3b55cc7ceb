/*
 * Tells whether the screen has a notch, and its size, by calling the platform notch utility
 * through reflection on both platforms. It picks the com.huawei or com.hihonor class by
 * RomVersionUtil.isNewHonorApi(). Devices for which PhoneDeviceUtil.isOtherPhone() is true are not
 * queried at all. A null reflective result falls back to no notch: false, or {0, 0}.
 */
package com.huawei.wallet.platform;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ReflectionUtils;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class HwNotchSizeReflectUtil {
    public static final String TAG = "HwNotchSizeReflectUtil";

    /**
     * hasNotchInScreen
     *
     * @return boolean;if return true,it is notch screen.
     */
    public static boolean hasNotchInScreen() {
        LogC.info(TAG, "[hasNotchInScreen][in]");
        boolean hasNotchInScreen = false;
        // On these devices the platform call is skipped and the default false is returned.
        if (PhoneDeviceUtil.isOtherPhone()) {
            return hasNotchInScreen;
        }
        if (!RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[hasNotchInScreen][notry]");
            // Reflection is used on the older platform too, so this class needs no build-time link
            // to the notch utility.
            Object result = ReflectionUtils.invokeStaticMethod(
                    "com.huawei.android.util.HwNotchSizeUtil", "hasNotchInScreen");
            if (result == null) {
                return hasNotchInScreen;
            }
            hasNotchInScreen = (boolean) result;
        } else {
            Object result = ReflectionUtils.invokeStaticMethod(
                    "com.hihonor.android.util.HwNotchSizeUtil", "hasNotchInScreen");
            if (result == null) {
                LogC.error(TAG, "[hasNotchInScreen][hasNotchInScreen == null]");
                return hasNotchInScreen;
            }
            LogC.info(TAG, "[hasNotchInScreen]" + result);
            hasNotchInScreen = (boolean) result;
        }
        return hasNotchInScreen;
    }

    /**
     * getNotchSize
     *
     * @return notch size
     */
    public static int[] getNotchSize() {
        LogC.info(TAG, "[getNotchSize][in]");
        // A fresh array is made on every call, so a caller that writes into the default cannot
        // alter later results.
        int[] notchSize = {0, 0};
        if (PhoneDeviceUtil.isOtherPhone()) {
            return notchSize;
        }
        if (!RomVersionUtil.isNewHonorApi()) {
            LogC.info(TAG, "[getNotchSize][notry]");
            Object result = ReflectionUtils.invokeStaticMethod("com.huawei.android.util.HwNotchSizeUtil",
                    "getNotchSize");
            if (result == null) {
                return notchSize;
            }
            // The platform's array is returned as is; its length is not checked against the
            // two-element default.
            notchSize = (int[]) result;
        } else {
            Object result = ReflectionUtils.invokeStaticMethod("com.hihonor.android.util.HwNotchSizeUtil",
                    "getNotchSize");
            if (result == null) {
                LogC.error(TAG, "[getNotchSize][null]");
                return notchSize;
            }
            LogC.info(TAG, "[getNotchSize]" + result);
            notchSize = (int[]) result;
        }
        return notchSize;
    }
}
