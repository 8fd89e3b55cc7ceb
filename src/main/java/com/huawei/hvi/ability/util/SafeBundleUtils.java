package com.huawei.hvi.ability.util;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.function.Function;

/**
 * Bundle reads that survive a null bundle and a bundle that fails to unparcel: both give the
 * default (null for objects).
 */
public final class SafeBundleUtils {
    private SafeBundleUtils() {
    }

    private static <T> T read(Bundle bundle, T defaultValue, Function<Bundle, T> reader) {
        if (bundle == null) {
            return defaultValue;
        }
        try {
            return reader.apply(bundle);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean defaultValue) {
        return read(bundle, defaultValue, b -> b.getBoolean(key, defaultValue));
    }

    public static byte getByte(Bundle bundle, String key, byte defaultValue) {
        return read(bundle, defaultValue, b -> b.getByte(key, defaultValue));
    }

    public static short getShort(Bundle bundle, String key, short defaultValue) {
        return read(bundle, defaultValue, b -> b.getShort(key, defaultValue));
    }

    public static char getChar(Bundle bundle, String key, char defaultValue) {
        return read(bundle, defaultValue, b -> b.getChar(key, defaultValue));
    }

    public static int getInt(Bundle bundle, String key, int defaultValue) {
        return read(bundle, defaultValue, b -> b.getInt(key, defaultValue));
    }

    public static long getLong(Bundle bundle, String key, long defaultValue) {
        return read(bundle, defaultValue, b -> b.getLong(key, defaultValue));
    }

    public static float getFloat(Bundle bundle, String key, float defaultValue) {
        return read(bundle, defaultValue, b -> b.getFloat(key, defaultValue));
    }

    public static double getDouble(Bundle bundle, String key, double defaultValue) {
        return read(bundle, defaultValue, b -> b.getDouble(key, defaultValue));
    }

    public static String[] getStringArray(Bundle bundle, String key) {
        return read(bundle, null, b -> b.getStringArray(key));
    }

    public static CharSequence getCharSequence(Bundle bundle, String key) {
        return read(bundle, null, b -> b.getCharSequence(key));
    }

    public static Parcelable[] getParcelableArray(Bundle bundle, String key) {
        return read(bundle, null, b -> b.getParcelableArray(key));
    }

    public static Serializable getSerializable(Bundle bundle, String key) {
        return read(bundle, null, b -> b.getSerializable(key));
    }

    public static CharSequence[] getCharSequenceArray(Bundle bundle, String key) {
        return read(bundle, null, b -> b.getCharSequenceArray(key));
    }

    public static Bundle getBundle(Bundle bundle, String key) {
        return read(bundle, null, b -> b.getBundle(key));
    }

    public static boolean[] getBooleanArray(Bundle bundle, String key) {
        return read(bundle, null, b -> b.getBooleanArray(key));
    }

    public static byte[] getByteArray(Bundle bundle, String key) {
        return read(bundle, null, b -> b.getByteArray(key));
    }

    public static short[] getShortArray(Bundle bundle, String key) {
        return read(bundle, null, b -> b.getShortArray(key));
    }

    public static char[] getCharArray(Bundle bundle, String key) {
        return read(bundle, null, b -> b.getCharArray(key));
    }

    public static int[] getIntArray(Bundle bundle, String key) {
        return read(bundle, null, b -> b.getIntArray(key));
    }

    public static long[] getLongArray(Bundle bundle, String key) {
        return read(bundle, null, b -> b.getLongArray(key));
    }

    public static float[] getFloatArray(Bundle bundle, String key) {
        return read(bundle, null, b -> b.getFloatArray(key));
    }

    public static double[] getDoubleArray(Bundle bundle, String key) {
        return read(bundle, null, b -> b.getDoubleArray(key));
    }

    public static String getString(Bundle bundle, String key, String defaultValue) {
        return read(bundle, defaultValue, b -> b.getString(key, defaultValue));
    }

    public static <T extends Parcelable> T getParcelable(Bundle bundle, String key) {
        return read(bundle, null, b -> b.<T>getParcelable(key));
    }
}
