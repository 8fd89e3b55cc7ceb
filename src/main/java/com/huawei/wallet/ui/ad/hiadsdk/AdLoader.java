/*
 * Serves native ad items for lists of ad slot ids, answering from an in-memory map when every id
 * is already loaded and otherwise asking the ad library for the missing ones. loadAd checks
 * localAdMap, registers the caller in callbackMap, marks unrequested ids as in flight in
 * requestAdIdList and hands them to requestAds, which filters the codes and starts the load. Every
 * result path, including filtered-out ids and failed loads, ends in loadComplete. loadComplete
 * fills localAdMap, clears the in-flight marks and calls back each registered caller whose ids are
 * all present. LIST_LOCK guards the three shared collections, and pendingCallback holds the caller
 * of the latest request.
 */
package com.huawei.wallet.ui.ad.hiadsdk;

import android.content.Context;

import com.huawei.openalliance.ad.inter.NativeAdLoader;
import com.huawei.openalliance.ad.inter.data.INativeAd;
import com.huawei.pay.util.adfilter.IPpsCommonFilterCallback;
import com.huawei.pay.util.adfilter.PpsCommonFilterManager;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.customview.pps.PersonalizedAdSetting;
import com.huawei.wallet.customview.servicecard.homebanner.AdId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 广告适配层，负责加载广告数据
 *
 */
public class AdLoader
{
  /**
   * Zero-length array used only as the monitor for creating the singleton.
   */
  public static final byte[] INSTANCE_LOCK = new byte[0];

  public static final String TAG = "AdLoader";

  /**
   * Monitor guarding requestAdIdList, localAdMap and callbackMap; Java monitors are reentrant, so
   * helpers that take it can also run inside loadAd and loadComplete, which already hold it.
   */
  public static final byte[] LIST_LOCK = new byte[0];

  /**
   * volatile so that a thread which sees a non-null value outside the lock also sees a fully built
   * object, which the double-checked getInstance relies on.
   */
  public static volatile AdLoader instance;

  /**
   * Replaced by each requestAds call; releaseResources releases only the latest one, and it is
   * null until the first request.
   */
  public PpsCommonFilterManager filterManager;
  public Context context = null;

  // 正在请求中的广告id列表
  public ArrayList<AdId> requestAdIdList;

  // 本地广告数据
  public HashMap<String, List<AdItem>> localAdMap;

  /**
   * Set by requestAds to the caller of the most recent request, overwriting any earlier one;
   * loadComplete uses it only on its early-return paths.
   */
  public INativeLoadCallback pendingCallback;

  /**
   * Keyed by the caller's id list; ArrayList equality is by contents, so a second loadAd with an
   * equal list replaces the earlier callback. Entries leave only when loadComplete finds all their
   * ids loaded.
   */
  public HashMap<ArrayList<AdId>, INativeLoadCallback> callbackMap;

  /**
   * Item cache kept apart from localAdMap; loadAd and loadComplete consult it only when it reports
   * itself expired.
   */
  public AdLocalRomCache romCache;

  /**
   * 广告加载接口
   *
   */
  public interface INativeLoadCallback
  {
    /**
     * 广告加载完成
     * @param adIdArray
     * @param adItemList
     */
    void onAdItemsLoaded(ArrayList<AdId> adIdArray, List<AdItem> adItemList);
  };

  /**
   * Starts with empty collections; building AdLocalRomCache also makes sure its directory exists
   * on disk.
   */
  public AdLoader(Context context)
  {
    this.context = context;
    callbackMap = new HashMap<ArrayList<AdId>, INativeLoadCallback>();
    localAdMap = new HashMap<String, List<AdItem>>();
    requestAdIdList = new ArrayList<AdId>();
    romCache = new AdLocalRomCache();
  }

  /**
   * 获得AdLoader 单例
   *
   * @return AdLoader
   */
  public static AdLoader getInstance(Context context)
  {
    // The unlocked check keeps later calls cheap; the second check inside the lock stops two
    // threads that both saw null from building two instances.
    if (instance == null)
    {
      synchronized (INSTANCE_LOCK)
      {
        if (instance == null)
        {
          // Stores the application context so the singleton does not keep the caller's own
          // context, such as an activity.
          instance = new AdLoader(context.getApplicationContext());
        }
      }
    }
    return instance;
  }

