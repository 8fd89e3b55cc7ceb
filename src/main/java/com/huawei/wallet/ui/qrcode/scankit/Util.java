/*
 * Static helpers for the scan screens: reflective window and activity tweaks, colour lightness,
 * network and installed-package checks, phone-number matching, tablet detection and opening the
 * app's settings details page. The methods share no state. setUnspecifiedOrientation and
 * isActivityTranslucent turn the reflection errors they catch into a logged false.
 */
package com.huawei.wallet.ui.qrcode.scankit;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.platform.WindowManagerExReflectUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.platform.RomUtil;
import com.huawei.wallet.platform.RomVersionUtil;
import com.huawei.wallet.utils.SafeStartActivityUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.regex.Pattern;

public class Util {
    /**
     * Luminance weights for isLightColor; together with GREEN_WEIGHT and RED_WEIGHT they sum to
     * 1.0, so the weighted sum divided by 255 stays between 0 and 1.
     */
    public static final double BLUE_WEIGHT = 0.114d;
    public static final double GREEN_WEIGHT = 0.587d;
    public static final String INSTALLED_APP_DETAILS_CLASS = "com.android.settings.InstalledAppDetails";
    public static final int MAX_COLOR_VALUE = 255;
    public static final double RED_WEIGHT = 0.299d;
    public static final String SETTINGS_PACKAGE = "com.android.settings";
    public static final String TAG = "Util";
    /**
     * Optional "+digits" prefix and optional "(digits)" group, each followed by dashes, spaces or
     * dots, then a body that starts and ends with a digit and is at least five characters long;
     * "+1 (555) 123-4567" matches, "1234" does not.
     */
    public static final String PHONE_PATTERN = "(\\+[0-9]+[\\- \\.]*)?(\\([0-9]+\\)[\\- \\.]*)?([0-9][0-9\\- \\.]{3,}[0-9])";
    public static final String PKG_EXTRA_KEY = "pkg";
    public static final String APP_PKG_EXTRA_KEY = "com.android.settings.ApplicationPkgName";
    public static final String APP_DETAILS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS";

    // Resets the activity's requested orientation to unspecified through reflection.
    public static boolean setUnspecifiedOrientation(Activity activity) {
        Field activityInfoField = null;
        try {
            activityInfoField = Activity.class.getDeclaredField("mActivityInfo");
            final Field field = activityInfoField;
            AccessController.doPrivileged(new PrivilegedAction() {
                public Object run() {
                    field.setAccessible(true);
                    return null;
                }
            });
            ((ActivityInfo) activityInfoField.get(activity)).screenOrientation = -1;
            return true;
        } catch (NoSuchFieldException e) {
            LogC.error(TAG, "Oreo setOrientation NoSuchField error");
            return false;
        } catch (SecurityException e2) {
            LogC.error(TAG, "Oreo setOrientation Security error");
            return false;
        } catch (IllegalArgumentException e3) {
            LogC.error(TAG, "Oreo setOrientation IllegalArgument error");
            return false;
        } catch (IllegalAccessException e4) {
            LogC.error(TAG, "Oreo setOrientation IllegalAccess error");
            return false;
        } catch (IllegalStateException e5) {
            LogC.error(TAG, "Oreo setOrientation IllegalStateException error");
            return false;
        }
    }

