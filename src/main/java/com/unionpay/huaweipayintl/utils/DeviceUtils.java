/*
 * Collects device and environment details for the caller as strings or a Location: a language tag
 * from the default locale, OS release, model, baseband version, package name, WLAN MAC, a device
 * identifier, IMSI, last known location and line-1 number. Most getters wrap their platform calls
 * in a try that swallows any exception and returns an empty string, a default or null instead of
 * throwing. The private getMacAddress helper reads the wlan0 hardware address as colon-separated
 * hex; getWlanMac strips the colons, and getDeviceId8 falls back to that MAC in one case.
 */
package com.unionpay.huaweipayintl.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Locale;

public final class DeviceUtils {

    /**
     * Any default locale whose text starts with "zh", such as "zh_TW" or plain "zh", maps to
     * "zh_CN"; every other locale, such as "fr_FR", maps to "en_US".
     */
    public static String getLanguage() {
        try {
            String locale = Locale.getDefault().toString();
            if (locale.startsWith("zh")) {
                return "zh_CN";
            }
            return "en_US";
        } catch (Exception ignored) {

        }
        return "";
    }

    public static String getOsVersion() {
        try {
            return Build.VERSION.RELEASE.trim();
        } catch (Exception ignored) {

        }
        return "";
    }

    /**
     * Spaces are removed from the model name, so "Pixel 7" becomes "Pixel7".
     */
    public static String getDeviceModel() {
        try {
            String model = Build.MODEL.trim();
            if (model != null) {
                model = model.replace(" ", "");
            }
            return model;
        } catch (Exception ignored) {

        }
        return "";
    }

    /**
     * Reads the gsm.version.baseband system property through reflection on
     * SystemProperties.get(key, default); the invoker is null because that method is static. When
     * the property is absent, the default "no message" comes back; any reflection failure leaves
     * the initial "".
     */
    public static String getBasebandVersion() {
        String ret = "";
        try {
            Class<?> cl = Class.forName("android.os.SystemProperties");
            Object invoker = null;
            Method m = cl.getMethod("get", new Class[]{String.class, String.class});
            Object result = m.invoke(invoker, new Object[]{"gsm.version.baseband", "no message"});
            ret = (String) result;
        } catch (Exception ignored) {
        }

        return ret;
    }

    /**
     * Only an Activity yields a package name; a null context or any other kind of context gives
     * "".
     */
    public static String getPackageName2(Context context) {
        if ((context != null) && ((context instanceof Activity))) {
            String packageName = ((Activity) context).getPackageName();
            if (packageName != null) {
                return packageName;
            }
        }
        return "";
    }

    public final static String getWlanMac(Context context) {
        String mac = getMacAddress("wlan0");
        // A null or empty result from the helper becomes ""; otherwise the colons are removed, so
        // "0a:1b:2c" becomes "0a1b2c".
        if ((mac == null) || (mac == "")) {
            mac = "";
        } else {
            mac = mac.replaceAll(":", "");
        }
        return mac;
    }

    /**
     * When /system/bin/su exists, the WLAN MAC is used in place of the telephony device ID;
     * otherwise TelephonyManager.getDeviceId supplies the value. An exception thrown before either
     * value is assigned returns the initial "".
     */
    public static String getDeviceId8(Context context) {
        String deviceId = "";
        try {
            File file = new File("/system/bin/su");
            if (file.exists()) {
                deviceId = getWlanMac(context);
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
                deviceId = telephonyManager.getDeviceId();
            }
            return deviceId;
        } catch (Exception ignored) {
        }
        return deviceId;
    }

    public static String getImsi(Context context) {
        String imsi = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            imsi = telephonyManager.getSubscriberId();
            // A null subscriber ID is turned into "", so callers get a string even when no ID is
            // available.
            if (imsi == null) {
                imsi = "";
            }
            return imsi;
        } catch (Exception ignored) {
        }
        return imsi;
    }

    /**
     * Formats each hardware-address byte as two lowercase hex digits followed by a colon, then
     * deletes the trailing colon: bytes 0x0a and 0xff give "0a:ff". If no interface has this name,
     * getByName returns null, the dereference throws, and the catch returns "".
     */
    private static String getMacAddress(String interfaceName) {
        try {
            NetworkInterface iface = NetworkInterface
                    .getByName(interfaceName);
            byte[] hardwareAddress = iface.getHardwareAddress();
            if (hardwareAddress == null) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : hardwareAddress) {
                builder.append(String.format("%02x:", b));
            }
            // Guards a zero-length address, which leaves no trailing colon to delete.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * The context must be non-null because the manager lookup sits outside the try. The last GPS
     * fix is preferred. The network provider is used when GPS is enabled but has no fix, or when
     * GPS is disabled. The result is null when neither provider is enabled, and an exception
     * returns whatever was found before it.
     */
    public static Location getLocation(Context context) {
        LocationManager manager = (LocationManager) context
                .getSystemService("location");
        Location location = null;
        try {
            if (manager
                    .isProviderEnabled("gps")) {
                location = manager
                        .getLastKnownLocation("gps");
                if ((location == null)
                        && (manager.isProviderEnabled("network")))
                    location = manager.getLastKnownLocation("network");
            } else if (manager
                    .isProviderEnabled("network")) {
                location = manager.getLastKnownLocation("network");
            }
            return location;
        } catch (Exception ignored) {
        }
        return location;
    }

    public static String getPhoneNumber(Context context) {
        // The manager lookup sits outside the try, so a null context throws instead of returning
        // "".
        TelephonyManager tMgr = (TelephonyManager) context.getSystemService("phone");
        String phoneNum = "";
        try {
            phoneNum = tMgr.getLine1Number();
        } catch (Exception ignored) {
        }
        return phoneNum;
    }
}