  /* 注意：此方法应在 LIST_LOCK 同步块内执行，包含队列的集合类非线程安全 */
  public final void addRequestAdIdList(ArrayList<AdId> checkList)
  {
    LogC.infoWithFlag(TAG, "addRequestAdIdList", false);
    if (checkList == null)
    {
      LogC.errorWithFlagRaw(TAG, "addRequestAdIdList checkList == null", false);
      return;
    }
    if (checkList.isEmpty())
    {
      LogC.errorWithFlagRaw(TAG, "addRequestAdIdList checkList.isEmpty()", false);
      return;
    }
    LogC.infoWithFlag(TAG, "addRequestAdIdList checkList.size : " + checkList.size(), false);
    synchronized (LIST_LOCK)
    {
      Iterator<AdId> iterator = checkList.iterator();
      while (iterator.hasNext())
      {
        AdId adId = iterator.next();
        // Skips ids already in flight so the list holds no duplicates; AdId.equals decides what
        // counts as the same id.
        if (!requestAdIdList.contains(adId))
        {
          requestAdIdList.add(adId);
        }
      }
    }
    LogC.infoWithFlag(TAG, "addRequestAdIdList adRequstList.size : " + requestAdIdList.size(), false);
  }

  /**
   * 比较服务器返回的广告数据与本地缓存的广告数据是否一致
   */
  public final boolean checkCacheAndServerDataSame()
  {
    LogC.infoWithFlag(TAG, "checkCacheAndServerDataSame ", false);
    HashMap<String, List<AdItem>> cacheAdItemLst = romCache.getCache();
    // Same only when both maps have equal key counts, every local key is in the cache, and for
    // each key both lists are null or have equal size with every cached item found in the local
    // list; order is ignored.
    if (cacheAdItemLst == null
      || localAdMap == null
      || cacheAdItemLst.size() != localAdMap.size())
    {
      LogC.infoWithFlag(TAG, "checkCacheAndServerDataSame size not equal or one is null", false);
      return false;
    }
    for (Map.Entry<String, List<AdItem>> adItemMap : localAdMap.entrySet())
    {
      if (!cacheAdItemLst.containsKey(adItemMap.getKey()))
      {
        LogC.infoWithFlag(TAG, "checkCacheAndServerDataSame diff key", false);
        return false;
      }
      List<AdItem> localAdItemList = adItemMap.getValue();
      List<AdItem> cacheAdItemList = cacheAdItemLst.get(adItemMap.getKey());
      // A key whose lists are null on both sides matches and moves on.
      if (null == localAdItemList && null == cacheAdItemList)
      {
        LogC.infoWithFlag(TAG, "both null continue", false);
        continue;
      }
      if (null == localAdItemList || null == cacheAdItemList
        || localAdItemList.size() != cacheAdItemList.size())
      {
        LogC.infoWithFlag(TAG, "ad item diff size", false);
        return false;
      }

      for (AdItem adItem : cacheAdItemList)
      {
        if (!localAdItemList.contains(adItem))
        {
          LogC.infoWithFlag(TAG, "ad item diff", false);
          return false;
        }
      }
    }
    return true;
  }

  public void clearPendingCallback()
  {
    pendingCallback = null;
  }

