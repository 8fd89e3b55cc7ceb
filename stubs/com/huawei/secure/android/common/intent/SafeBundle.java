/*
 * Stand-in for the platform vendor's secure-utility library: a wrapper around a Bundle whose
 * getters return the caller's default instead of throwing when the values cannot be unparcelled.
 * Puts and reads go to the wrapped Bundle itself.
 */
package com.huawei.secure.android.common.intent;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;

public class SafeBundle {
    private final Bundle bundle;

    public SafeBundle() {
        this(null);
    }

    public SafeBundle(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Bundle i() {
        return bundle;
    }

    public boolean isEmpty() {
        try {
            return bundle.isEmpty();
        } catch (RuntimeException e) {
            return true;
        }
    }

    public boolean containsKey(String key) {
        try {
            return bundle.containsKey(key);
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean b(String key) {
        return containsKey(key);
    }

    public Set<String> r0() {
        try {
            return bundle.keySet();
        } catch (RuntimeException e) {
            return Collections.emptySet();
        }
    }

    public void a() {
        bundle.clear();
    }

    public void clear() {
        bundle.clear();
    }

    public Object c(String key) {
        try {
            return bundle.get(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String getString(String key) {
        try {
            return bundle.getString(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public String i0(String key) {
        return getString(key);
    }

    public String getString(String key, String defaultValue) {
        try {
            return bundle.getString(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public String j0(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean e(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        try {
            return bundle.getBoolean(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public boolean f(String key, boolean defaultValue) {
        return getBoolean(key, defaultValue);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int J(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        try {
            return bundle.getInt(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defaultValue) {
        try {
            return bundle.getLong(key, defaultValue);
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public Bundle getBundle(String key) {
        try {
            return bundle.getBundle(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public Serializable getSerializable(String key) {
        try {
            return bundle.getSerializable(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public Serializable Z(String key) {
        return getSerializable(key);
    }

    public <T extends Parcelable> T getParcelable(String key) {
        try {
            return bundle.getParcelable(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public Parcelable T(String key) {
        return getParcelable(key);
    }

    public <T extends Parcelable> ArrayList<T> getParcelableArrayList(String key) {
        try {
            return bundle.getParcelableArrayList(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public <T extends Parcelable> ArrayList<T> W(String key) {
        return getParcelableArrayList(key);
    }

    public ArrayList<String> getStringArrayList(String key) {
        try {
            return bundle.getStringArrayList(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public ArrayList<String> l0(String key) {
        return getStringArrayList(key);
    }

    public String[] k0(String key) {
        try {
            return bundle.getStringArray(key);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void putString(String key, String value) {
        bundle.putString(key, value);
    }

    public void W0(String key, String value) {
        bundle.putString(key, value);
    }

    public void putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
    }

    public void u0(String key, boolean value) {
        bundle.putBoolean(key, value);
    }

    public void putInt(String key, int value) {
        bundle.putInt(key, value);
    }

    public void I0(String key, int value) {
        bundle.putInt(key, value);
    }

    public void putLong(String key, long value) {
        bundle.putLong(key, value);
    }

    public void putSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
    }

    public void Q0(String key, Serializable value) {
        bundle.putSerializable(key, value);
    }

    public void putParcelable(String key, Parcelable value) {
        bundle.putParcelable(key, value);
    }

    public void N0(String key, Bundle value) {
        bundle.putBundle(key, value);
    }

    public void putParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        bundle.putParcelableArrayList(key, value);
    }

    public void putIntegerArrayList(String key, ArrayList<Integer> value) {
        bundle.putIntegerArrayList(key, value);
    }
}
