/*
 * Classifies both the running device and the current package into the same category strings and
 * compares them; it also offers display-metric checks, a car feature lookup and a reader for one
 * integer stored in a file. getDeviceType and getPkgSupportDeviceType each map a different set of
 * property codes onto these strings, and isPkgDeviceMatch and isPkgDeviceNotMatch compare the two
 * results. The display checks read metrics from the default display on every call. The car checks
 * scan the system features only when isHwCar holds. Only constants are kept, so each static call
 * reads fresh values.
 */
package com.huawei.hms.fwkcom.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowInsetsController;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.huawei.hms.fwkcom.eventlog.Logger;
import com.huawei.hms.fwkcom.krcfs.DeviceInfoUtil;
import com.huawei.hms.fwkcom.krcfs.HwBuildEx;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * DeviceUtils
 */
public class DeviceUtils {
    private static final String TAG = "DeviceUtils";
    /**
     * Category strings returned by both classifiers; isPkgDeviceMatch compares them with equals,
     * so each value must be spelled the same on both sides.
     */
    private static final String PHONE_PAD = "PhonePad";
    private static final String WATCH = "Watch";
    private static final String ECO = "Eco";
    private static final String TV = "TV";
    private static final String CAR = "Car";
    private static final String EINK = "Eink";
    private static final String UNKNOWN = "Unknown";
    /**
     * The first two are exact system feature names for isSupportFeatureForCar; EINK_FEATURE is
     * searched for as a substring inside the package's must-exist feature string.
     */
    private static final String HUAWEI_FEATURE_SWITCH = "com.huawei.software.features.car.ux.layout.switch_left";
    private static final String HUAWEI_FEATURE_DIALOG = "com.huawei.software.features.car.ux.activity.dialog";
    private static final String EINK_FEATURE = "com.huawei.hardware.screen.type.eink";

    /**
     * getDeviceType
     *
     * @param context Context
     * @return DeviceType
     */
    @NonNull
    public static String getDeviceType(Context context) {
        // The id property takes priority: "1" and "1000" (compared case-insensitively) decide the
        // type before the build-level code is consulted.
        String deviceId = PropertiesUtil.getId();
        if ("1".equalsIgnoreCase(deviceId)) {
            return EINK;
        } else if ("1000".equalsIgnoreCase(deviceId)) {
            return ECO;
        } else {
            // A null code must be caught before the switch, because switching on a null String
            // throws NullPointerException.
            String htcType = HwBuildEx.getDeviceType(context);
            if(htcType == null){
                return UNKNOWN;
            }
            String deviceType = UNKNOWN;
            // Codes are taken in pairs: "0"/"1" → PhonePad, "2"/"3" → Watch, "4"/"5" → TV, and "8"
            // → Car. Any other code, for example "6", yields Unknown.
            switch (htcType) {
                case "0":
                case "1":
                    deviceType = PHONE_PAD;
                    break;
                case "2":
                case "3":
                    deviceType = WATCH;
                    break;
                case "4":
                case "5":
                    deviceType = TV;
                    break;
                case "8":
                    deviceType = CAR;
                    break;
                default:
                    deviceType = UNKNOWN;
                    break;
            }
            return deviceType;
        }
    }

    /**
     * getPkgSupportDeviceType
     *
     * @return PkgSupporDeviceType
     */
    @NonNull
    public static String getPkgSupportDeviceType() {
        // This category table differs from getDeviceType's: here "2" is TV, while there "2" is
        // Watch. Only the resulting strings can be compared, not the raw codes.
        String deviceType = PropertiesUtil.getPackageCategory();
        if(deviceType == null){
            return UNKNOWN;
        }
        switch (deviceType) {
            case "1":
                // 在存在eink特性支持时返回eink，否则phone
                String features = PropertiesUtil.getMustExistFeatures();
                // Null and empty are tested first so contains is never called on null. Category
                // "1" becomes Eink only when EINK_FEATURE appears somewhere in the feature string.
                if (features == null || features.isEmpty() || !features.contains(EINK_FEATURE)) {
                    deviceType = PHONE_PAD;
                } else {
                    deviceType = EINK;
                }
                break;
            case "2":
                deviceType = TV;
                break;
            case "3":
                deviceType = WATCH;
                break;
            case "4":
                deviceType = CAR;
                break;
            case "5":
                deviceType = ECO;
                break;
            default:
                deviceType = UNKNOWN;
                break;
        }

        return deviceType;
    }