  /**
   * Gathers items from the ROM cache for each id's code in order, dropping duplicates; it takes no
   * lock itself and loadAd calls it while holding LIST_LOCK.
   */
  public final ArrayList<AdItem> collectCachedLocalAdItemList(ArrayList<AdId> checkList)
  {
    LogC.infoWithFlag(TAG, "collectCachedLocalAdItemList", false);
    ArrayList<AdItem> adItemLst = new ArrayList<AdItem>();
    if (checkList == null)
    {
      LogC.errorWithFlagRaw(TAG, "collectCachedLocalAdItemList checkList == null", false);
      return adItemLst;
    }
    if (checkList.isEmpty())
    {
      LogC.errorWithFlagRaw(TAG, "collectCachedLocalAdItemList checkList.isEmpty()", false);
      return adItemLst;
    }
    HashMap<String, List<AdItem>> cacheAdItemLst = romCache.getCache();
    for (AdId adId : checkList)
    {
      // getCode is the key into the item maps; ids with no entry or an empty list add nothing.
      List<AdItem> adItemList = cacheAdItemLst.get(adId.getCode());
      if (adItemList != null && adItemList.size() > 0)
      {
        for (AdItem adItem : adItemList)
        {
          // One item without a native ad stops the walk: the stored cache time is reset and only
          // the items gathered before it are returned.
          if (adItem != null && adItem.getNativeAd() != null)
          {
            if (!adItemLst.contains(adItem))
            {
              adItemLst.add(adItem);
            }
          }
          else
          {
            romCache.resetCacheTime();
            return adItemLst;
          }
        }
      }
    }
    LogC.infoWithFlag(TAG, "collectCachedLocalAdItemList adItemLst.size : " + adItemLst.size(), false);
    return adItemLst;
  }

  /* 注意：此方法必须在 LIST_LOCK 同步块内执行，包含队列的集合类非线程安全 */
  public final ArrayList<AdItem> collectLocalAdItemList(ArrayList<AdId> checkList)
  {
    LogC.infoWithFlag(TAG, "collectLocalAdItemList", false);
    ArrayList<AdItem> adItemLst = new ArrayList<AdItem>();
    if (checkList == null)
    {
      LogC.errorWithFlagRaw(TAG, "collectLocalAdItemList checkList == null", false);
      return adItemLst;
    }
    if (checkList.isEmpty())
    {
      LogC.errorWithFlagRaw(TAG, "collectLocalAdItemList checkList.isEmpty()", false);
      return adItemLst;
    }
    synchronized (LIST_LOCK)
    {
      for (AdId adId : checkList)
      {
        // Keys holding loadComplete's null placeholder give no items, so ids that loaded with no
        // ads add nothing. Example: ids A and B where A maps to [a1] and B to null yields [a1].
        List<AdItem> adItemList = localAdMap.get(adId.getCode());
        if (adItemList != null && adItemList.size() > 0)
        {
          for (AdItem adItem : adItemList)
          {
            // Dedup by AdItem.equals keeps an item listed under two codes from appearing twice.
            if (!adItemLst.contains(adItem))
            {
              adItemLst.add(adItem);
            }
          }
        }
      }
    }
    LogC.infoWithFlag(TAG, "collectLocalAdItemList adItemLst.size : " + adItemLst.size(), false);
    return adItemLst;
  }

  /* 注意：此方法必须在 LIST_LOCK 同步块内执行，包含队列的集合类非线程安全 */
  public final ArrayList<AdId> collectLocalUnExistAdIdList(ArrayList<AdId> checkList)
  {
    LogC.infoWithFlag(TAG, "collectLocalUnExistAdIdList", false);
    ArrayList<AdId> needRequestList = new ArrayList<AdId>();
    if (checkList == null)
    {
      LogC.errorWithFlagRaw(TAG, "collectLocalUnExistAdIdList checkList == null", false);
      return needRequestList;
    }
    if (checkList.isEmpty())
    {
      LogC.errorWithFlagRaw(TAG, "collectLocalUnExistAdIdList checkList.isEmpty()", false);
      return needRequestList;
    }
    synchronized (LIST_LOCK)
    {
      LogC.infoWithFlag(TAG, "collectLocalUnExistAdIdList adLocalMap.size : " + localAdMap.size(), false);
      for (AdId adId : checkList)
      {
        // Only a missing key counts; a null placeholder from an earlier load counts as loaded, so
        // such an id is not requested again.
        if (!localAdMap.containsKey(adId.getCode()))
        {
          needRequestList.add(adId);
        }
      }
    }
    LogC.infoWithFlag(TAG, "collectLocalUnExistAdIdList needRequestList.size : " + needRequestList.size(), false);
    return needRequestList;
  }