    // A color counts as light when its darkness (1 - weighted luminance) is below one half.
    public static boolean isLightColor(int color) {
        // Worked values: white gives luminance 1.0 and darkness 0, so light; pure red gives 0.299
        // and darkness 0.701, so not light; grey 128 gives about 0.502 and darkness 0.498, so
        // light.
        return 1.0d - ((((RED_WEIGHT * ((double) Color.red(color))) + (((double) Color.green(color)) * GREEN_WEIGHT)) + (((double) Color.blue(color)) * BLUE_WEIGHT)) / 255.0d) < 0.5d;
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * A null context counts as offline; otherwise NetworkUtil decides.
     */
    public static boolean isNetworkConnected(Context mContext) {
        if (mContext == null) {
            return false;
        }
        return NetworkUtil.isNetworkConnected(mContext);
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo pkgInfo = null;
        if (context == null) {
            LogC.warn(TAG, "isPackageHasInstalled context is null.", false);
            return false;
        } else if (TextUtils.isEmpty(packageName)) {
            LogC.trace(TAG, "isPackageHasInstalled packageName is null.", false);
            return false;
        } else {
            // Spaces are removed before the lookup, so "com.a .b" is looked up as "com.a.b".
            String packageNameStr = packageName.replaceAll(" ", "");
            try {
                pkgInfo = context.getPackageManager().getPackageInfo(packageNameStr, 0);
            } catch (PackageManager.NameNotFoundException e) {
                LogC.warn(TAG, "isPackageHasInstalled NameNotFoundException: ", false);
            } catch (RuntimeException e2) {
                LogC.warn(TAG, "isPackageHasInstalled RuntimeException", false);
            }
            // A lookup failure, including a runtime error from the package manager, leaves pkgInfo
            // null and gives false.
            if (pkgInfo != null) {
                LogC.info(TAG, "isPackageHasInstalled packageInfo is not null.", false);
                return true;
            }
            LogC.info(TAG, "isPackageHasInstalled packageInfo is null. ", false);
            return false;
        }
    }

    public static boolean isPhoneNumber(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        return matchesPattern(phoneNumber, PHONE_PATTERN);
    }

    // Treats a screen diagonal of at least 6 inches as a tablet.
    public static boolean isTablet(Context context) {
        Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Diagonal in inches from pixels divided by dpi on each axis: 1080x1920 at 480 dpi gives
        // 2.25 and 4.0 inches, a diagonal of about 4.59, so not a tablet.
        return Math.sqrt(Math.pow(((double) displayMetrics.widthPixels) / ((double) displayMetrics.xdpi), 2.0d) + Math.pow(((double) displayMetrics.heightPixels) / ((double) displayMetrics.ydpi), 2.0d)) >= 6.0d;
    }

    // Asks the hidden ActivityInfo.isTranslucentOrFloating with the activity's window attributes.
    public static boolean isActivityTranslucent(Activity activity) {
        TypedArray typedArray = null;
        try {
            // Reads the internal Window styleable array by name to get the window attributes of
            // the activity's theme.
            typedArray = activity.obtainStyledAttributes((int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null));
            Object[] args = new Object[]{typedArray};
            final Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", new Class[]{TypedArray.class});
            AccessController.doPrivileged(new PrivilegedAction() {
                public Object run() {
                    method.setAccessible(true);
                    return null;
                }
            });
            // The method is static, so it is invoked with a null receiver and the typed array as
            // its only argument.
            return ((Boolean) method.invoke(null, args)).booleanValue();
        } catch (ClassNotFoundException e) {
            LogC.error(TAG, "Oreo get translucent ClassNotFound error");
            return false;
        } catch (NoSuchFieldException e2) {
            LogC.error(TAG, "Oreo get translucent NoSuchField error");
            return false;
        } catch (SecurityException e3) {
            LogC.error(TAG, "Oreo get translucent Security error");
            return false;
        } catch (NoSuchMethodException e4) {
            LogC.error(TAG, "Oreo get translucent NoSuchMethod error");
            return false;
        } catch (IllegalArgumentException e5) {
            LogC.error(TAG, "Oreo get translucent IllegalArgument error");
            return false;
        } catch (IllegalAccessException e6) {
            LogC.error(TAG, "Oreo get translucent IllegalAccess error");
            return false;
        } catch (InvocationTargetException e7) {
            LogC.error(TAG, "Oreo get translucent InvocationTarget error");
            return false;
        } finally {
            // Runs on every path, including a successful return, so the typed array is always
            // recycled.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    public static boolean matchesPattern(String s, String pattern) {
        if (TextUtils.isEmpty(s) || TextUtils.isEmpty(pattern)) {
            return false;
        }
        // The pattern is compiled on every call, and the whole string must match, not just a part
        // of it.
        return Pattern.compile(pattern).matcher(s).matches();
    }

    /**
     * Hands the activity window's current layout attributes to the platform helper; the TargetApi
     * annotation only affects lint checks.
     */
    @TargetApi(20)
    public static void applyDisplaySideMode(Activity activity) {
        WindowManagerExReflectUtil.setDisplaySideMode(activity.getWindow().getAttributes());
    }

    public static void openAppDetails(Context mContext) {
        Intent intent = new Intent();
        // New-task flag set on every path because mContext need not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String pkgKey = PKG_EXTRA_KEY;
        int RomSdkInt = RomUtil.getRomSdkInt();
        // Outside the ROM that RomVersionUtil recognises, the standard details action with a
        // "package:" URI for the wallet's package is used.
        if (!RomVersionUtil.isEmuiRom()) {
            intent.setAction(APP_DETAILS_ACTION);
            intent.setData(Uri.fromParts("package", "com.huawei.wallet", null));
        } else {
            // On that ROM the settings details class is started directly, with extra key "pkg"
            // when the ROM SDK level reads 8 and "com.android.settings.ApplicationPkgName"
            // otherwise.
            if (8 != RomSdkInt) {
                pkgKey = APP_PKG_EXTRA_KEY;
            }
            intent.setAction("android.intent.action.VIEW");
            intent.setClassName(SETTINGS_PACKAGE, INSTALLED_APP_DETAILS_CLASS);
            intent.putExtra(pkgKey, "com.huawei.wallet");
        }
        SafeStartActivityUtil.safeStartActivity(mContext, intent);
    }
}
