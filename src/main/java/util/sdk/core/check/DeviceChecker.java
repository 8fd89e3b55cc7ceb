package util.sdk.core.check;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * The device checks the wallet needs (a secure lock screen, card emulation), the device id, and
 * the one value the SDK keeps about the device.
 */
public final class DeviceChecker {
    private static final String PREFS = "sdk_device_checker";
    private static final String KEY_VALUE = "value";
    private static final String KEY_VALUE_NAME = "value_name";
    private static final String KEY_VERSION = "version";
    private static final String KEY_DEVICE_ID = "device_id";
    private static final String KEY_SUPPORTED = "supported";

    private DeviceChecker() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // The device is locked with a PIN, pattern or password.
    public static boolean isPrimaryCheckPassed(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.isDeviceSecure();
    }

    // The device can emulate a contactless card.
    public static boolean isSecondaryCheckPassed(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
    }

    public static boolean isSupported(Context context) {
        return context != null && isPrimaryCheckPassed(context) && isSecondaryCheckPassed(context);
    }

    // Runs the checks and keeps their outcome.
    public static void check(Context context) {
        prefs(context).edit().putBoolean(KEY_SUPPORTED, isSupported(context)).apply();
    }

    public static boolean needsUpdate(Context context) {
        return !prefs(context).contains(KEY_VERSION);
    }

    public static void update(Context context, String version) {
        prefs(context).edit().putString(KEY_VERSION, version).apply();
    }

    // An id made for this install and kept from then on.
    public static synchronized String getDeviceId(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    public static boolean exists(Context context) {
        return prefs(context).contains(KEY_VALUE);
    }

    public static String load(Context context) {
        return prefs(context).getString(KEY_VALUE, null);
    }

    public static void store(Context context, String name, String value) {
        prefs(context).edit().putString(KEY_VALUE_NAME, name).putString(KEY_VALUE, value).apply();
    }

    public static void remove(Context context, String name) {
        SharedPreferences prefs = prefs(context);
        if (name == null || name.equals(prefs.getString(KEY_VALUE_NAME, name))) {
            prefs.edit().remove(KEY_VALUE).remove(KEY_VALUE_NAME).apply();
        }
    }
}
