/*
 * Keeps string values in one private SharedPreferences file, opened through BaseCommonContext,
 * behind a lazily created process-wide singleton. getInstance falls back to the pay context when
 * passed null. The constructor ignores its Context, so the Context passed in never changes which
 * file is opened. Writes use commit, which blocks until the write finishes. putStringValue and
 * clearValues serialize on writeLock, while removeValue does not take it. getString and putString
 * only forward to getStringValue and putStringValue.
 */
package com.huawei.pay.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.pay.system.context.PayCommonContext;
import com.huawei.wallet.logic.down.BaseCommonContext;

public final class FinancialSpUtil {
  public static final String SETTINGS_NAME = "FINANCIAL_SP_SETTING";
  public static final String AUTH_TOKEN_KEY = "authenticate_token";
  /**
   * Zero-length arrays serve only as monitors: instanceLock guards singleton creation and
   * writeLock guards writes.
   */
  public static final byte[] instanceLock = new byte[0];
  public static final byte[] writeLock = new byte[0];
  /**
   * volatile lets the double-checked read in getInstance see a fully built object from another
   * thread.
   */
  public static volatile FinancialSpUtil instance;
  public SharedPreferences preferences = null;

  public FinancialSpUtil(Context context) {
    preferences = getPreferences();
  }

  public static FinancialSpUtil getInstance(Context context) {
    if (context == null) {
      context = PayCommonContext.getInstance().getContext();
    }

    if (instance == null) {
      synchronized (instanceLock) {
        if (instance == null) {
          instance = new FinancialSpUtil(context);
        }
      }
    }

    return instance;
  }

  public static SharedPreferences getPreferences() {
    // The literal file name equals SETTINGS_NAME.
    return BaseCommonContext.getContext().getSharedPreferences("FINANCIAL_SP_SETTING", Context.MODE_PRIVATE);
  }

  public void clearAuthToken() {
    // The literal key equals AUTH_TOKEN_KEY.
    removeValue("authenticate_token");
  }

  public String getStringValue(String key, String defValue) {
    return preferences.getString(key, defValue);
  }

  public void putStringValue(String key, String value) {
    synchronized (writeLock) {
      preferences.edit().putString(key, value).commit();
    }
  }

  public void removeValue(String key) {
    preferences.edit().remove(key).commit();
  }

  public String getString(String key, String defValue) {
    return getStringValue(key, defValue);
  }

  public void putString(String key, String value) {
    putStringValue(key, value);
  }

  /** Drops every stored financial value (token included), e.g. after a failed account query. */
  public void clearValues() {
    synchronized (writeLock) {
      preferences.edit().clear().commit();
    }
  }
}