    /**
     * Returns the diagonal of the default display in inches: each side in pixels is divided by its
     * dots-per-inch, and the two are combined by Pythagoras. Example: 1080×1920 at 400 dpi gives
     * 2.7 and 4.8, so the result is sqrt(7.29 + 23.04) ≈ 5.51.
     */
    private static double getScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        // 屏幕尺寸
        return Math.sqrt(x + y);
    }

    /**
     * Is dialog theme for Car or not
     *
     * @param context context
     * @return true if dialog theme
     */
    public static boolean isDialogThemeForCar(Context context) {
        return isSupportFeatureForCar(context, HUAWEI_FEATURE_DIALOG);
    }

    /**
     * Is fold phone screen or not
     *
     * @param context Context
     * @return true if fold phone screen
     */
    public static boolean isFoldPhoneScreen(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // The cast to float comes before the division, so it is not integer division. Example:
        // 1080/2340 ≈ 0.46 gives false and 2200/2480 ≈ 0.89 gives true. Any landscape metrics (a
        // ratio above 1) also give true.
        float size = (float) dm.widthPixels / dm.heightPixels;
        Logger.d(TAG, " isFoldPhoneScreen() -> size:" + size);
        return size > 0.85;
    }

    /**
     * isHwCar
     *
     * @param context Context
     * @return true if Huawei car on EMUI
     */
    public static boolean isHwCar(Context context) {
        // Both conditions must hold; isEMUI reads a value that EmuiUtil fixes once, when that
        // class is loaded.
        return HwBuildEx.isCar(context) && EmuiUtil.isEMUI();
    }

    /**
     * Is left switch theme for Car or not
     *
     * @param context context
     * @return true if left switch theme
     */
    public static boolean isLeftSwitchForCar(Context context) {
        return isSupportFeatureForCar(context, HUAWEI_FEATURE_SWITCH);
    }

    /**
     * isPad
     *
     * @param context Context
     * @return true if pad
     */
    public static boolean isPad(Context context) {
        // A feature value of -1 hands the decision to the screen diagonal, where 7.0 inches or
        // more counts as a pad; the 5.51-inch example above does not. Any other feature value
        // counts as a pad only when it equals 1.
        int deviceFeature = DeviceInfoUtil.getDeviceFeature(context);
        if (deviceFeature == -1) {
            return getScreenSize(context) >= 7.0;
        } else {
            return deviceFeature == 1;
        }
    }

    /**
     * isPkgDeviceMatch
     *
     * @param context Context
     * @return match
     */
    public static boolean isPkgDeviceMatch(Context context) {
        // Unknown on either side gives false, so this method and isPkgDeviceNotMatch are not
        // complements: both can return false together. The device type is computed only once the
        // package type is known.
        String pkgType = getPkgSupportDeviceType();
        Logger.d(TAG, "Support device type: " + pkgType);
        if (pkgType.equalsIgnoreCase(UNKNOWN)) {
            return false;
        } else {
            String deviceType = getDeviceType(context);
            Logger.d(TAG, "Device type: " + deviceType);
            if (deviceType.equalsIgnoreCase(UNKNOWN)) {
                return false;
            } else {
                // Example: package category "1" with EINK_FEATURE listed gives Eink, and a device
                // id of "1" also gives Eink, so the result is true.
                return pkgType.equals(deviceType);
            }
        }
    }

    /**
     * isPkgDeviceNotMatch
     *
     * @param context Context
     * @return notMatch
     */
    public static boolean isPkgDeviceNotMatch(Context context) {
        // Identical to isPkgDeviceMatch except for the final negation. It returns true only when
        // both types are known and differ, e.g. a TV package on a device whose build code is "2"
        // (Watch).
        String pkgType = getPkgSupportDeviceType();
        Logger.d(TAG, "Support device type: " + pkgType);
        if (pkgType.equalsIgnoreCase(UNKNOWN)) {
            return false;
        } else {
            String deviceType = getDeviceType(context);
            Logger.d(TAG, "Device type: " + deviceType);
            if (deviceType.equalsIgnoreCase(UNKNOWN)) {
                return false;
            } else {
                return !pkgType.equals(deviceType);
            }
        }
    }

    /**
     * On a device that fails isHwCar it returns false without querying the package manager.
     * Otherwise it scans every available system feature for an exact name match; entries with an
     * empty name are skipped, so an empty or null feature argument never matches.
     */
    public static boolean isSupportFeatureForCar(Context context, String feature) {
        if (isHwCar(context)) {
            FeatureInfo[] systemFeatures = context.getPackageManager().getSystemAvailableFeatures();
            for (FeatureInfo featureInfo : systemFeatures) {
                String name = featureInfo.name;
                if (!TextUtils.isEmpty(name) && TextUtils.equals(name, feature)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * isVertical
     *
     * @param context Context
     * @return true if vertical
     */
    public static boolean isVertical(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        Logger.d(TAG, "widthPixels:" + dm.widthPixels);
        Logger.d(TAG, "heightPixels:" + dm.heightPixels);
        // The comparison is strict, so square metrics (width equal to height) count as not
        // vertical.
        return dm.widthPixels < dm.heightPixels;
    }

    /**
     * Parses the first line of the file at path as a decimal int. defaultValue is returned for an
     * empty path, a path that is not a regular file, an empty line, or any exception while
     * opening, reading or parsing.
     */
    public static int readDeviceCommonValidValue(String path, int defaultValue) {
        if (TextUtils.isEmpty(path)) {
            Logger.w(TAG, "readDeviceCommonValidValue path is empty");
            return defaultValue;
        }
        File file = new File(path);
        if (!file.isFile()) {
            Logger.i(TAG, "readDeviceCommonValidValue file is not exist, return INVALID_VALUE: " + defaultValue);
            return defaultValue;
        }
        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileInputStream = new FileInputStream(file);
            inputStreamReader = new InputStreamReader(fileInputStream, StandardCharsets.UTF_8);
            bufferedReader = new BufferedReader(inputStreamReader);
            String readValue = StreamUtils.readLineFromBuffer(bufferedReader);
            Logger.i(TAG, "readDeviceCommonValidValue readValue: " + readValue);
            // Example: a first line of "3" returns 3, while "abc" throws NumberFormatException,
            // which the generic catch below turns into defaultValue.
            return TextUtils.isEmpty(readValue) ? defaultValue : Integer.parseInt(readValue);
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "readDeviceCommonValidValue FileNotFoundException");
        } catch (Exception e) {
            Logger.e(TAG, "readDeviceCommonValidValue Exception");
        } finally {
            // The three readers are closed in reverse order of creation, whether the read returned
            // a value or threw.
            IOUtils.closeQuietly(bufferedReader);
            IOUtils.closeQuietly(inputStreamReader);
            IOUtils.closeQuietly(fileInputStream);
        }
        return defaultValue;
    }

    /**
     * setCusctomNavigation
     *
     * @param context Context
     */
    public static void setCusctomNavigation(Context context) {
        // A null or non-Activity context only logs an error, since the Activity's window is needed
        // to change the navigation bar.
        if(context instanceof Activity) {
            Activity activity = (Activity) context;
            int sdk = Build.VERSION.SDK_INT;
            // Masks uiMode down to its night bits. Only the explicit night-no and night-yes values
            // act, so an undefined night mode leaves the bar unchanged.
            switch (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                //LIGHT_MODE
                case Configuration.UI_MODE_NIGHT_NO:{
                    // Above API 29 the insets controller is used. setSystemBarsAppearance changes
                    // only the bits named in its mask, so here it sets the light-navigation bit
                    // and keeps the other appearance bits.
                    if (sdk > Build.VERSION_CODES.Q) {
                        activity.getWindow().getInsetsController().setSystemBarsAppearance(WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
                    }else {
                        // On older releases the flag is ORed into the decor view's current
                        // visibility, so other system UI flags are kept.
                        activity.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility()
                                | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                    }
                    break;
                }
                //DARK_MODE
                case Configuration.UI_MODE_NIGHT_YES:{
                    if (sdk > Build.VERSION_CODES.Q) {
                        // An appearance of 0 with the light-navigation mask clears just that bit
                        // and leaves the other appearance bits as they were.
                        activity.getWindow().getInsetsController().setSystemBarsAppearance(0,
                                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
                    }else {
                        // ANDing with the complement clears only the light navigation flag.
                        activity.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility()
                                & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                    }
                    break;
                }
            }
        }else{
            Logger.e(TAG,"context is null or not activity");
        }
    }
}