  public final ArrayList<AdId> collectRequestUnExistAdIdList(ArrayList<AdId> checkList)
  {
    LogC.infoWithFlag(TAG, "collectRequestUnExistAdIdList", false);
    ArrayList<AdId> requestUnExistList = new ArrayList<AdId>();
    if (checkList == null)
    {
      LogC.errorWithFlagRaw(TAG, "collectRequestUnExistAdIdList checkList == null", false);
      return requestUnExistList;
    }
    if (checkList.isEmpty())
    {
      LogC.errorWithFlagRaw(TAG, "collectRequestUnExistAdIdList checkList.isEmpty()", false);
      return requestUnExistList;
    }
    /*加锁处理包含队列的集合类非线程安全*/
    synchronized (LIST_LOCK)
    {
      for (AdId adId : checkList)
      {
        // Drops ids already in flight so overlapping loadAd calls do not request the same id
        // twice.
        if (!requestAdIdList.contains(adId))
        {
          requestUnExistList.add(adId);
        }
      }
    }
    LogC.infoWithFlag(TAG,
      "collectRequestUnExistAdIdList needRequest.size: " + requestUnExistList.size(),
      false);
    return requestUnExistList;
  }

  /**
   * True when a registered list has no ids missing from localAdMap, or each still-missing id is in
   * adIdLst, the batch just finished; adIdLst must be non-null once unExsitList has items.
   */
  public final boolean completeRequest(ArrayList<AdId> adIdLst,
                    ArrayList<AdId> unExsitList)
  {
    LogC.infoWithFlag(TAG, "completeRequest", false);
    if (unExsitList == null)
    {
      LogC.errorWithFlagRaw(TAG, "completeRequest unExsitList == null", false);
      return true;
    }
    if (unExsitList.isEmpty())
    {
      LogC.errorWithFlagRaw(TAG, "completeRequest unExsitList.isEmpty()", false);
      return true;
    }
    for (AdId adId : unExsitList)
    {
      if (!adIdLst.contains(adId))
      {
        return false;
      }
    }
    return true;
  }

  /**
   * 广告加载接口，以广告位id，adSlotKey为键加载广告
   *
   * @param adIdLst
   * @param callback
   */
  public void loadAd(ArrayList<AdId> adIdLst,
                int responseAdType,
                INativeLoadCallback callback)
  {
    // With no callback there is nowhere to report, so nothing is loaded.
    if (null == callback)
    {
      LogC.errorWithFlagRaw(TAG, "loadAd callback == null", false);
      return;
    }
    if (adIdLst == null)
    {
      LogC.errorWithFlagRaw(TAG, "loadAd adIdLst == null", false);
      // Null and empty lists are answered at once with no items instead of being ignored.
      callback.onAdItemsLoaded(null, null);
      return;
    }
    if (adIdLst.isEmpty())
    {
      LogC.errorWithFlagRaw(TAG, "loadAd adIdLst.isEmpty", false);
      callback.onAdItemsLoaded(adIdLst, null);
      return;
    }
    LogC.infoWithFlag(TAG, "loadAd adIdLst.size : " + adIdLst.size(), false);

    // 广告Id已经加载成功,返回该广告Id的广告数据
    ArrayList<AdId> requestUnExistList;
    // The whole decision runs under the lock so a loadComplete on a pool thread cannot change
    // localAdMap or requestAdIdList between these checks.
    synchronized (LIST_LOCK)
    { // add lock for list
      ArrayList<AdId> localUnExistList = collectLocalUnExistAdIdList(adIdLst);
      // Every id already has a key in localAdMap: answer from memory with no registration or
      // request. Example: ids [A, B] both loaded get their items at once.
      if (localUnExistList.isEmpty())
      {
        List<AdItem> adItemList = collectLocalAdItemList(adIdLst);
        LogC.infoWithFlag(TAG, "loadAd adItemList.size : " + adItemList.size(), false);
        callback.onAdItemsLoaded(adIdLst, adItemList);
        return;
      }
      else
      {
        // When the ROM cache says expired, the caller gets cached items now and is still
        // registered below, so it may be called again when the load finishes.
        if (romCache.isCacheExpired())
        {
          List<AdItem> cacheAdItemList = collectCachedLocalAdItemList(adIdLst);
          LogC.infoWithFlag(TAG, "load cache Ad adItemList.size : " + cacheAdItemList.size(), false);
          callback.onAdItemsLoaded(adIdLst, cacheAdItemList);
        }
      }
      LogC.infoWithFlag(TAG, "loadAd localUnExistList.size : " + localUnExistList.size(), false);
      // 未加载的广告Id，发送消息请求该广告Id的广告数据
      callbackMap.put(adIdLst, callback);
      // The callback is registered under the full list before in-flight ids are checked, so it is
      // answered when its last id arrives, whichever request brings it.
      requestUnExistList = collectRequestUnExistAdIdList(localUnExistList);
      // All missing ids are already in flight for another call: the caller gets an empty answer
      // now, and because its entry stays in callbackMap it is called again when those requests
      // complete.
      if (requestUnExistList.isEmpty())
      {
        callback.onAdItemsLoaded(adIdLst, null);
        return;
      }
      LogC.infoWithFlag(TAG, "loadAd requestUnExistList before size : " + requestUnExistList.size(), false);
      // Marking the ids in flight inside the lock stops a concurrent loadAd from requesting them
      // too.
      addRequestAdIdList(requestUnExistList);
    }
    LogC.infoWithFlag(TAG, "loadAd requestUnExistList after size : " + requestUnExistList.size(), false);
    // The request starts only after the lock is released.
    requestAds(responseAdType, callback, requestUnExistList);
  }

