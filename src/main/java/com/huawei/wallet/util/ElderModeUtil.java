/*
 * Decides whether the elder-friendly large-font layout applies, from an in-memory on/off flag and
 * a font scale that callers push in with setFontScale. Elder mode counts as active only when the
 * flag is on, the scale is at least 1.75 and the device is not on the excluded list; the extreme
 * level needs a scale of 3.2. Dimensions are enlarged by manualExtraFontScale whenever the scale
 * is large, whether or not the flag is on. The short methods at the end forward to these checks
 * under other names.
 */
package com.huawei.wallet.util;

import android.app.Activity;

import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

public class ElderModeUtil {
    public static final String largeFontScaleEventKey = "is_large_font_scale_event";
    public static final String openElderModeEventKey = "open_elder_mode_event";
    public static final String closeElderModeEventKey = "close_elder_mode_event";
    public static final float doubleFontScale = 2.0f;
    public static final float elderModeFontScale = 1.75f;
    public static final float extremeFontScale = 3.2f;
    public static final float floatCompareAccuracy = 1.0E-7f;
    public static final float fontScaleThreshold = 1.45f;
    public static final String isOpenElderModeKey = "IS_ELDER_MODE_OPENED";
    /**
     * Read once when the class loads, defaulting to true when nothing is stored;
     * setElderModeEnabled and enableElderMode change only this field, not the stored preference.
     */
    public static boolean isElderModeOpen = UserCenterPreferences.getInstance(BaseCommonContext.getAppContext()).getBoolean(isOpenElderModeKey, true);
    public static float manualExtraFontScale = 1.4f;
    /**
     * Stays 0 until setFontScale is called, so every large-font check reports false before then.
     */
    public static float systemFontScale;
    public static float getFontScale() {
        return systemFontScale;
    }
    public static float getCurrentFontScale() {
        return getFontScale();
    }
    /**
     * With a scale of 2.0, a 16-unit size becomes 16 × 1.4 = 22.4; below 1.75 the size comes back
     * unchanged.
     */
    public static float scaleForElderMode(float scaleVal) {
        float adjusted = scaleVal;
        if (isLargeFontScale()) {
            adjusted *= manualExtraFontScale;
        }
        return adjusted;
    }
    public static void setFontScale(float fontScale) {
        systemFontScale = fontScale;
    }
    public static void setElderModeEnabled(boolean isEnabled) {
        isElderModeOpen = isEnabled;
    }
    public static void enableElderMode() {
        isElderModeOpen = true;
    }
    public static boolean isElderModeActive() {
        if (PhoneDeviceUtil.isElderModeExcludedDevice()) {
            return false;
        }
        return isElderModeEnabled() && isLargeFontScale();
    }
    public static boolean isLargeFontWithoutElderMode() {
        return !isElderModeEnabled() && isLargeFontScale();
    }
    public static boolean isElderModeEnabled() {
        return isElderModeOpen;
    }
    public static boolean isLargeFontScale() {
        return getCurrentFontScale() >= elderModeFontScale;
    }
    public static boolean isExtremeElderMode() {
        if (PhoneDeviceUtil.isElderModeExcludedDevice()) {
            return false;
        }
        return isElderModeEnabled() && getCurrentFontScale() >= extremeFontScale;
    }
    public static boolean isFontScaleChanged(float fontScale) {
        // Compares with a 1e-7 tolerance so float rounding of an equal scale does not count as a
        // change; a new value of 1.3 against a stored 1.0 differs by 0.3 and returns true.
        return Math.abs(fontScale - getFontScale()) > floatCompareAccuracy;
    }
    /**
     * Reports that the font scale crossed the large-font boundary.
     */
    public static void notifyFontScaleChanged() {
        BaseHianalyticsUtil.reportDescriptionWithLog(largeFontScaleEventKey, 2, "is large font scale: " + isLargeFontScale());
    }
    public static void recreateActivity(Activity activity) {
        // Rebuilds the activity so layouts that depend on these checks are inflated again.
        activity.recreate();
    }

    public static boolean isElderMode() { return isElderModeActive(); }
    public static boolean isLargeFontMode() { return isLargeFontScale(); }
    public static boolean isLargeTitleMode() { return isLargeFontScale(); }
    public static boolean isHugeFontScale() { return isExtremeElderMode(); }
    public static float getScaledSize(float size) { return scaleForElderMode(size); }
    public static float scaleDimension(float size) { return scaleForElderMode(size); }
    public static void setElderMode(boolean isEnabled) { setElderModeEnabled(isEnabled); }
    public static void applyElderMode(Activity activity) { recreateActivity(activity); }
}
