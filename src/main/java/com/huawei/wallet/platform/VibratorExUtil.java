/*
 * Drives haptic feedback through a VibratorEx instance that the constructor creates once and
 * stores in vibratorEx. On the older ROM API it is built directly, on the newer one by reflection.
 * Instance methods first refuse a null instance, then either cast and call it or invoke the method
 * by name. The static getters give the vibration type strings, as literals on the older API and as
 * static field reads on the newer one. Both branches depend on RomVersionUtil.isNewHonorApi()
 * giving the same answer at construction and at each later call.
 */
package com.huawei.wallet.platform;

import com.huawei.android.os.VibratorEx;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ReflectionUtils;

public class VibratorExUtil {
    public static final String TAG = "VibratorExUtil";
    /**
     * Null whenever reflective construction gives null, which is why every instance method checks
     * it before use.
     */
    public Object vibratorEx;

    public VibratorExUtil() {
        LogC.info(TAG, "VibratorExUtil: ");
        if (!RomVersionUtil.isNewHonorApi()) {
            this.vibratorEx = new VibratorEx();
            return;
        }
        // Empty Class and Object arrays select the no-argument constructor, matching new
        // VibratorEx() in the other branch.
        this.vibratorEx = ReflectionUtils.newInstance("com.hihonor.android.os.VibratorEx", new Class[0],
            new Object[0]);
    }

    /**
     * Names the class that matches the instance held in vibratorEx, so callers doing their own
     * reflection stay consistent with it.
     */
    public static String getVibratorExClassName() {
        if (!RomVersionUtil.isNewHonorApi()) {
            return "com.huawei.android.os.VibratorEx";
        }
        return "com.hihonor.android.os.VibratorEx";
    }

    public static String getHwVibratorTypeCommonFail1() {
        LogC.info(TAG, "getHwVibratorTypeCommonFail1: ");
        if (!RomVersionUtil.isNewHonorApi()) {
            return "haptic.common.fail_pattern1";
        }
        Object object = ReflectionUtils.getStaticFieldValue("com.hihonor.android.os.VibratorEx",
            "HW_VIBRATOR_TYPE_COMMON_FAIL_1");
        // A null field read becomes an empty string rather than null, so callers of these three
        // getters never receive null.
        if (object == null) {
            LogC.error(TAG, "VibratorExUtil HW_VIBRATOR_TYPE_COMMON_FAIL_1 null");
            return "";
        }
        return (String) object;
    }

    public static String getHwVibratorTypeCommonLongPress() {
        LogC.info(TAG, "getHwVibratorTypeCommonLongPress: ");
        if (!RomVersionUtil.isNewHonorApi()) {
            return "haptic.common.long_press";
        }
        Object object = ReflectionUtils.getStaticFieldValue("com.hihonor.android.os.VibratorEx",
            "HW_VIBRATOR_TYPE_COMMON_LONG_PRESS");
        if (object == null) {
            LogC.error(TAG,
                "VibratorExUtil HW_VIBRATOR_TYPE_COMMON_LONG_PRESS null");
            return "";
        }
        return (String) object;
    }

    public static String getHwVibratorTypeCommonSuccess() {
        LogC.info(TAG, "getHwVibratorTypeCommonSuccess: ");
        if (!RomVersionUtil.isNewHonorApi()) {
            return "haptic.common.success";
        }
        Object object = ReflectionUtils.getStaticFieldValue("com.hihonor.android.os.VibratorEx",
            "HW_VIBRATOR_TYPE_COMMON_SUCCESS");
        if (object == null) {
            LogC.error(TAG, "VibratorExUtil HW_VIBRATOR_TYPE_COMMON_SUCCESS null");
            return "";
        }
        return (String) object;
    }

    public Object getVibratorEx() {
        return this.vibratorEx;
    }

    public boolean isSupportHwVibrator2(String str) {
        LogC.info(TAG, "isSupportHwVibrator: ");
        // Checked first because the constructor's reflective branch can leave vibratorEx null.
        if (this.getVibratorEx() == null) {
            LogC.error(TAG, "[isSupportHwVibrator][object=null]");
            return false;
        }
        if (!RomVersionUtil.isNewHonorApi()) {
            // The direct cast holds only if the constructor took the same branch; otherwise it
            // throws ClassCastException.
            return ((VibratorEx) this.vibratorEx).isSupportHwVibrator(str);
        }
        Object object = ReflectionUtils.invokeMethod(this.getVibratorEx(),
            "com.hihonor.android.os.VibratorEx", "isSupportHwVibrator", str);
        // A null reflective result is reported as not supported.
        if (object == null) {
            LogC.info(TAG, "isSupportHwVibrator: null");
            return false;
        }
        return (boolean) object;
    }

    public void setHwVibrator2(String string) {
        LogC.info(TAG, "setHwVibrator: ");
        if (this.getVibratorEx() == null) {
            LogC.error(TAG, "[setHwVibrator][object=null]");
            return;
        }
        if (!RomVersionUtil.isNewHonorApi()) {
            ((VibratorEx) this.vibratorEx).setHwVibrator(string);
            return;
        }
        // The reflective call's result is discarded, so this method returns normally whether or
        // not the invocation produced anything.
        ReflectionUtils.invokeMethod(this.getVibratorEx(), "com.hihonor.android.os.VibratorEx",
            "setHwVibrator", string);
    }

    /**
     * Same flow as setHwVibrator2, but n is forwarded as the second argument to the two-argument
     * setHwVibrator on either branch.
     */
    public void setHwVibratorWithMode(String string, int n) {
        LogC.info(TAG, "setHwVibrator: ");
        if (this.getVibratorEx() == null) {
            LogC.error(TAG, "[setHwVibrator][object=null]");
            return;
        }
        if (!RomVersionUtil.isNewHonorApi()) {
            ((VibratorEx) this.vibratorEx).setHwVibrator(string, n);
            return;
        }
        ReflectionUtils.invokeMethod(this.getVibratorEx(), "com.hihonor.android.os.VibratorEx",
            "setHwVibrator", string, n);
    }

    /**
     * Mirrors setHwVibrator2: a null instance makes it return early, and the reflective result is
     * ignored.
     */
    public void stopHwVibrator2(String string) {
        LogC.info(TAG, "stopHwVibrator: ");
        if (this.getVibratorEx() == null) {
            LogC.error(TAG, "[stopHwVibrator][object=null]");
            return;
        }
        if (!RomVersionUtil.isNewHonorApi()) {
            ((VibratorEx) this.vibratorEx).stopHwVibrator(string);
            return;
        }
        ReflectionUtils.invokeMethod(this.getVibratorEx(), "com.hihonor.android.os.VibratorEx",
            "stopHwVibrator", string);
    }
}
