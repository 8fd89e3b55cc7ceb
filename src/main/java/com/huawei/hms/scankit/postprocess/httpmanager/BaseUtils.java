/*
 * Static helpers that read device, build and locale facts and produce random ids and timestamps.
 * BaseHttpManager's interceptor and DeviceInfo read these values when they build request headers
 * and device records.
 */
package com.huawei.hms.scankit.postprocess.httpmanager;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.scankit.util.b;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.UUID;

public class BaseUtils {
    private static final String TAG = "BaseUtils";

    /**
     * get the Model
     */
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getRomVersion() {
        // Same source as getAndroidVersion, except that an empty or null release becomes "other".
        String rom = Build.VERSION.RELEASE;
        if (TextUtils.isEmpty(rom)) {
            rom = "other";
        }
        return rom;
    }

    public static String getBRAND() {
        return android.os.Build.BRAND;
    }


    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getEMUIVersion() {
        Class<?> classType;
        String emuiVersion = "";
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection. Passing
            // the class as the receiver is accepted because get is static. Any reflection failure
            // leaves the result as "".
            classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getDeclaredMethod("get", String.class);
            emuiVersion = (String) getMethod.invoke(classType, "ro.build.version.emui");
        } catch (ClassNotFoundException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            b.d(TAG,e.getMessage());
        }
        return emuiVersion;
    }



    public static boolean isMLKitSupport() {
        // A strict comparison against N (API 24). API 24 returns false and API 25 returns true.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.N;
    }

    /**
     * get uuid
     */
    public static String getUUid() {
        return UUID.randomUUID().toString();
    }

    public static long getUploadTime() {
        return System.currentTimeMillis();
    }


    /**
     * get systemLang
     */
    public static String getSystemLang() {
        // Falls back to "zh" when no default locale is available; otherwise it returns the
        // language code, such as "en".
        Locale locale = Locale.getDefault();
        if (locale == null) {
            return "zh";
        }
        return locale.getLanguage();
    }

    /**
     * is In China
     */
    public static boolean isInChina() {
        // The default locale's country code is compared case-insensitively, so "cn" also returns
        // true.
        if ("CN".equalsIgnoreCase(Locale.getDefault().getCountry())) {
            return true;
        } else {
            return false;
        }
    }
}
