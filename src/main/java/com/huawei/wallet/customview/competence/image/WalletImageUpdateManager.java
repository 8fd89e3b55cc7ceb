/*
 * Keeps per-URL version numbers in two maps: the server's, parsed from JSON fetched through the
 * pass-info service, and a local one holding versions already cached, persisted as JSON in
 * preferences. isNeedForceUpdate compares the two, and getServerConfigValue supplies the version
 * used as a Glide signature. Each lookup may queue a background server refresh when the last one
 * is 8 hours old; checkUpdate loads the local map and then forces a refresh.
 * updateCacheWhenSuccess copies a URL's server version into the local map and preferences once its
 * image has been saved.
 */
package com.huawei.wallet.customview.competence.image;

import android.text.TextUtils;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.analytics.OperateReportSwitchUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.servicecard.ClearPassAndServiceCardManagerApi;
import com.huawei.wallet.servicecard.ServiceCardManagerRoute;
import com.huawei.wallet.utils.UserCenterCommonBasePreferences;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletImageUpdateManager
{
  public static final String FORCE_UPDATE_CONFIG_KEY = "forceUpdateConfig";
  
  public static final String FORCE_UPDATE_TS_KEY = "wallet_image_force_update_config_ts";
  
  public static final String LOCAL_CONFIG_KEY = "wallet_image_update_local_config";
  
  public static final String SERVICE_MODULE = "walletImage";
  
  public static final String TAG = WalletImageUtil.buildLogTag(WalletImageUpdateManager.class.getSimpleName());
  
  /**
   * 28,800,000 ms is 8 hours.
   */
  public static final long UPDATE_INTERVAL_MS = 28800000L;
  
  /**
   * volatile so the double-checked getInstance sees a fully built instance.
   */
  public static volatile WalletImageUpdateManager instance;
  
  /**
   * Guards only the read-modify-write of the persisted local JSON; the maps themselves are
   * concurrent.
   */
  public final Object lock;
  
  public final ConcurrentHashMap<String, Integer> localConfig;
  
  public final ConcurrentHashMap<String, Integer> serverConfig;
  
  public WalletImageUpdateManager()
  {
    this.serverConfig = new ConcurrentHashMap<>();
    this.localConfig = new ConcurrentHashMap<>();
    this.lock = new Object();
  }
  
  /**
   * Compares now with the stored timestamp, which is 0 before any refresh, so the first check
   * always queues one. The timestamp is written only when the task finishes, so checks made before
   * then also pass and queue further refreshes.
   */
  public final void checkServerConfig(final boolean paramBoolean)
  {
    long l2 = UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getContext()).getLong("wallet_image_force_update_config_ts", 0L);
    long l1 = System.currentTimeMillis();
    if ((paramBoolean) || (l1 - l2 >= 28800000L))
    {
      ThreadPoolFactory.executeByType(10010, TAG, "checkOrUpdateServerConfig", new Runnable()
      {
        public void run()
        {
          WalletImageUpdateManager.this.updateServerConfig();
        }
      });
      return;
    }
  }
  
  public static WalletImageUpdateManager getInstance()
  {
    if (instance == null) {
      synchronized (WalletImageUpdateManager.class)
      {
        if (instance == null) {
          instance = new WalletImageUpdateManager();
        }
      }
    }
    return instance;
  }
  
  /**
   * Returns an empty string when the service API is unavailable, which parseConfig then ignores.
   */
  public final String fetchServerConfig()
  {
    ClearPassAndServiceCardManagerApi localClearPassAndServiceCardManagerApi = ServiceCardManagerRoute.getClearPassApi(BaseCommonContext.getContext());
    if (localClearPassAndServiceCardManagerApi == null)
    {
      LogC.errorDefault(TAG, "getImageUpdateServerConfig error");
      return "";
    }
    return localClearPassAndServiceCardManagerApi.getPassInfo("walletImage", "forceUpdateConfig");
  }
  
  /**
   * Returns 0 for an empty or unknown URL. Any refresh this queues runs in the background, so the
   * answer comes from the map as it is now.
   */
  public synchronized int getServerConfigValue(String paramString)
  {
    if (TextUtils.isEmpty(paramString)) {
      return 0;
    }
    checkServerConfig(false);
    if (!this.serverConfig.containsKey(paramString)) {
      return 0;
    }
    return (this.serverConfig.get(paramString)).intValue();
  }
  
  /**
   * Does nothing until the agreement is accepted; otherwise it loads the local map on a pool
   * thread, and that load forces a server refresh.
   */
  public void checkUpdate()
  {
    if (!OperateReportSwitchUtil.isAcceptAgreement())
    {
      LogC.info(TAG, "init, not accept agreement, skip");
      return;
    }
    ThreadPoolFactory.executeByType(10010, TAG, "init", new Runnable()
    {
      public void run()
      {
        WalletImageUpdateManager.this.loadLocalConfig();
      }
    });
  }
  
  /**
   * With server version 3, a URL missing locally or stored as 2 needs an update, one stored as 3
   * does not, and a URL the server does not list never does.
   */
  public synchronized boolean isNeedForceUpdate(String paramString)
  {
    if (TextUtils.isEmpty(paramString)) {
      return false;
    }
    checkServerConfig(false);
    if (!this.serverConfig.containsKey(paramString)) {
      return false;
    }
    int i = this.serverConfig.get(paramString).intValue();
    if (!this.localConfig.containsKey(paramString))
    {
      LogC.info(TAG, "isNeedForceUpdate true, serverConfig:" + i);
      WalletImageUtil.reportImageEvent("isNeedForceUpdate true, serverConfig:" + i);
      return true;
    }
    int j = this.localConfig.get(paramString).intValue();
    if (j != i)
    {
      LogC.info(TAG, "isNeedForceUpdate true, localConfig:" + j + ", serverConfig:" + i);
      WalletImageUtil.reportImageEvent("isNeedForceUpdate true, localConfig:" + j + ", serverConfig:" + i);
      return true;
    }
    return false;
  }
  
  public final void updateServerConfig()
  {
    // Parsing merges into the existing map, so URLs dropped by the server keep their old value;
    // the timestamp is stored even when the fetch was empty or could not be parsed, which delays
    // the next try by 8 hours.
    parseConfig(false, fetchServerConfig(), this.serverConfig);
    UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getContext()).putLong("wallet_image_force_update_config_ts", System.currentTimeMillis());
  }
  
  public final void loadLocalConfig()
  {
    String str = UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getContext()).getString("wallet_image_update_local_config", "");
    parseConfig(true, str, this.localConfig);
    checkServerConfig(true);
    LogC.info(TAG, "local config size:" + this.localConfig.size() + ", server config size:" + this.serverConfig.size());
  }
  
  /**
   * Each key whose value reads as an int is put into the map, and other keys are skipped one by
   * one, each reported; a string that is not a JSON object adds nothing. Entries are only added or
   * overwritten, never removed.
   */
  public final void parseConfig(boolean paramBoolean, String paramString, Map<String, Integer> paramMap)
  {
    if (TextUtils.isEmpty(paramString))
    {
      LogC.info(TAG, "loadConfig, no image update config");
      return;
    }
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      Iterator<String> keys = localJSONObject.keys();
      while (keys.hasNext())
      {
        String str = keys.next();
        try
        {
          int i = localJSONObject.getInt(str);
          paramMap.put(str, Integer.valueOf(i));
        }
        catch (JSONException localJSONException)
        {
          LogC.errorDefault(TAG, "get int exception, isLocal:" + paramBoolean);
          WalletImageUtil.reportImageEvent("get int exception, isLocal:" + paramBoolean);
        }
      }
      return;
    }
    catch (JSONException e)
    {
      LogC.e(TAG, "load config exception, isLocal:" + paramBoolean);
      WalletImageUtil.reportImageEvent("load config exception, isLocal:" + paramBoolean);
    }
  }
  
  /**
   * Acts only for URLs the server lists. The memory map is updated before the lock; then the
   * stored JSON is read, changed and written back under the lock, so concurrent calls keep each
   * other's entries. If the stored string cannot be parsed, the memory map keeps the new value but
   * nothing is persisted.
   */
  public void updateCacheWhenSuccess(String paramString)
  {
    LogC.info(TAG, "updateCacheWhenSuccess");
    if (TextUtils.isEmpty(paramString))
    {
      LogC.info(TAG, "updateCacheWhenSuccess, url is null");
      return;
    }
    if (!this.serverConfig.containsKey(paramString)) {
      return;
    }
    Integer value = this.serverConfig.get(paramString);
    int i = value.intValue();
    this.localConfig.put(paramString, value);
    synchronized (this.lock)
    {
      String str = UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getContext()).getString("wallet_image_update_local_config", "");
      JSONObject localJSONObject;
      if (TextUtils.isEmpty(str)) {
        localJSONObject = new JSONObject();
      } else {
        try
        {
          localJSONObject = new JSONObject(str);
        }
        catch (JSONException e)
        {
          LogC.errorDefault(TAG, "updateCacheWhenSuccess, convert to json error");
          WalletImageUtil.reportImageEvent("updateCacheWhenSuccess, convert to json error");
          return;
        }
      }
      try
      {
        localJSONObject.put(paramString, i);
      }
      catch (JSONException e)
      {
        LogC.errorDefault(TAG, "updateCacheWhenSuccess, put error");
        return;
      }
      UserCenterCommonBasePreferences.getInstance(BaseCommonContext.getContext()).putString("wallet_image_update_local_config", localJSONObject.toString());
    }
  }
}
