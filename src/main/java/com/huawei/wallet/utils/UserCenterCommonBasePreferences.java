package com.huawei.wallet.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.storage.sp.BaseSharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class UserCenterCommonBasePreferences
  extends BaseSharedPreferences
{
  public static final String APK_VERSION_KEY = "apk_version";
  public static final String BANKCARD_UDID_ADAPTATION_FLAG_KEY = "bankcard_udid_adaptation_flag";
  public static final String FAILURE_REFID_PREFIX = "failure_refid_for_udid_adaptation_";
  public static final byte[] LOCK = new byte[0];
  public static final String LITE_ACCOUNT_INFO_KEY = "lite_account_info";
  public static final String SECONDARY_UDID_KEY = "secondary_udid";
  public static final String SETTINGS_UDID_ADAPTATION_FLAG_KEY = "settings_udid_adaptation_flag";
  public static final String TAG = "UserCenterCommonBasePreferences";
  public static final String UDID_COMBINATION_SYNC_FLAG_KEY = "udid_combination_sync_flag";
  public static final String UDID_WALLET_PASS_SETTING_FLAG_KEY = "udid_wallet_pass_setting_flag";
  public static volatile UserCenterCommonBasePreferences mInstance;
  
  public UserCenterCommonBasePreferences(Context paramContext)
  {
    super(paramContext, "payInitParams");
  }
  
  public static UserCenterCommonBasePreferences getInstance(Context paramContext)
  {
    Context localContext = paramContext;
    if (paramContext == null) {
      localContext = BaseCommonContext.getInstance().getContext();
    }
    if (mInstance == null) {
      synchronized (LOCK)
      {
        if (mInstance == null) {
          mInstance = new UserCenterCommonBasePreferences(localContext.getApplicationContext());
        }
      }
    }
    return mInstance;
  }
  
  public void putAll(HashMap<String, Object> paramHashMap)
  {
    if (!isInitialized()) {
      return;
    }
    if (paramHashMap == null) {
      return;
    }
    SharedPreferences.Editor localEditor = this.sharedPreferences.edit();
    for (Map.Entry<String, Object> localEntry : paramHashMap.entrySet())
    {
      Object localObject = localEntry.getValue();
      if ((localObject instanceof String)) {
        localEditor.putString(localEntry.getKey(), (String)localObject);
      } else if ((localObject instanceof Integer)) {
        localEditor.putInt(localEntry.getKey(), ((Integer)localObject).intValue());
      } else if ((localObject instanceof Long)) {
        localEditor.putLong(localEntry.getKey(), ((Long)localObject).longValue());
      } else if ((localObject instanceof Boolean)) {
        localEditor.putBoolean(localEntry.getKey(), ((Boolean)localObject).booleanValue());
      }
    }
    localEditor.commit();
  }
  
  public void putBoolean(String paramString, boolean paramBoolean)
  {
    if (!isInitialized()) {
      return;
    }
    this.sharedPreferences.edit().putBoolean(paramString, paramBoolean).apply();
  }
  
  public void putInt(String paramString, int paramInt)
  {
    if (!isInitialized()) {
      return;
    }
    this.sharedPreferences.edit().putInt(paramString, paramInt).apply();
  }
  
  public boolean putString(String paramString1, String paramString2)
  {
    if (!isInitialized()) {
      return false;
    }
    return this.sharedPreferences.edit().putString(paramString1, paramString2).commit();
  }

  // Other names under which callers read and write these preferences.

  public boolean getValue(String key, boolean defValue) { return isInitialized() ? this.sharedPreferences.getBoolean(key, defValue) : defValue; }
  public boolean getBooleanValue(String key, boolean defValue) { return getValue(key, defValue); }
  /** A stored flag such as the elder mode switch; defValue when unset. */
  public boolean showGiftCardEnableDialog(String key, boolean defValue) { return getValue(key, defValue); }
  public String getValue(String key, String defValue) { return isInitialized() ? this.sharedPreferences.getString(key, defValue) : defValue; }
  public boolean hasKey(String key) { return isInitialized() && this.sharedPreferences.contains(key); }
  public void setValue(String key, boolean value) { putBoolean(key, value); }
  public void putBooleanValue(String key, boolean value) { putBoolean(key, value); }
  public void putBoolean12(String key, boolean value) { putBoolean(key, value); }
  public void setValue(String key, String value) { putString(key, value); }
  public void saveString(String key, String value) { putString(key, value); }
  public void putInt11(String key, int value) { putInt(key, value); }

  public void removeKey(String key)
  {
    if (isInitialized()) {
      this.sharedPreferences.edit().remove(key).apply();
    }
  }
}