  /**
   * Banner广告加载完成
   *
   * @param adIdArray
   * @param adMap
   */
  public void loadComplete(final ArrayList<AdId> adIdArray,
                final Map<String, List<INativeAd>> adMap)
  {
    // Merges one batch into localAdMap, then answers the callers whose lists are now complete; a
    // null adMap means the batch got no ads, which still marks its ids as loaded.
    LogC.infoWithFlag(TAG, "loadComplete", false);
    /* 注意：此方法必须在 LIST_LOCK 同步块内执行，包含队列的集合类非线程安全 */
    synchronized (LIST_LOCK)
    {
      if (adIdArray != null)
      {
        LogC.infoWithFlag(TAG, "loadComplete adIdLst.size : " + adIdArray.size(), false);
      }
      else
      {
        LogC.errorWithFlagRaw(TAG, "loadComplete adIdLst == null", false);
        if (pendingCallback != null)
        {
          pendingCallback.onAdItemsLoaded(null, null);
        }
        return;
      }
      // Expects a non-empty list; the first id's type is taken as the type of the whole batch.
      if (adIdArray.get(0) == null)
      {
        LogC.errorWithFlagRaw(TAG, "loadComplete adIdLst.get(0) == null", false);
        if (pendingCallback != null)
        {
          pendingCallback.onAdItemsLoaded(adIdArray, null);
        }
        return;
      }
      int responseAdType = adIdArray.get(0).getType();
      LogC.infoWithFlag(TAG, "loadComplete adLocalMap before size : " + localAdMap.size(), false);
      ArrayList<String> adIdList = new ArrayList<String>();
      for (AdId adId : adIdArray)
      {
        adIdList.add(adId.getCode());
        // Each id of the batch stops counting as in flight whether or not ads came back.
        requestAdIdList.remove(adId);
        // 如果adKey还没添加到广告Map中，先放入空值占位
        if (!localAdMap.containsKey(adId.getCode()))
        {
          // collectLocalUnExistAdIdList treats this placeholder as loaded, so ids without ads are
          // not requested again and do not keep callers waiting.
          localAdMap.put(adId.getCode(), null);
        }
      }
      if (adMap != null)
      {
        LogC.infoWithFlag(TAG, "loadComplete ads.size : " + adMap.size(), false);
        for (Map.Entry<String, List<INativeAd>> adEntry : adMap.entrySet())
        {
          String adKey = adEntry.getKey();
          List<INativeAd> ads = adEntry.getValue();
          // 加载的广告Id对应的数据才放入本地广告集合
          if (adIdList.contains(adKey) && (ads != null) && (!ads.isEmpty()))
          {
            // Each native ad is wrapped in its own AdItem tagged with the batch type, and the new
            // list replaces any earlier one for that code.
            ArrayList<AdItem> adItemList = new ArrayList<AdItem>();
            for (INativeAd nativeAd : ads)
            {
              AdItem adItem = new AdItem();
              adItem.setAdType(responseAdType);
              adItem.setNativeAd(nativeAd);
              adItemList.add(adItem);
            }
            localAdMap.put(adKey, adItemList);
            // 类型为1的广告启动图片缓存
            if (responseAdType == 1)
            {
              // Ids built by requestAds carry type 1, so batches from a successful load reach this
              // sync.
              AdImageCache.getInstance(context).syncCache(adKey, adItemList);
            }
          }
        }
        // Only when the ROM cache is expired and matches localAdMap does the short path run:
        // pendingCallback gets this batch's items and callbackMap is left untouched; otherwise the
        // normal dispatch below runs.
        if (!romCache.isCacheExpired() || !checkCacheAndServerDataSame())
        {
          LogC.infoWithFlag(TAG, "loadComplete adLocalMap after size : " + localAdMap.size(), false);
        }
        else
        {
          LogC.infoWithFlag(TAG, "loadComplete server and cache same ", false);
          if (pendingCallback != null)
          {
            List<AdItem> cacheAdItemList = collectLocalAdItemList(adIdArray);
            LogC.infoWithFlag(TAG, "loadComplete load cache Ad adItemList.size : " + cacheAdItemList.size(), false);
            pendingCallback.onAdItemsLoaded(adIdArray, cacheAdItemList);
          }
          return;
        }
      }
      // 遍历回调集合，如果待加载的广告Id集合所包含的所有广告Id都已加载成功则返回给应用加载完成
      Iterator<Map.Entry<ArrayList<AdId>, INativeLoadCallback>> adMapItr = callbackMap.entrySet()
        .iterator();
      // Callbacks run while LIST_LOCK is held. They are called after this iteration ends, so a
      // callback that calls loadAd on the same thread can put a new key into callbackMap safely.
      HashMap<ArrayList<AdId>, INativeLoadCallback> readyMap = new HashMap<ArrayList<AdId>, INativeLoadCallback>();
      while (adMapItr.hasNext())
      {
        Map.Entry<ArrayList<AdId>, INativeLoadCallback> adItem = adMapItr.next();
        // Example: callbackMap holds [A, B]; batch [A] leaves B missing and not in the batch, so
        // the entry waits; a later batch [B] finds nothing missing and the entry moves to
        // readyMap.
        if (completeRequest(adIdArray, collectLocalUnExistAdIdList(adItem.getKey())))
        {
          readyMap.put(adItem.getKey(), adItem.getValue());
          adMapItr.remove();
        }
      }
      for (Map.Entry<ArrayList<AdId>, INativeLoadCallback> readyItem : readyMap.entrySet())
      {
        // Items are gathered after the whole batch is merged, so each caller receives items for
        // all its ids, including those from earlier batches.
        ArrayList<AdItem> adItemList = collectLocalAdItemList(readyItem.getKey());
        readyItem.getValue()
          .onAdItemsLoaded(readyItem.getKey(), adItemList);
      }
    }
  }

