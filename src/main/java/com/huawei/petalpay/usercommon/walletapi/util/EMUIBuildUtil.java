/*
 * Detects the EMUI build and answers screen-layout questions. The static fields are filled once at
 * class load: the BuildEx class name depends on the honor-API check, and EMUI_HW_BUILDEX_VERSION
 * comes from a DISPLAY field read by reflection, with Build.DISPLAY as the fallback.
 * EMUI_ROM_VERSION is the first four-part dotted number in that string, and compareRomVer compares
 * such numbers part by part. getScreenStatus combines the aspect ratio, the height in dp and a pad
 * flag from resources into OPEN_STATUS or CLOSE_STATUS.
 */
package com.huawei.petalpay.usercommon.walletapi.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.huawei.petalpay.userapi.impl.walletwrapper.device.PetalPayPhoneDeviceUtil;
import com.huawei.petalpay.userapi.impl.walletwrapper.log.LogPetalPay;
import com.huawei.petalpay.usercommon.R;
import com.huawei.petalpay.usercommon.base.util.SystemUtil;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EMUIBuildUtil {
    public static final int CLOSE_STATUS = 2;
    private static final int CONST_SMALLSIZE_VALUE = 400;
    private static final float FLAG = 1.1428572f;
    public static final int OPEN_STATUS = 1;
    private static final String BUILD_CLASSNAME = !PetalPayPhoneDeviceUtil.isNewHonorApi() ? "com.huawei.android.os.BuildEx"
            : "com.hihonor.android.os.Build";
    private static final Pattern EMUI_ROM_VER = Pattern.compile("\\d+\\.\\d+\\.\\d+\\.\\d+");
    private static final boolean IS_EMUI_50 = isSupportBuildEx() && !SystemUtil.isLessThanEMUI50();
    public static final int EMUI_SDK_INT_CP3 = isSupportBuildEx() ? SystemUtil.EMUI_SDK : 0;
    public static final String EMUI_HW_BUILDEX_VERSION = getDisplayId();
    /**
     * Static initializers run in source order: getEmuiRomVer reads EMUI_HW_BUILDEX_VERSION, so it
     * must stay declared above this line, and BUILD_CLASSNAME must precede IS_EMUI_50; otherwise
     * those reads see null.
     */
    public static final String EMUI_ROM_VERSION = getEmuiRomVer();

    /**
     * Any Exception, ClassNotFoundException included, is treated as the class not being available.
     */
    private static boolean isClassSupport(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static boolean isSupportBuildEx() {
        return isClassSupport(BUILD_CLASSNAME);
    }

    public static boolean isEmui50() {
        return IS_EMUI_50;
    }

    private static String getDisplayId() {
        String fieldName = getBuildExValue("DISPLAY");
        // A value that is empty or the literal "unknown" falls back to Build.DISPLAY.
        if (TextUtils.isEmpty(fieldName) || "unknown".equals(fieldName)) {
            LogPetalPay.info("EMUIBuildUtil", "use Build.DISPLAY", false);
            fieldName = Build.DISPLAY;
        }
        LogPetalPay.info("EMUIBuildUtil", "DISPLAY:" + fieldName, false);
        return fieldName;
    }

    /**
     * Reads a static String field from com.huawei.system.BuildEx, a different class from
     * BUILD_CLASSNAME. setAccessible runs inside doPrivileged so that non-public fields can be
     * read, and get(null) works only for static fields. Every caught failure logs its message and
     * returns "", and an empty field name returns "" at once.
     */
    public static String getBuildExValue(String fieldName) {
        if (TextUtils.isEmpty(fieldName)) {
            return "";
        }
        String errorMsg = "getBuildExValue PrivilegedActionException";
        try {
            final Field field = Class.forName("com.huawei.system.BuildEx").getDeclaredField(fieldName);
            AccessController.doPrivileged(new PrivilegedExceptionAction<Object>() {
                @Override
                public Object run() {
                    field.setAccessible(true);
                    return null;
                }
            });
            return (String) field.get(null);
        } catch (ClassNotFoundException e) {
            errorMsg = "getBuildExValue ClassNotFoundException";
        } catch (NoSuchFieldException e) {
            errorMsg = "getBuildExValue NoSuchFieldException";
        } catch (IllegalAccessException e) {
            errorMsg = "getBuildExValue IllegalAccessException";
        } catch (PrivilegedActionException e) {
        }
        LogPetalPay.info("EMUIBuildUtil", errorMsg, false);
        return "";
    }

    /**
     * Returns "" when the display id is empty or holds no four-part number; a caught exception is
     * logged as an error and also gives "".
     */
    private static String getEmuiRomVer() {
        String errorMsg = "getEmuiRomVer Exception";
        try {
            String emuiBuildVersion = EMUI_HW_BUILDEX_VERSION;
            if (!TextUtils.isEmpty(emuiBuildVersion)) {
                Matcher matcher = EMUI_ROM_VER.matcher(emuiBuildVersion);
                if (matcher.find()) {
                    return matcher.group();
                }
            }
            return "";
        } catch (RuntimeException e) {
            errorMsg = "getEmuiRomVer RuntimeException";
        } catch (Exception e) {
        }
        LogPetalPay.error("EMUIBuildUtil", errorMsg);
        return "";
    }

    public static boolean compareRomVer(String currentVer, String targetVer) {
        if (TextUtils.isEmpty(currentVer) || TextUtils.isEmpty(targetVer)) {
            return false;
        }
        String[] currentVerArray = currentVer.split("\\.");
        String[] targetVerArray = targetVer.split("\\.");
        if (currentVerArray.length != 4 || targetVerArray.length != 4) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            try {
                if (Integer.parseInt(currentVerArray[i]) > Integer.parseInt(targetVerArray[i])) {
                    return true;
                } else if (Integer.parseInt(currentVerArray[i]) != Integer.parseInt(targetVerArray[i])) {
                    return false;
                }
            } catch (NumberFormatException e) {
                LogPetalPay.error("EMUIBuildUtil", "compareRomVer NumberFormatException");
                return false;
            }
        }
        return true;
    }

    /**
     * A null context gives CLOSE_STATUS. The status is open when height/width is at most FLAG and
     * screenHeightDp is at least 400, or on a pad that UIUtil doesn't report as a Mate X. For
     * example, 2200 wide by 2480 high gives 1.127, which is within FLAG, so with 800dp of height
     * the result is OPEN_STATUS. A 1080x2340 portrait phone gives 2.17, which is above FLAG, so
     * the result is CLOSE_STATUS.
     */
    public static int getScreenStatus(Context context) {
        if (context == null) {
            LogPetalPay.error("EMUIBuildUtil", "context is null ", false);
            return CLOSE_STATUS;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        boolean isOpen = !(((float) dm.heightPixels) / ((float) dm.widthPixels) > FLAG
                || context.getResources().getConfiguration().screenHeightDp < CONST_SMALLSIZE_VALUE);
        boolean isPad = isPadDevice(context) && !UIUtil.isHuaWeiMateX();
        if (isOpen || isPad) {
            return OPEN_STATUS;
        }
        return CLOSE_STATUS;
    }

    public static boolean isPadDevice(Context context) {
        // The pad decision rests entirely on the IsSupportOrientation boolean resource that the
        // current configuration resolves to.
        if (context.getResources().getBoolean(R.bool.IsSupportOrientation)) {
            LogPetalPay.info("EMUIBuildUtil", "current device is pad");
            return true;
        }
        LogPetalPay.info("EMUIBuildUtil", "current device is not pad");
        return false;
    }

    /**
     * Repeats the outer class's values, which are copied when this class initializes.
     */
    public static class VERSION {
        public static final int EMUI_SDK_INT = EMUIBuildUtil.EMUI_SDK_INT_CP3;
        public static final String EMUI_SYS_VERSION = EMUIBuildUtil.EMUI_HW_BUILDEX_VERSION;
    }

    /**
     * Some codes share a value: EMUI_3_0_5 and EMUI_3_1 are both 8, and EMUI_5_1_B10X and
     * EMUI_5_1_B200 are both 13. A number therefore can't always be mapped back to a single name.
     */
    public static class VersionCodes {
        public static final int CUR_DEVELOPMENT = 10000;
        public static final int EMUI_10_0 = 21;
        public static final int EMUI_10_1 = 23;
        public static final int EMUI_11_0 = 25;
        public static final int EMUI_12_0_TEMP = 29;
        public static final int EMUI_1_0 = 1;
        public static final int EMUI_1_5 = 2;
        public static final int EMUI_1_6 = 3;
        public static final int EMUI_2_0_JB = 4;
        public static final int EMUI_2_0_KK = 5;
        public static final int EMUI_2_3 = 6;
        public static final int EMUI_3_0 = 7;
        public static final int EMUI_3_0_5 = 8;
        public static final int EMUI_3_1 = 8;
        public static final int EMUI_4_0 = 9;
        public static final int EMUI_4_1 = 10;
        public static final int EMUI_5_0 = 11;
        public static final int EMUI_5_1 = 12;
        public static final int EMUI_5_1_B10X = 13;
        public static final int EMUI_5_1_B200 = 13;
        public static final int EMUI_6_0 = 14;
        public static final int EMUI_8_0_1 = 15;
        public static final int EMUI_8_2 = 16;
        public static final int EMUI_9_0 = 17;
        public static final int EMUI_9_1 = 19;
        public static final int UNKNOWN_EMUI = 0;
    }
}
