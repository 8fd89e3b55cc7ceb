/*
 * Device and app checks for the wallet SDK: whether a package is installed, whether its version
 * reaches a minimum, and which NFC display plan the phone should use. getNFCShowPlan chains the
 * checks in order: NFC hardware feature, then the pipe-separated product config read through
 * reflection on android.os.SystemProperties, then one more system property read by getProperty.
 * getProperty caches its reflected Method in a volatile static field guarded by a lock, so the
 * lookup happens once per process.
 */
package com.huawei.wallet.sdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class NfcUtil {
    public static final int NFC_SHOW_CARRERA = 2;
    public static final int NFC_SHOW_NOT_SUPPORT = 0;
    private static final byte[] lock = new byte[0];
    private static volatile Method propertyGetMethod = null;

    /**
     * Returns true only when the package manager resolves the name. Null or empty names return
     * false without any lookup, and a NameNotFoundException is logged and also gives false.
     */
    public static boolean checkAppInstalled(Context context, String packageName) {
        if (packageName != null && !packageName.isEmpty()) {
            PackageInfo packageInfo;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException nameNotFound) {
                Log.e("NfcUtil", " checkAppInstalled NameNotFoundException: " + nameNotFound.getMessage());
                packageInfo = null;
            }
            if (packageInfo != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Below API 28 this reads the int versionCode, and from API 28 on it reads getLongVersionCode.
     * minVersionCode is unboxed, so null throws. For example, installed 1000 against a minimum of
     * 900 gives true, and a missing package gives false.
     */
    public static boolean checkAppSupportIap(Context context, String packageName, Long minVersionCode) {
        int sdkVersion = Build.VERSION.SDK_INT;
        long versionCode;
        PackageManager packageManager = context.getPackageManager();
        if (sdkVersion < 28) {
            try {
                versionCode = packageManager.getPackageInfo(packageName, 0).versionCode;
                Log.i("NfcUtil", "getVersion: " + versionCode);
                return versionCode >= minVersionCode;
            } catch (PackageManager.NameNotFoundException nameNotFound) {
                Log.e("NfcUtil", " getAppVersion NameNotFoundException: " + nameNotFound.getMessage());
                return false;
            }
        } else {
            try {
                versionCode = packageManager.getPackageInfo(packageName, 0).getLongVersionCode();
                Log.i("NfcUtil", "getLongVersionCode: " + versionCode);
                return versionCode >= minVersionCode;
            } catch (PackageManager.NameNotFoundException nameNotFound) {
                Log.e("NfcUtil", " getAppVersion NameNotFoundException: " + nameNotFound.getMessage());
                return false;
            }
        }
    }

    /**
     * Returns NFC_SHOW_CARRERA (2) only when all of these hold: NFC is present, config field 0 is
     * "01", there are at least five fields, fields 3 and 4 are "01" and "02", and
     * ro.config.hw_optb reads "156". For example, "01|a|b|01|02" with that property gives 2. Every
     * other path returns 0.
     */
    public static int getNFCShowPlan(Context context) {
        String message;
        if (!isPhoneSupportNFC(context)) {
            message = "getNFCShowPlan, The phone is not support nfc.";
        } else {
            String[] productConfig = getProductConfig();
            if ((productConfig == null) || (productConfig.length == 0)) {
                message = "getNFCShowPlan, no product config exist.";
            } else {
                Log.i("NfcUtil", "getNFCShowPlan, DealWith SupportESE.");
                if (!"01".equals(productConfig[0])) {
                    message = "getNFCShowPlan, do not support ese.";
                } else {
                    if (productConfig.length > 4) {
                        if (("01".equals(productConfig[3])) && ("02".equals(productConfig[4]))) {
                            Log.i("NfcUtil", "getNFCShowPlan, carrera show plan.");
                            Log.i("NfcUtil", "getNFCShowPlan, config fits carrera.");
                            // The "156" default makes an unset property count as a match. If the
                            // reflection fails, getProperty returns "", which does not match, so
                            // the result is 0.
                            if ("156".equals(getProperty("ro.config.hw_optb", "156"))) {
                                return NFC_SHOW_CARRERA;
                            }
                            return NFC_SHOW_NOT_SUPPORT;
                        }
                    }
                    return NFC_SHOW_NOT_SUPPORT;
                }
            }
        }
        Log.i("NfcUtil", message);
        // Reached only through the logged-reason branches, and returns the same 0 as
        // NFC_SHOW_NOT_SUPPORT.
        return 0;
    }

    /**
     * Reads ro.product.wallet.nfc and splits it on a literal pipe, escaped because split takes a
     * regex. It returns null when the value is empty or the reflection fails. split drops trailing
     * empty strings, so "01||" becomes just ["01"].
     */
    public static String[] getProductConfig() {
        String errorMessage = "getProductConfig InvocationTargetException.";
        String[] configInfos = null;
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            // The class object is passed as the receiver, which invoke ignores because get is
            // static.
            Object obj = systemPropertiesClass.getDeclaredMethod("get", String.class).invoke(systemPropertiesClass, "ro.product.wallet.nfc");
            String productConfig = "";
            if (obj instanceof String) {
                productConfig = (String) obj;
            }
            Log.i("NfcUtil", "getProductConfig, product config info: " + productConfig);
            if (!TextUtils.isEmpty(productConfig)) {
                configInfos = productConfig.split("\\|");
            }
            return configInfos;
        } catch (ClassNotFoundException classNotFound) {
            errorMessage = "getProductConfig, ClassNotFoundException.";
        } catch (NoSuchMethodException noSuchMethod) {
            errorMessage = "getProductConfig NoSuchMethodException.";
        } catch (IllegalAccessException illegalAccessException) {
            errorMessage = "getProductConfig IllegalAccessException.";
        } catch (IllegalArgumentException illegalArgument) {
            errorMessage = "getProductConfig IllegalArgumentException.";
        } catch (InvocationTargetException targetException) {}
        // Reached only after an exception, so configInfos is still null here.
        Log.e("NfcUtil", errorMessage);
        return configInfos;
    }

    /**
     * Passes defaultValue to SystemProperties.get(key, def), which returns it when the key is
     * unset. On any reflection failure, or a non-String result, this method returns "" rather than
     * defaultValue.
     */
    public static String getProperty(String key, String defaultValue) {
        String propertyValue = "";
        Log.i("NfcUtil", "PropertyUtils defaultValue: " + defaultValue);
        String errorMessage;
        try {
            // Double-checked locking on the volatile field means that concurrent first callers
            // resolve the Method at most once, and later calls skip the lock.
            if (propertyGetMethod == null) {
                synchronized (lock) {
                    if (propertyGetMethod == null) {
                        propertyGetMethod = Class.forName("android.os.SystemProperties").getDeclaredMethod("get", new Class[]{String.class, String.class});
                    }
                }
            }
            Object property = propertyGetMethod.invoke(null, new Object[]{key, defaultValue});
            if ((property instanceof String)) {
                propertyValue = (String) property;
            }
            return propertyValue;
        } catch (ClassNotFoundException classnotFound) {
            errorMessage = "ClassNotFoundException PropertyUtils defaultValue: ";
        } catch (NoSuchMethodException noSuchmethod) {
            errorMessage = "NoSuchMethodException PropertyUtils defaultValue: ";
        } catch (SecurityException securityException) {
            errorMessage = "SecurityException PropertyUtils defaultValue: ";
        } catch (IllegalAccessException illegalAccessException) {
            errorMessage = "IllegalAccessException PropertyUtils defaultValue: ";
        } catch (IllegalArgumentException illegalArgumentsException) {
            errorMessage = "IllegalArgumentException PropertyUtils defaultValue: ";
        } catch (InvocationTargetException targetException) {
            errorMessage = "InvocationTargetException PropertyUtils defaultValue: ";
        }
        Log.e("NfcUtil", errorMessage + defaultValue);
        return propertyValue;
    }

    public static boolean isPhoneSupportNFC(Context context) {
        return context.getPackageManager().hasSystemFeature("android.hardware.nfc");
    }
}