  /**
   * 处理广告图片缓存，并释放过滤管理器的数据
   */
  public void releaseResources()
  {
    AdImageCache.getInstance(context).preloadBitmaps();
    if (filterManager != null)
    {
      filterManager.releaseData();
    }
  }

  /**
   * Loads the ad images of every size requested so far back into the bitmap cache, before the
   * banner shows its ads again.
   */
  public void restore()
  {
    // Same bitmap preload as releaseResources, without touching the filter manager.
    AdImageCache.getInstance(context).preloadBitmaps();
  }

  /**
   * 保存广告图片缓存的状态
   */
  public void persistCacheSizes()
  {
    AdImageCache.getInstance(context)
      .persistPendingSizes();
  }

  /**
   * 广告加载信息
   *
   * @param callback
   * @param requestUnExistList
   */
  public final void requestAds(
    int responseAdType,
    final INativeLoadCallback callback,
    final ArrayList<AdId> requestUnExistList)
  {
    //准备要请求的广告ID
    if (ListUtils.isEmpty(requestUnExistList))
    {
      // With nothing to request, pendingCallback is left unchanged.
      LogC.errorWithFlagRaw(TAG, "loadAd requestUnExistList is null, return", false);
      return;
    }
    // Overwrites the caller of any earlier request still running.
    pendingCallback = callback;

    // A new filter manager for each request; it becomes the one releaseResources frees.
    filterManager = new PpsCommonFilterManager(context, "Home-banner");
    // filterAdIds returns the codes allowed to be requested; a null result filters out every id.
    final List<String> lastAdIdArray = filterManager.filterAdIds(requestUnExistList);
    ArrayList<AdId> filteredOutList = new ArrayList<AdId>();
    for (AdId adId : requestUnExistList)
    {
      // Example: ids A, B, C with A and C allowed puts B here; B is completed at once with no ads,
      // which can already answer callers waiting only on B.
      if (lastAdIdArray == null || !lastAdIdArray.contains(adId.getCode()))
      {
        filteredOutList.add(adId);
      }
    }
    if (!filteredOutList.isEmpty())
    {
      loadComplete(filteredOutList, null);
    }
    // Every id was filtered out, and all of them were already marked loaded by the loadComplete
    // above.
    if (ListUtils.isEmpty(lastAdIdArray))
    {
      LogC.errorWithFlagRaw(TAG, "loadAd lastAdIdArray is null, return", false);
      return;
    }

    ArrayList<AdId> adIdList = new ArrayList<AdId>();
    for (int i = 0; i < lastAdIdArray.size(); i++)
    {
      // Fresh ids of type 1 stand in for the callers' AdId objects, so loadComplete treats the
      // batch as type 1.
      adIdList.add(new AdId(lastAdIdArray.get(i), 1));
    }

    // The loader is built from the allowed codes only, and personalized-ad settings are applied to
    // it before loading.
    NativeAdLoader nativeAdLoader = new NativeAdLoader(context.getApplicationContext(), filterManager.listToStringArray(lastAdIdArray));
    String loggerStr = filterManager.ppsidListToStr(lastAdIdArray);
    new PersonalizedAdSetting().applyAdSettings(context, nativeAdLoader,
      "Home-banner: " + loggerStr);
    final ArrayList<AdId> adIdLst = adIdList;
    IPpsCommonFilterCallback iPpsCommonFilterCallback = new IPpsCommonFilterCallback()
    {
      @Override
      public void onLoadFailed(int errorCode)
      {
        LogC.infoWithFlag(TAG, "onAdFailed fail to load ad, errorCode is:" + errorCode, false);
        // A failed load still completes the batch with no ads, so waiting callers get answered and
        // the ids leave the in-flight list.
        loadComplete(adIdLst, null);
      }

      @Override
      public void onLoadSucceeded(final Map<String, List<INativeAd>> adMap)
      {
        LogC.infoWithFlag(TAG, "onAdsLoaded", false);
        // 在线程池中处理加载结果
        ThreadPoolFactory.executeByType(10010, TAG,
          "onAdsLoaded", new Runnable() {
            @Override
            public void run()
            {
              dispatchLoadComplete(adIdLst, adMap);
            }
          });
      }

      private void dispatchLoadComplete(ArrayList<AdId> idList, Map<String, List<INativeAd>> adMap)
      {
        loadComplete(idList, adMap);
      }
    };

    // responseAdType goes to the filter manager's load, while the type loadComplete sees comes
    // from the ids built above.
    filterManager.loadAd(nativeAdLoader, responseAdType, false, iPpsCommonFilterCallback);
  }
}
