/*
 * Caches, per signed-in user, which card face item is bound to each card id, and fills misses from
 * the database in two steps: the apply table gives a face id, then the resource table gives the
 * item. A second map remembers, for each user, the one id last found unbound, so repeated lookups
 * skip the database. Every method reads the current user id when called, so an account switch
 * moves all reads and writes to that user's maps. Adding or deleting a binding also asks
 * ProcessDataSyncHelper to reload the cover when sub-processes are supported.
 */
package com.huawei.wallet.transportationcard.carrera.buscardcover.model.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.nfc.carrera.util.SwipeCardProcessUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.storage.ProcessDataSyncHelper;
import com.huawei.wallet.transportationcard.carrera.buscardcover.bean.TrafficCardFaceItem;
import com.huawei.wallet.transportationcard.carrera.buscardcover.model.database.TrafficCardFaceDbManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TrafficCoverRescManager
{
  private static final String TAG = TrafficCoverRescManager.class.getSimpleName();

  private static volatile TrafficCoverRescManager instance;

  private static final Object lock = new Object();

  private final Context context;

  private TrafficCardFaceDbManager dbManager;

  /**
   * The outer key is the user id; the inner key is the card id passed to getTrafficCoverItem.
   */
  private HashMap<String, HashMap<String, TrafficCardFaceItem>> itemsByUser = null;

  /**
   * Holds one entry per user, so marking a new id unbound replaces the earlier one for that user.
   */
  private HashMap<String, String> noBindingMap = null;

  private TrafficCoverRescManager(Context paramContext)
  {
    this.noBindingMap = new HashMap<>();
    this.itemsByUser = new HashMap<>();
    this.context = paramContext;
    this.dbManager = TrafficCardFaceDbManager.getInstance(paramContext);
  }

  public static TrafficCoverRescManager getInstance(Context paramContext)
  {
    if (instance == null) {
      synchronized (TrafficCoverRescManager.class)
      {
        if (instance == null) {
          instance = new TrafficCoverRescManager(paramContext);
        }
      }
    }
    return instance;
  }

  public TrafficCardFaceItem getTrafficCoverItem(String paramString)
  {
    String userId = getCurrentUserId();
    // Only the current user's unbound id is checked.
    if (TextUtils.equals(this.noBindingMap.get(userId), paramString)) {
      return null;
    }
    TrafficCardFaceItem localTrafficCardFaceItem = null;
    HashMap<String, TrafficCardFaceItem> localHashMap = this.itemsByUser.get(userId);
    // needQuery stays true when the user has no map or the id is not in it; only a cache hit skips
    // the database.
    boolean needQuery = true;
    if (localHashMap == null)
    {
      LogC.i(TAG, " getTrafficCoverItem this user has no relation in memory");
      // This fresh map is stored in itemsByUser only if the database yields an item, so a miss
      // leaves no empty map behind.
      localHashMap = new HashMap<>();
    }
    else
    {
      localTrafficCardFaceItem = localHashMap.get(paramString);
      if (localTrafficCardFaceItem == null) {
        LogC.i(TAG, " getTrafficCoverItem no productId in map");
      } else {
        needQuery = false;
      }
    }
    if (needQuery)
    {
      // The lock covers only the database reads and the cache writes right after them; the cache
      // reads above happen outside it.
      synchronized (lock)
      {
        String faceId = this.dbManager.queryFaceIdByLogicNumInApplyDb(paramString);
        if (!TextUtils.isEmpty(faceId))
        {
          LogC.i(TAG, " getTrafficCoverItem faceid = " + faceId);
          localTrafficCardFaceItem = this.dbManager.queryByFaceIdInResDb(faceId);
          if (localTrafficCardFaceItem != null)
          {
            LogC.i(TAG, " getTrafficCoverItem query trafficCover item success");
            localHashMap.put(paramString, localTrafficCardFaceItem);
            this.itemsByUser.put(userId, localHashMap);
          }
          LogC.i(TAG, " getTrafficCoverItem query faceId failed no binding relation ship");
        }
        else
        {
          // remember that this card has no bound face so the database is not queried again
          this.noBindingMap.put(userId, paramString);
        }
      }
    }
    // Returns null when the id is the user's unbound mark, when no face id is found, or when the
    // resource table has no item for that face id.
    return localTrafficCardFaceItem;
  }

  public void addBindingRelation(String paramString, TrafficCardFaceItem paramTrafficCardFaceItem)
  {
    if ((TextUtils.isEmpty(paramString)) || (paramTrafficCardFaceItem == null))
    {
      LogC.i(TAG, "addBindingRelation error params");
      return;
    }
    // Passing false drops the old entry without a sync, so the reload is requested only once,
    // below. Clearing the unbound mark is required, or getTrafficCoverItem would keep returning
    // null for this id.
    removeBindingFromMemory(paramString, false);
    deleteNoBindingRecord(paramString);
    String userId = getCurrentUserId();
    HashMap<String, TrafficCardFaceItem> localHashMap = this.itemsByUser.get(userId);
    if (localHashMap == null)
    {
      LogC.i(TAG, " addBindingRelation this user has no relation in memory");
      localHashMap = new HashMap<>();
    }
    localHashMap.put(paramString, paramTrafficCardFaceItem);
    this.itemsByUser.put(userId, localHashMap);
    LogC.i(TAG, " addBindingRelation now binding map with this user has " + this.itemsByUser.get(userId).size());
    if (SwipeCardProcessUtil.isSupportSubProcess(this.context)) {
      ProcessDataSyncHelper.getInstance(this.context).reloadTrafficCover(this.context, paramString);
    }
  }

  private void deleteNoBindingRecord(String paramString)
  {
    LogC.i(TAG, "deleteNoBindingRecord start");
    // Skips when no user has this id marked unbound.
    if (!this.noBindingMap.containsValue(paramString)) {
      return;
    }
    LogC.i(TAG, "deleteNoBindingRecord in map");
    // On API 24 and above, only the current user's entry is removed, and only while it still
    // equals this id. Below that, every user's entry equal to this id is removed.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
    {
      this.noBindingMap.remove(getCurrentUserId(), paramString);
      return;
    }
    Iterator<Map.Entry<String, String>> localIterator = this.noBindingMap.entrySet().iterator();
    while (localIterator.hasNext()) {
      if (TextUtils.equals(localIterator.next().getValue(), paramString))
      {
        localIterator.remove();
        LogC.i(TAG, "deleteNoBindingRecord remove");
      }
    }
  }

  public void deleteBindingRelation(String paramString)
  {
    removeBindingFromMemory(paramString, true);
  }

  /**
   * Removes the current user's entry whose key equals paramString. paramBoolean true also triggers
   * the cross-process reload, which addBindingRelation suppresses.
   */
  private void removeBindingFromMemory(String paramString, boolean paramBoolean)
  {
    String userId = getCurrentUserId();
    HashMap<String, TrafficCardFaceItem> localHashMap = this.itemsByUser.get(userId);
    if (localHashMap == null)
    {
      LogC.i(TAG, " deleteBindingRelation this user has no relation in memory");
      return;
    }
    Iterator<Map.Entry<String, TrafficCardFaceItem>> localIterator = localHashMap.entrySet().iterator();
    while (localIterator.hasNext()) {
      if (localIterator.next().getKey().equals(paramString)) {
        localIterator.remove();
      }
    }
    if ((paramBoolean) && (SwipeCardProcessUtil.isSupportSubProcess(this.context))) {
      ProcessDataSyncHelper.getInstance(this.context).reloadTrafficCover(this.context, paramString);
    }
  }

  /**
   * Removes every entry of the current user whose item carries this card face id, so several cards
   * sharing one face are all unbound; no reload is requested.
   */
  public void deleteBindingRelationByFaceId(String paramString)
  {
    String str = getCurrentUserId();
    HashMap<String, TrafficCardFaceItem> localHashMap = this.itemsByUser.get(str);
    if (localHashMap == null)
    {
      LogC.i(TAG, " deleteBindingRelation this user has no relation in memory");
      return;
    }
    Iterator<Map.Entry<String, TrafficCardFaceItem>> localIterator = localHashMap.entrySet().iterator();
    while (localIterator.hasNext()) {
      if (localIterator.next().getValue().getCardFaceId().equals(paramString)) {
        localIterator.remove();
      }
    }
  }

  /**
   * Drops the cached entry and re-reads it through getTrafficCoverItem, which refills the cache
   * from the database. If the id is the user's unbound mark, that call returns at once and nothing
   * is re-read.
   */
  public void reloadBindingRelation(String paramString)
  {
    LogC.i(TAG, "reloadBindingRelation", false);
    HashMap<String, TrafficCardFaceItem> localHashMap = this.itemsByUser.get(getCurrentUserId());
    if ((localHashMap != null) && (localHashMap.containsKey(paramString))) {
      localHashMap.remove(paramString);
    }
    getTrafficCoverItem(paramString);
  }

  /**
   * Drops the current user's cached bindings and unbound marks; the next reads go to the database.
   */
  public void clearCache()
  {
    String userId = getCurrentUserId();
    this.itemsByUser.remove(userId);
    this.noBindingMap.remove(userId);
  }

  private String getCurrentUserId()
  {
    return AccountManager.getInstance().getAccountInfo().getUserId();
  }
}
