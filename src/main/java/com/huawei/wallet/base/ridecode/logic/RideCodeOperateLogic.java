/*
 * Acts as the process-wide front for ride-code features. A lazily built singleton owns a loader
 * that runs on its own HandlerThread and posts results through a main-looper UIHandler, and most
 * public methods check their callback before handing the work to that loader. It also keeps
 * in-memory caches that the rest of the ride-code code reads: SDK init parameters and hot cities
 * taken from a server dictionary, the SDK city list keyed by city code, QR code lists split into
 * local and other-device entries, and the open id for the current account. initRideSdk,
 * cacheHotCitys and cacheUserId wait on server calls in the calling thread, and cacheSdkCitys runs
 * the first and last of these before asking the SDK for cities.
 */
package com.huawei.wallet.base.ridecode.logic;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.torderix.sdk.qrcode.BwtRideCodeSdk;
import com.torderix.sdk.qrcode.bwtinterface.OnGetCityCallBack;
import com.torderix.sdk.qrcode.entity.CityInfo;
import com.torderix.sdk.qrcode.entity.ServiceListInfo;
import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.cardinfo.callback.QueryBankIssuerInfoCallback;
import com.huawei.nfc.carrera.server.card.impl.CommonCardServer;
import com.huawei.nfc.carrera.server.card.model.RideQRCodeInfo;
import com.huawei.nfc.carrera.server.card.request.GetOpenIdRequest;
import com.huawei.nfc.carrera.server.card.response.GetOpenIdResponse;
import com.huawei.server.uniwallet.request.QueryDicsRequset;
import com.huawei.server.uniwallet.response.DicItem;
import com.huawei.server.uniwallet.response.QueryDicsResponse;
import com.huawei.wallet.base.ridecode.callback.ApplyRideCodeCallback;
import com.huawei.wallet.base.ridecode.callback.ApplyRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.callback.QueryBankCardCallback;
import com.huawei.wallet.base.ridecode.callback.QueryBankUserInfoCallback;
import com.huawei.wallet.base.ridecode.callback.QueryHotCityCallback;
import com.huawei.wallet.base.ridecode.callback.QueryOpenedRideCodeCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeCitysCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeStationListCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideCodeUnfinishedBusinessCallback;
import com.huawei.wallet.base.ridecode.callback.QueryRideQRCodeCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodePushOfflineListener;
import com.huawei.wallet.base.ridecode.callback.RideCodeRepayCallback;
import com.huawei.wallet.base.ridecode.callback.RideCodeUpdateCallback;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RideCodeOperateLogic
{
  /**
   * instanceLock guards singleton creation, qrCodeLock guards every read and write of qrCodeCache,
   * and citysLock guards the refill of sdkCitys in the SDK callback and the copy made in
   * getSdkCitys.
   */
  private static final Object instanceLock = new Object();
  private static final Object qrCodeLock = new Object();
  private static final Object citysLock = new Object();
  /**
   * Volatile so that the unlocked first check in getInstance sees a fully constructed object
   * written by another thread.
   */
  private static volatile RideCodeOperateLogic instance;
  /**
   * These four SDK init parameters start empty and are filled only by parseSdkParams; initRideSdk
   * fetches the dictionary while any one of them is still empty.
   */
  private String appId = "";
  private String apiKey = "";
  private String publicKey = "";
  private String serverHost = "";
  /**
   * Holds at most the two lists stored under "local_qr_codes" and "other_qr_codes", which
   * cacheQRCodes always replaces together.
   */
  private final Map<String, List<RideQRCodeInfo>> qrCodeCache = new HashMap(2);
  
  /**
   * Maps a city code to that city's SDK service list; while it is empty, cacheSdkCitys asks the
   * SDK again.
   */
  private final Map<String, List<ServiceListInfo>> sdkCitys = new HashMap(16);
  /**
   * Stays null until a non-empty dictionary value has been split, so cacheHotCitys queries the
   * server again on each call until then.
   */
  private String[] hotCitys = null;
  private RideCodeLoader loader;
  /**
   * Keys an open id by account user id; cacheUserId clears it before each fetch, so it holds at
   * most one entry.
   */
  private final ConcurrentMap<String, String> userIdCache = new ConcurrentHashMap(1);
  private Context context;
  private List<RideCodePushOfflineListener> offlineListeners = new ArrayList(2);
  
  private RideCodeOperateLogic(Context paramContext)
  {
    // An Activity or Service is swapped for its application context so the long-lived singleton
    // does not keep a short-lived component; any other context is kept as given.
    if (((paramContext instanceof Activity)) || ((paramContext instanceof Service))) {
      this.context = paramContext.getApplicationContext();
    } else {
      this.context = paramContext;
    }
    HandlerThread localHandlerThread = new HandlerThread("RideCode", -8);
    // The thread must be started before getLooper, because a HandlerThread that is not running has
    // no looper to hand to the loader.
    localHandlerThread.start();
    UIHandler localUIHandler = new UIHandler(Looper.getMainLooper());
    this.loader = new RideCodeLoader(paramContext, localHandlerThread.getLooper(), localUIHandler);
  }
  
  /**
   * Only the context from the first call is used; later calls return the existing instance and
   * ignore their argument.
   */
  public static RideCodeOperateLogic getInstance(Context paramContext)
  {
    if (instance == null) {
      synchronized (instanceLock)
      {
        if (instance == null) {
          instance = new RideCodeOperateLogic(paramContext);
        }
      }
    }
    return instance;
  }
  
  public void syncRideCodeInfos()
  {
    if (this.context == null)
    {
      LogC.i("RideCodeOperateLogic", "syncRideCodeInfos context error");
      return;
    }
    // Posted to the loader thread, so the server sync, the SDK city caching and the passenger card
    // query all run off the caller's thread.
    Object localObject = new SyncRideCodeInfosTask(this.context);
    this.loader.post((Runnable)localObject);
  }
  
  /**
   * Returns true at once if the SDK is already initialized, refreshing only its context. Otherwise
   * it uses the cached parameters, first fetching and parsing the "sdk_init_param" dictionary item
   * if any of them is empty. A failed query or an empty item list returns false without calling
   * the SDK. The context and device info are set only after a successful init.
   */
  public boolean initRideSdk()
  {
    if (this.context == null)
    {
      LogC.i("RideCodeOperateLogic", "initRideSdk context error");
      return false;
    }
    BwtRideCodeSdk localBwtRideCodeSdk = BwtRideCodeSdk.getInstance();
    if (localBwtRideCodeSdk.isInit())
    {
      localBwtRideCodeSdk.setContext(this.context);
      LogC.i("RideCodeOperateLogic", "initRideSdk has inited");
      return true;
    }
    boolean bool1;
    if ((TextUtils.isEmpty(this.apiKey)) || (TextUtils.isEmpty(this.appId)) || (TextUtils.isEmpty(this.publicKey)) || (TextUtils.isEmpty(this.serverHost)))
    {
      LogC.i("RideCodeOperateLogic", "initRideSdk start query param");
      QueryDicsRequset localQueryDicsRequset = new QueryDicsRequset();
      localQueryDicsRequset.setDicName("unionpay_ride_code");
      localQueryDicsRequset.setItemName("sdk_init_param");
      Object localObject = this.context;
      localObject = new CommonCardServer((Context)localObject).queryDics(localQueryDicsRequset);
      if (((QueryDicsResponse)localObject).returnCode != 0)
      {
        LogC.i("RideCodeOperateLogic", "initRideSdk, queryDic fail");
        return false;
      }
      localObject = ((QueryDicsResponse)localObject).getDicItems();
      // Only the first dictionary item is read; a null first item is treated the same as an empty
      // list.
      if ((ListUtils.isEmpty((List)localObject)) || (((List)localObject).get(0) == null))
      {
        LogC.i("RideCodeOperateLogic", "initRideSdk getDicItems size error", false);
        return false;
      }
      parseSdkParams(((DicItem)((List)localObject).get(0)).getValue());
      bool1 = localBwtRideCodeSdk.initRideSdk(this.context, this.appId, this.apiKey, this.publicKey, this.serverHost, false, false);
    }
    else
    {
      bool1 = localBwtRideCodeSdk.initRideSdk(this.context, this.appId, this.apiKey, this.publicKey, this.serverHost, false, false);
    }
    LogC.i("RideCodeOperateLogic", "RideSDK init: " + bool1);
    if (bool1)
    {
      localBwtRideCodeSdk.setContext(this.context);
      localBwtRideCodeSdk.setDeviceInfo("", "", "", "", "", "", "", "");
    }
    return bool1;
  }
  
  /**
   * Reads up to four string keys from the JSON value. A missing key keeps the field's earlier
   * value, and an empty input changes nothing. A JSONException is logged, and any fields assigned
   * before it keep their new values.
   */
  private void parseSdkParams(String paramString)
  {
    if (!TextUtils.isEmpty(paramString)) {
      try
      {
        JSONObject localJSONObject = new JSONObject(paramString);
        if (localJSONObject.has("appId")) {
          this.appId = localJSONObject.getString("appId");
        }
        if (localJSONObject.has("apiKey")) {
          this.apiKey = localJSONObject.optString("apiKey");
        }
        if (localJSONObject.has("publicKey")) {
          this.publicKey = localJSONObject.getString("publicKey");
        }
        if (localJSONObject.has("serverHost")) {
          this.serverHost = localJSONObject.getString("serverHost");
        }
      }
      catch (JSONException localJSONException)
      {
        LogC.e("RideCodeOperateLogic", "initRideSdk json error");
      }
    }
  }
  
  public void registerOfflineListener(RideCodePushOfflineListener paramRideCodePushOfflineListener)
  {
    if (paramRideCodePushOfflineListener != null) {
      // No duplicate check, so a listener registered twice is held twice, and one unregister
      // removes only one of those entries.
      this.offlineListeners.add(paramRideCodePushOfflineListener);
    }
  }
  
  public void unRegisterOffline(RideCodePushOfflineListener paramRideCodePushOfflineListener)
  {
    if (paramRideCodePushOfflineListener != null) {
      this.offlineListeners.remove(paramRideCodePushOfflineListener);
    }
  }
  
  public void notifyOffLine()
  {
    // The loader receives the live listener list itself, not a copy.
    this.loader.notifyOffline(this.offlineListeners);
  }
  
  public void cacheSdkCitys()
  {
    LogC.i("RideCodeOperateLogic", "RideSDK getCitys start");
    // The SDK is asked only while the map is empty. An empty result or a failure leaves the map
    // empty, so a later call (for example, from the next sync task) tries again.
    if (this.sdkCitys.isEmpty())
    {
      if (this.context == null)
      {
        LogC.i("RideCodeOperateLogic", "cacheSdkCitys context error");
        return;
      }
      try
      {
        initRideSdk();
        // The open id fetched here is passed both as the user argument and to the auth callback
        // built by RideCommonUtil.
        String str = cacheUserId();
        BwtRideCodeSdk localBwtRideCodeSdk = BwtRideCodeSdk.getInstance();
        OnGetCityCallBack localOnGetCityCallBack = new OnGetCityCallBack()
        {
          @Override
          public void onSuccess(List<CityInfo> paramAnonymousList)
          {
            if (!ListUtils.isEmpty(paramAnonymousList))
            {
              LogC.i("RideCodeOperateLogic", "RideSDK getCityList success: " + paramAnonymousList.size());
              synchronized (RideCodeOperateLogic.citysLock)
              {
                // The clear and the puts run under citysLock so that getSdkCitys never copies a
                // half-filled map. If two entries share a city code, the later one wins.
                RideCodeOperateLogic.this.sdkCitys.clear();
                for (CityInfo localCityInfo : paramAnonymousList) {
                  RideCodeOperateLogic.this.sdkCitys.put(localCityInfo.getCityCode(), localCityInfo.getServiceList());
                }
              }
            }
          }
          
          @Override
          public void onFail(String paramAnonymousString1, String paramAnonymousString2)
          {
            LogC.i("RideCodeOperateLogic", "RideSDK getCityList failed: " + paramAnonymousString1);
          }
        };
        // The result arrives through the callback, so this method can return before sdkCitys has
        // been filled.
        localBwtRideCodeSdk.getCityList(str, RideCommonUtil.buildAuthCallback(this.context, str), localOnGetCityCallBack);
      }
      catch (RuntimeException localRuntimeException)
      {
        LogC.i("RideCodeOperateLogic", "RideSDK getCityList RuntimeException");
      }
      catch (Exception localException)
      {
        LogC.i("RideCodeOperateLogic", "RideSDK getCityList Exception");
      }
    }
  }
  
  public Map<String, List<ServiceListInfo>> getSdkCitys()
  {
    synchronized (citysLock)
    {
      // Returns a shallow copy, so callers can iterate it without the lock, but the service lists
      // inside are the same objects as those in the cache.
      Map localMap = new HashMap(this.sdkCitys);
      return localMap;
    }
  }
  
  public void applyQRCode(String paramString1, String paramString2, ApplyRideQRCodeCallback paramApplyRideQRCodeCallback)
  {
    if (paramApplyRideQRCodeCallback == null) {
      LogC.i("RideCodeOperateLogic", "applyQRCode callback null");
    }
    this.loader.applyQRCode(paramString1, paramString2, paramApplyRideQRCodeCallback);
  }
  
  public void autoRefreshQRCode(String paramString1, String paramString2, int paramInt, ApplyRideQRCodeCallback paramApplyRideQRCodeCallback)
  {
    if (paramApplyRideQRCodeCallback == null) {
      LogC.i("RideCodeOperateLogic", "applyQRCode callback null");
    }
    // Same path as applyQRCode, with the extra int passed on to the loader's overload.
    this.loader.applyQRCode(paramString1, paramString2, paramInt, paramApplyRideQRCodeCallback);
  }
  
  /**
   * Returns the cached open id for the signed-in account, or an empty string when there is no
   * account, no context, or the fetch fails. On a cache miss it clears the whole cache, requests
   * the "unionpay" open id, and stores a non-empty result under the account id. For example, if
   * A's id is cached and the account becomes B, the lookup misses, A's entry is dropped, and B's
   * id is fetched and stored.
   */
  public String cacheUserId()
  {
    if (TextUtils.isEmpty(NFCAccountManager.getAccountUserId())) {
      return "";
    }
    if (this.context == null)
    {
      LogC.i("RideCodeOperateLogic", "cacheUserId context error");
      return "";
    }
    String str = this.userIdCache.get(NFCAccountManager.getAccountUserId());
    if (TextUtils.isEmpty(str))
    {
      this.userIdCache.clear();
      GetOpenIdResponse localGetOpenIdResponse = new CommonCardServer(this.context).getOpenId(new GetOpenIdRequest("unionpay"));
      // A zero return code with an empty open id counts as failure and caches nothing, so the next
      // call asks the server again.
      if ((localGetOpenIdResponse.returnCode == 0) && (!TextUtils.isEmpty(localGetOpenIdResponse.getOpenId())))
      {
        str = localGetOpenIdResponse.getOpenId();
        this.userIdCache.put(NFCAccountManager.getAccountUserId(), str);
      }
      else
      {
        LogC.i("RideCodeOperateLogic", "cacheUserId error : " + localGetOpenIdResponse.returnCode);
        str = "";
      }
    }
    return str;
  }
  
  public String getAppId()
  {
    return this.appId;
  }
  
  public void getCitys(QueryRideCodeCitysCallback paramQueryRideCodeCitysCallback)
  {
    if (paramQueryRideCodeCitysCallback == null)
    {
      LogC.i("RideCodeOperateLogic", "getCitys callback null");
      return;
    }
    this.loader.queryCitys(paramQueryRideCodeCitysCallback);
  }
  
  public void getDisplayCitys(QueryRideCodeCitysCallback paramQueryRideCodeCitysCallback)
  {
    if (paramQueryRideCodeCitysCallback == null)
    {
      LogC.i("RideCodeOperateLogic", "getDisplayCitys callback null");
      return;
    }
    this.loader.queryDisplayCitys(paramQueryRideCodeCitysCallback);
  }
  
  public void getHotCitys(QueryHotCityCallback paramQueryHotCityCallback)
  {
    if (paramQueryHotCityCallback == null)
    {
      LogC.i("RideCodeOperateLogic", "getHotCitys callback null");
      return;
    }
    this.loader.queryHotCitys(paramQueryHotCityCallback);
  }
  
  public void getOpenedRideCodes(QueryOpenedRideCodeCallback paramQueryOpenedRideCodeCallback)
  {
    if (paramQueryOpenedRideCodeCallback == null)
    {
      LogC.i("RideCodeOperateLogic", "getLocalOpenedRideCodes callback null");
      return;
    }
    this.loader.queryOpenedRideCode(paramQueryOpenedRideCodeCallback);
  }
  
  public void getBankCards(QueryBankCardCallback paramQueryBankCardCallback)
  {
    if (paramQueryBankCardCallback == null)
    {
      LogC.i("RideCodeOperateLogic", "getBankCards callback null");
      return;
    }
    this.loader.queryBankCards(paramQueryBankCardCallback);
  }
  
  public void getBankCardIssueInfo(String paramString, QueryBankIssuerInfoCallback paramQueryBankIssuerInfoCallback)
  {
    if (paramQueryBankIssuerInfoCallback == null)
    {
      LogC.i("RideCodeOperateLogic", "getBankIssuer callback null");
      return;
    }
    // The issuer query is passed to the loader along with the string argument, which the loader
    // uses as it sees fit.
    this.loader.queryBackIssuerInfo(paramString, paramQueryBankIssuerInfoCallback);
  }
  
  public void getBankCardUserInfo(QueryBankUserInfoCallback paramQueryBankUserInfoCallback)
  {
    if (paramQueryBankUserInfoCallback == null)
    {
      LogC.i("RideCodeOperateLogic", "getBankCardUserInfo callback null");
      return;
    }
    this.loader.queryBankCardUserInfo(paramQueryBankUserInfoCallback);
  }
  
  public void registerRideCode(String paramString1, String paramString2, String paramString3, String paramString4, String paramString5, ApplyRideCodeCallback paramApplyRideCodeCallback)
  {
    if (paramApplyRideCodeCallback == null)
    {
      LogC.i("RideCodeOperateLogic", "registerRideCode callback null");
      return;
    }
    // The five string arguments are passed to the loader in the same order.
    this.loader.registerRideCode(paramString1, paramString2, paramString3, paramString4, paramString5, paramApplyRideCodeCallback);
  }
  
  public void activateRideCode(String paramString1, String paramString2, ApplyRideCodeCallback paramApplyRideCodeCallback)
  {
    if (paramApplyRideCodeCallback == null)
    {
      LogC.i("RideCodeOperateLogic", "activateRideCode callback null");
      return;
    }
    this.loader.activateRideCodes(paramString1, paramString2, paramApplyRideCodeCallback);
  }
  
  public void getRideQRCodeInfos(QueryRideQRCodeCallback paramQueryRideQRCodeCallback)
  {
    if (paramQueryRideQRCodeCallback == null)
    {
      LogC.i("RideCodeOperateLogic", "getRideQRCodeInfos callback null");
      return;
    }
    this.loader.queryRideQRCodeInfos(paramQueryRideQRCodeCallback);
  }
  
  public void queryStationList(String paramString1, String paramString2, QueryRideCodeStationListCallback paramQueryRideCodeStationListCallback)
  {
    if (paramQueryRideCodeStationListCallback == null)
    {
      LogC.i("RideCodeOperateLogic", "queryStationList callback null");
      return;
    }
    this.loader.queryStationList(paramString1, paramString2, paramQueryRideCodeStationListCallback);
  }
  
  public void updateBankCard(String paramString, RideCodeUpdateCallback paramRideCodeUpdateCallback)
  {
    if (paramRideCodeUpdateCallback == null)
    {
      LogC.i("RideCodeOperateLogic", "updateBankCard callback null");
      return;
    }
    this.loader.updateBankCard(paramString, paramRideCodeUpdateCallback);
  }
  
  public void queryRideCodeUnfinishedBusiness(QueryRideCodeUnfinishedBusinessCallback paramQueryRideCodeUnfinishedBusinessCallback)
  {
    if (paramQueryRideCodeUnfinishedBusinessCallback == null)
    {
      LogC.i("RideCodeOperateLogic", "queryRideCodeUnfinishedBusiness callback is null");
      return;
    }
    this.loader.queryRideCodeUnfinishedBusiness(paramQueryRideCodeUnfinishedBusinessCallback);
  }
  
  public void rideCodeRepay(String paramString, RideCodeRepayCallback paramRideCodeRepayCallback)
  {
    if (paramRideCodeRepayCallback == null) {
      LogC.i("RideCodeOperateLogic", "rideCodeRepay callback is null");
    } else {
      // Behaves like the other delegating methods: a null callback is only logged and nothing is
      // queued.
      this.loader.rideCodeRepay(paramString, paramRideCodeRepayCallback);
    }
  }
  
  /**
   * Replaces both lists only when both are non-null; if either is null the previous cache stays as
   * it was. The lists are stored by reference, and the getters hand out copies.
   */
  public void cacheQRCodes(List<RideQRCodeInfo> paramList1, List<RideQRCodeInfo> paramList2)
  {
    synchronized (qrCodeLock)
    {
      if ((paramList1 != null) && (paramList2 != null))
      {
        this.qrCodeCache.clear();
        this.qrCodeCache.put("local_qr_codes", paramList1);
        this.qrCodeCache.put("other_qr_codes", paramList2);
      }
      return;
    }
  }
  
  /**
   * Returns a new list in every case, empty when nothing has been cached, so callers may change it
   * without touching the cache.
   */
  public List<RideQRCodeInfo> getLocalQRCodes()
  {
    List localList;
    synchronized (qrCodeLock)
    {
      localList = (List)this.qrCodeCache.get("local_qr_codes");
      if (localList == null) {
        return new ArrayList(0);
      }
      return new ArrayList(localList);
    }
  }
  
  /**
   * Returns the hot-city names, or an empty array when there is no context or the dictionary query
   * fails or has no items. The server is asked for "ride_code_hot_city" only while nothing is
   * cached; an empty dictionary value leaves hotCitys unset, so the next call asks again.
   */
  public String[] cacheHotCitys()
  {
    int i = 0;
    if (this.context == null)
    {
      LogC.i("RideCodeOperateLogic", "cacheHotCity context error");
      return new String[0];
    }
    if ((this.hotCitys == null) || (this.hotCitys.length == 0))
    {
      Object localObject1 = new QueryDicsRequset();
      ((QueryDicsRequset)localObject1).setDicName("unionpay_ride_code");
      ((QueryDicsRequset)localObject1).setItemName("ride_code_hot_city");
      Object localObject2 = this.context;
      localObject1 = new CommonCardServer((Context)localObject2).queryDics((QueryDicsRequset)localObject1);
      if (((QueryDicsResponse)localObject1).returnCode != 0)
      {
        LogC.i("RideCodeOperateLogic", "cacheHotCitys, queryDic fail");
        return new String[0];
      }
      localObject2 = ((QueryDicsResponse)localObject1).getDicItems();
      if ((ListUtils.isEmpty((List)localObject2)) || (((List)localObject2).get(0) == null))
      {
        LogC.i("RideCodeOperateLogic", "cacheHotCitys getDicItems size error", false);
        return new String[0];
      }
      localObject1 = ((DicItem)((List)localObject2).get(0)).getValue();
      // the dictionary value holds the hot cities separated by '|'
      if (!TextUtils.isEmpty((CharSequence)localObject1)) {
        // The bar is escaped because split takes a regex, where a bare '|' is alternation.
        // Trailing empty strings are dropped, so "A|B|" gives ["A", "B"].
        this.hotCitys = ((String)localObject1).split("\\|");
      }
    }
    if ((this.hotCitys == null) || (this.hotCitys.length == 0)) {
      return new String[0];
    }
    // The element-by-element copy means callers get their own array and cannot change the cached
    // one.
    int j = this.hotCitys.length;
    String[] arrayOfString = new String[j];
    while (i < j)
    {
      arrayOfString[i] = this.hotCitys[i];
      i += 1;
    }
    return arrayOfString;
  }
  
  public List<RideQRCodeInfo> getOtherDeviceQRCodes()
  {
    List localList;
    synchronized (qrCodeLock)
    {
      // Same copy-on-read rule as getLocalQRCodes, for the "other_qr_codes" entry.
      localList = (List)this.qrCodeCache.get("other_qr_codes");
      if (localList == null) {
        return new ArrayList(0);
      }
      return new ArrayList(localList);
    }
  }
  
  /**
   * Drops only the QR code lists and the cached open id; the SDK parameters, SDK cities and hot
   * cities are kept.
   */
  public void clear()
  {
    synchronized (qrCodeLock)
    {
      this.qrCodeCache.clear();
    }
    this.userIdCache.clear();
  }
  
  public void removeMsg(int paramInt)
  {
    if (this.loader != null) {
      // Removes the loader's pending messages with this what value.
      this.loader.removeMessages(paramInt);
    }
  }
}
