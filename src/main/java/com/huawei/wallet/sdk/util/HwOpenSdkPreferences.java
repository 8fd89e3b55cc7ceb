/*
 * Keeps one process-wide wrapper around a private SharedPreferences file and exposes typed getters
 * and setters over it. getInstance creates the single instance with double-checked locking on a
 * volatile field, so the first caller's context decides the backing file. Each put or remove opens
 * its own editor and commits synchronously, returning the commit result. setValue batches many
 * typed entries into one editor and a single commit.
 */
package com.huawei.wallet.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class HwOpenSdkPreferences {
  private static volatile HwOpenSdkPreferences instance = null;
  private static final byte[] lock = new byte[0];
  private SharedPreferences preferences = null;

  private HwOpenSdkPreferences(Context context) {
    // Uses the application context so the singleton does not hold on to whatever Activity or
    // Service first asked for it.
    this.preferences = context.getApplicationContext().getSharedPreferences(
        "HwWalletOpenSdk_Properities", Context.MODE_PRIVATE);
  }

  /**
   * The context is used only on the first call and is ignored after that. It must not be null on
   * that first call.
   */
  public static HwOpenSdkPreferences getInstance(Context context) {
    if (instance == null) {
      synchronized (lock) {
        if (instance == null) {
          instance = new HwOpenSdkPreferences(context);
        }
      }
    }
    return instance;
  }

  public final boolean contains(String key) {
    return this.preferences.contains(key);
  }

  public final Map getAll() {
    return this.preferences.getAll();
  }

  public final boolean getBoolean(String key, boolean defValue) {
    return this.preferences.getBoolean(key, defValue);
  }

  public final int getInt(String key, int defValue) {
    return this.preferences.getInt(key, defValue);
  }

  /**
   * defValue is unboxed, so a null default throws NullPointerException even when the key exists.
   */
  public final Long getLong(String key, Long defValue) {
    return this.preferences.getLong(key, defValue.longValue());
  }

  public final String getString(String key, String defValue) {
    return this.preferences.getString(key, defValue);
  }

  public final boolean putBoolean(String key, boolean value) {
    return this.preferences.edit().putBoolean(key, value).commit();
  }

  public final boolean putInt(String key, int value) {
    return this.preferences.edit().putInt(key, value).commit();
  }

  /**
   * value is unboxed, so passing null throws NullPointerException before anything is written.
   */
  public final boolean putLong(String key, Long value) {
    return this.preferences.edit().putLong(key, value.longValue()).commit();
  }

  public final boolean putString(String key, String value) {
    return this.preferences.edit().putString(key, value).commit();
  }

  public final boolean remove(String key) {
    return this.preferences.edit().remove(key).commit();
  }

  /**
   * Keys must be Strings or the cast throws. Values that are not String, Integer, Long or Boolean,
   * such as a Double, are skipped with a log line, and the other entries are still written.
   */
  public final void setValue(HashMap values) {
    if (values == null) {
      return;
    }
    SharedPreferences.Editor editor = this.preferences.edit();
    for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
      Object objectValue = entry.getValue();
      if ((objectValue instanceof String)) {
        editor.putString((String) entry.getKey(), (String) objectValue);
      } else if ((objectValue instanceof Integer)) {
        editor.putInt((String) entry.getKey(), (Integer) objectValue);
      } else if ((objectValue instanceof Long)) {
        editor.putLong((String) entry.getKey(), (Long) objectValue);
      } else if ((objectValue instanceof Boolean)) {
        editor.putBoolean((String) entry.getKey(), (Boolean) objectValue);
      } else {
        Log.i("HwOpenSdkPreferences", "other branch");
      }
    }
    // A single synchronous commit writes the whole batch, and its success flag is discarded.
    editor.commit();
  }
}
