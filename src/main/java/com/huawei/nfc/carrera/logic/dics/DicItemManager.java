/*
 * Keeps one process-wide manager that loads named dictionaries from the card server and hands them
 * out as typed lists. getDicItemList goes through convertDicItems, which reads dicCache first and
 * calls fetchDicItems only on a miss. Each item's raw value string is then turned into a list by
 * the caller's DicConverter. Only non-empty results are cached, and the shown code never evicts
 * entries.
 */
package com.huawei.nfc.carrera.logic.dics;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.server.ServerServiceFactory;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DicItemManager
{
  public static final String TAG = "DicItemManager";
  public Context context;
  /**
   * Maps a dictionary name to its items keyed by parent; every read and write locks on the map
   * itself.
   */
  public HashMap<String, HashMap<String, DicItem>> dicCache = new HashMap();

  public static final byte[] LOCK = new byte[0];

  public static volatile DicItemManager instance = null;

  /**
   * The application-wide context wins whenever BaseCommonContext has one; the argument is only a
   * fallback.
   */
  public DicItemManager(Context context) {
    if (BaseCommonContext.getContext() != null)
      this.context = BaseCommonContext.getContext();
    else
      this.context = context;
  }

  /**
   * Double-checked locking on the volatile field, so the context passed on the first call is the
   * one kept.
   */
  public static DicItemManager getInstance(Context context)
  {
    LogC.debug(TAG, "WalletTaManager.getInstance executed");
    if (instance == null) {
      synchronized (LOCK) {
        if (instance == null) {
          instance = new DicItemManager(context);
        }
      }
    }
    return instance;
  }

  public <T> List<T> getDicItemList(String dicName, String itemName, DicConverter<T> converter)
  {
    HashMap result = convertDicItems(dicName, converter);

    // A failed or empty dictionary gives null; otherwise the value for itemName, which is itself
    // null when no item has that parent.
    if ((result == null) || (result.size() == 0)) {
      return null;
    }

    return (List)result.get(itemName);
  }

  public <T> HashMap<String, List<T>> convertDicItems(String dicName, DicConverter<T> converter)
  {
    if (TextUtils.isEmpty(dicName)) {
      LogC.error(TAG, "dicName is necessary,now is null");
      return null;
    }

    HashMap dicItems;
    // The lock covers only the lookup, so two threads missing at once can both fetch, and the
    // later put wins.
    synchronized (this.dicCache) {
      dicItems = (HashMap)this.dicCache.get(dicName);
    }

    HashMap result = new HashMap();

    if (dicItems == null) {
      dicItems = fetchDicItems(dicName, null);
    }

    // Failures are not cached, so the next call asks the server again.
    if ((dicItems == null) || (dicItems.size() == 0)) {
      LogC.error(TAG, "getDicItems failed");
      return null;
    }

    synchronized (this.dicCache) {
      this.dicCache.put(dicName, dicItems);
    }

    Set<Map.Entry<String, DicItem>> entries = dicItems.entrySet();
    Iterator iterator = entries.iterator();
    while (iterator.hasNext()) {
      Map.Entry entry = (Map.Entry)iterator.next();
      // Conversion runs for every item on every call, cache hits included; only the raw items are
      // cached.
      List dicItemList = converter.convert(((DicItem)entry.getValue()).getValue());
      result.put(entry.getKey(), dicItemList);
    }

    return result;
  }

  public final HashMap<String, DicItem> fetchDicItems(String dicName, String itemName) {
    LogC.info(TAG, "getDicItem start");
    HashMap result = null;

    if (TextUtils.isEmpty(dicName)) {
      LogC.error(TAG, "getDicItem diName is null");
      return result;
    }

    QueryDicsRequset request = new QueryDicsRequset();
    request.setDicName(dicName);

    // itemName is optional; convertDicItems passes null to fetch the whole dictionary.
    if (!TextUtils.isEmpty(itemName)) {
      request.setItemName(itemName);
    }

    QueryDicsResponse response = ServerServiceFactory.createCardServer(this.context, null).queryDics(request);

    if (response == null)
    {
      LogC.error(TAG, "queryDics from server failed. response is null");
      return result;
    }

    if (response.returnCode != 0)
    {
      LogC.error(TAG, "queryDics failed,retCode = " + response.returnCode + "param=" + request.toString());
      return result;
    }

    if (ListUtils.isEmpty(response.dicItems)) {
      LogC.error(TAG, "queryDics failed,dicItems is empty");
      return result;
    }

    result = new HashMap();
    LogC.info(TAG, "getDicItem finish");
    // Items sharing a parent collapse to the last one in the response list.
    for (DicItem dicItem : response.dicItems) {
      result.put(dicItem.getParent(), dicItem);
    }
    return result;
  }

  public static class LNTCityCode
  {
    public String cityCode;
    public String cityName;
    public String cityAlias;

    public LNTCityCode(String cityCode, String cityName, String cityAlias)
    {
      this.cityCode = cityCode;
      this.cityName = cityName;
      this.cityAlias = cityAlias;
    }

    public String getCityAlias()
    {
      return this.cityAlias;
    }
    public String getCityName() {
      return this.cityName;
    }
    public String getCityCode() {
      return this.cityCode;
    }
    public void setCityAlias(String cityAlias) {
      this.cityAlias = cityAlias;
    }
    public void setCityName(String cityName) {
      this.cityName = cityName;
    }
    public void setCityCode(String cityCode) {
      this.cityCode = cityCode;
    }
  }

  /**
   * Parses one item's raw value string into a list of T.
   */
  public static abstract interface DicConverter<T>
  {
    public abstract List<T> convert(String paramString);
  }
}
