/*
 * Fetches recommended goods for named placements from a remote endpoint and returns them through
 * return values or callbacks. Most paths meet in requestServerResponse, which builds a request
 * from the manager's fields plus device, account and location data. If the extended-service switch
 * is off it returns an empty list instead. Callers set the scene fields with the setters before
 * querying. buildSceneParas stores the current coordinates in latitude/longitude, which
 * queryRecommendGoodsCallback later checks. Results can be cached per placement in config
 * preferences for one day, and a main-looper handler can hold one pending request until a message
 * arrives.
 */
package com.huawei.wallet.recommendgoods;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.site.address.Coordinate;
import com.huawei.pay.storage.sp.UserCenterPreferences;
import com.huawei.pay.storage.sp.WalletConfigPreferences;
import com.huawei.pay.util.common.SystemUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.server.uniwallet.util.NetworkUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.packageinfo.PackageUtil;
import com.huawei.wallet.commonbase.server.config.AddressNameMgr;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.logic.account.AccountManager;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.recommendgoods.server.AppendInfo;
import com.huawei.wallet.recommendgoods.server.GoodsMatchInfo;
import com.huawei.wallet.recommendgoods.server.QueryRecommendGoodsRequest;
import com.huawei.wallet.recommendgoods.server.QueryRecommendGoodsResponse;
import com.huawei.wallet.recommendgoods.server.QueryRecommendGoodsTask;
import com.huawei.wallet.recommendgoods.server.SceneParas;
import com.huawei.wallet.util.CommonUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;
import com.huawei.wallet.utils.HarmonyOSBuildUtil;
import com.huawei.wallet.utils.StringUtil;
import com.huawei.wallet.utils.device.PhoneDeviceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommendGoodsManager {
    /**
     * Prefix of each cache key, with the placement name appended: placement "P1" is stored under
     * "RecommendGoodsP1".
     */
    public static final String BUNDLE_NAME = "RecommendGoods";

    /**
     * Field names inside the cached JSON object: the serialized goods list and the save time in
     * epoch milliseconds.
     */
    public static final String CACHE_INFO = "CACHE_INFO";

    public static final String CACHE_VALIDATE_TIME = "CACHE_VALIDATE_TIME";

    public static final String CACHE_VERSION = "CACHE_VERSION";

    public static final int TWO_SECOND = 1;

    /**
     * 24 * 3600 * 1000 = 86,400,000; it is compared with a difference of System.currentTimeMillis
     * values, so a cached entry stays valid for one day.
     */
    public static final int VALUE_DAY_HAVE_SECOND = 24 * 3600 * 1000;

    public static final String TAG = "RecommendGoodsManager";

    /**
     * The scene fields below are copied into every request's SceneParas, so a value set for one
     * query stays in place for later queries on the same manager.
     */
    public String cardType = "";

    public Context context;

    public String carrierName;

    public String issuerId = "";

    public String passTypeId = "";

    public String provinceName;

    /**
     * Both start at 0 and are overwritten by each buildSceneParas call;
     * queryRecommendGoodsCallback treats a value of 0 or less as "no location yet".
     */
    public double latitude = 0;

    public double longitude = 0;

    /**
     * Created on first need by queryRecommendGoodsCallback and reused after that; it holds at most
     * one pending request.
     */
    public LocationHandler locationHandler;

    public String ysfAuthStatus = "";

    public String cplc;

    public String productCode;

    /**
     * Keeps the manager, placements and callback of one deferred query; each message it receives
     * runs that query on the thread pool.
     */
    public static class LocationHandler extends Handler {

        public RecommendGoodsManager manager;

        public List<String> placeNames;

        public QueryRecommendGoodsCallBack callback;

        /**
         * Bound to the main looper, so handleMessage runs on the UI thread whichever thread
         * created the handler.
         */
        public LocationHandler() {
            super(Looper.getMainLooper());
        }

        /**
         * Synchronized with setPending and handleMessage so all three fields change together; a
         * message that arrives after this call finds a null manager and is dropped.
         */
        public synchronized void clearPending() {
            this.manager = null;
            this.placeNames = null;
            this.callback = null;
        }

        public synchronized void setPending(RecommendGoodsManager manager, List<String> placeNames,
                        QueryRecommendGoodsCallBack callback) {
            this.manager = manager;
            this.placeNames = placeNames;
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogC.infoWithFlag(TAG, "LocationHandler msg = " + msg.what, false);
            RecommendGoodsManager pendingManager;
            List<String> pendingNames;
            QueryRecommendGoodsCallBack pendingCallback;
            // The fields are copied under the lock and the dispatch happens outside it, so a
            // concurrent clearPending cannot null them part-way through.
            synchronized (this) {
                pendingManager = this.manager;
                pendingNames = this.placeNames;
                pendingCallback = this.callback;
            }
            if (pendingManager == null) {
                LogC.errorWithFlag(TAG, "RecommendGoodsManager manager is null", false);
                return;
            }
            RecommendGoodsManager.dispatchQueryServerAsync(pendingManager, pendingNames, pendingCallback);
        }
    }

    public RecommendGoodsManager(Context context) {
        this.context = context;
    }

    /**
     * Static bridge so the static nested handler can start the asynchronous query without holding
     * an implicit outer reference.
     */
    public static void dispatchQueryServerAsync(RecommendGoodsManager recommendGoodsManager, List<String> placeNames,
        QueryRecommendGoodsCallBack callback) {
        recommendGoodsManager.queryServerAsync(placeNames, callback);
    }

    /**
     * Clears only the pending request; the handler object is kept, so later deferred queries reuse
     * it.
     */
    public void releaseLocationHandler() {
        if (this.locationHandler != null) {
            this.locationHandler.clearPending();
        }
    }

    /**
     * Clears the pending slot only if it still holds this exact callback (compared by reference),
     * so a newer request stored by a later call is not discarded; clearPending locks the same
     * monitor again, which Java allows.
     */
    private void releasePendingFor(QueryRecommendGoodsCallBack callBack) {
        LocationHandler handler = this.locationHandler;
        if (handler != null) {
            synchronized (handler) {
                if (handler.callback == callBack) {
                    handler.clearPending();
                }
            }
        }
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * Overwrites any earlier entry for the placement with the list serialized by Gson and the
     * current time; if the JSON put fails, whatever fields were added are still saved.
     */
    public void cacheGoodsInfo(String placeId, List<GoodsMatchInfo> goodsList) {
        Gson gson = new Gson();
        String mGoodInfoStr = gson.toJson(goodsList);
        JSONObject object = new JSONObject();
        try {
            object.put(CACHE_VALIDATE_TIME, System.currentTimeMillis());
            object.put(CACHE_INFO, mGoodInfoStr);
        } catch (JSONException e) {
            LogC.error(TAG, "setGoodInfoCache JSONException");
        }
        WalletConfigPreferences.getInstance(this.context).saveConfigValue(BUNDLE_NAME + placeId,
            object.toString(), 1);
    }

    public void setIssuerId(String issuerId2) {
        this.issuerId = issuerId2;
    }

    public void setPassTypeId(String passTypeId2) {
        this.passTypeId = passTypeId2;
    }

    public void setProvinceAndCarrier(String provinceName2, String carrierName2) {
        this.provinceName = provinceName2;
        this.carrierName = carrierName2;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setYsfAuthStatus(String ysfAuthStatus2) {
        this.ysfAuthStatus = ysfAuthStatus2;
    }

    /**
     * Carries the generic type List<GoodsMatchInfo> at runtime so Gson can rebuild the list from
     * the cached JSON.
     */
    public static class GoodsMatchInfoTypeToken extends TypeToken<List<GoodsMatchInfo>> {
        private GoodsMatchInfoTypeToken() {
        }
    }

    public List<GoodsMatchInfo> queryGoodsMatchesFromServer(List<String> placeNames) {
        return requestServerResponse(placeNames).getGoodsMatchInfo();
    }

    /**
     * Builds the language tag from the default locale as lowercase language, "_", uppercase
     * country; for language "zh" and country "CN" it gives "zh_CN", and a locale without a country
     * gives "zh_".
     */
    public final AppendInfo buildAppendInfo() {
        AppendInfo appendInfo = new AppendInfo();
        Locale locale = Locale.getDefault();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(locale.getLanguage().toLowerCase(Locale.getDefault()));
        stringBuilder.append("_");
        stringBuilder.append(locale.getCountry().toUpperCase(Locale.getDefault()));
        appendInfo.setLanguage(stringBuilder.toString());
        return appendInfo;
    }

    public final QueryRecommendGoodsRequest buildQueryRequest(List<String> placeNames) {
        QueryRecommendGoodsRequest request = new QueryRecommendGoodsRequest();
        // Service-token auth is requested only when an account is logged in.
        if (AccountManager.getInstance().isAccountLogin(this.context)) {
            request.setIsNeedServiceTokenAuth(true);
        } else {
            request.setIsNeedServiceTokenAuth(false);
        }
        request.setPlaceNames(placeNames);
        boolean isAllowRecommend = UserCenterPreferences.getInstance(this.context)
            .getBoolean("personalRecommendationSwitch", true);
        request.setAllowRecommend(isAllowRecommend);
        request.setUserId(AccountManager.getInstance().getUserId2());
        // Falls back to the global context when the manager was built with a null context, because
        // buildSceneParas calls methods on its context argument.
        Context tmpContext = this.context;
        if (tmpContext == null) {
            tmpContext = BaseCommonContext.getContext();
        }
        SceneParas sceneParas = buildSceneParas(tmpContext);
        request.setSceneParas(sceneParas);
        request.setAppendInfo(buildAppendInfo());
        return request;
    }

    /**
     * Besides building the parameters, this stores the current coordinate in latitude/longitude,
     * the values queryRecommendGoodsCallback checks before deciding to defer a query.
     */
    public final SceneParas buildSceneParas(Context context2) {
        String userId2 = AccountManager.getInstance().getUserId2();
        Coordinate coordinate = RecommendGoodsUtil.getCurrentCoordinate(context2);
        this.latitude = coordinate.getLat();
        this.longitude = coordinate.getLng();
        String cityCode2 = WalletHmsLocationManager.getInstance().getCityCode2();
        String appName = context2.getPackageName();
        String deviceId = PhoneDeviceUtil.getUdidValue(context2);
        String phoneBrand = Build.MANUFACTURER;
        String phoneModel = Build.MODEL;
        String osVersion = SystemUtil.getEmuiVersion();
        String networkType = NetworkUtil.getNetworkTypeName(context2);
        SceneParas sceneParas = new SceneParas();
        sceneParas.setHwUserId(userId2);
        sceneParas.setLongitude(String.valueOf(this.longitude));
        sceneParas.setLatitude(String.valueOf(this.latitude));
        sceneParas.setCityId(cityCode2);
        sceneParas.setAppName(appName);
        sceneParas.setClientVersion(String.valueOf(PackageUtil.getVersionCode(context2)));
        sceneParas.setDeviceId(deviceId);
        sceneParas.setPhoneBrand(phoneBrand);
        sceneParas.setPhoneModel(phoneModel);
        sceneParas.setOsVersion(osVersion);
        // The OS type is one of two fixed labels, chosen by the HarmonyOSBuildUtil check.
        sceneParas.setOsType(HarmonyOSBuildUtil.isHarmonyOs() ? "Harmony" : "Android");
        sceneParas.setNetworkType(networkType);
        sceneParas.setProvinceName(this.provinceName);
        sceneParas.setCarrierName(this.carrierName);
        boolean isPersonalRecommendation = UserCenterPreferences.getInstance(context2)
            .getBoolean("personalRecommendationSwitch", true);
        sceneParas.setPersonalizedRecommend(isPersonalRecommendation);
        sceneParas.setVisitor(!AccountManager.getInstance().isAccountLogin(context2));
        sceneParas.setTerminalSupportHuaweiPay(CommonUtil.isDeviceUnsupported());
        sceneParas.setCardType(this.cardType);
        sceneParas.setIssuerId(this.issuerId);
        sceneParas.setPassTypeId(this.passTypeId);
        sceneParas.setYsfAuthStatus(this.ysfAuthStatus);
        sceneParas.setCplc(this.cplc);
        sceneParas.setProductCode(this.productCode);
        sceneParas.setVipUser(isVipUser());
        return sceneParas;
    }

    /**
     * Returns the cached list for a placement, or an empty list when the entry is older than one
     * day or cannot be read.
     */
    public List<GoodsMatchInfo> getCachedGoodsInfo(String placeId) {
        List<GoodsMatchInfo> tmpGoodInfo;
        long cacheValidateTime = 0;
        String cachedInfo = "";
        WalletConfigPreferences preferences = WalletConfigPreferences.getInstance(this.context);
        StringBuilder builder = new StringBuilder();
        builder.append(BUNDLE_NAME);
        builder.append(placeId);
        // A missing entry reads as the default "", which JSONObject rejects with JSONException;
        // cacheValidateTime then stays 0, and the expiry test below treats the entry as expired.
        try {
            JSONObject object = new JSONObject(preferences.getConfigValue(builder.toString(), "", 1));
            cacheValidateTime = object.getLong(CACHE_VALIDATE_TIME);
            cachedInfo = object.getString(CACHE_INFO);
        } catch (JSONException e) {
            LogC.error(TAG, "setGoodInfoCache JSONException");
        }
        // Example: saved at time T and read at T + 86,400,001 ms is expired, while a read at T +
        // 86,400,000 ms still uses the cache.
        boolean isExpired = System.currentTimeMillis() - cacheValidateTime > ((long) VALUE_DAY_HAVE_SECOND);
        if (isExpired) {
            tmpGoodInfo = new ArrayList<>();
        } else {
            tmpGoodInfo = (List) new Gson().fromJson(cachedInfo, new GoodsMatchInfoTypeToken().getType());
        }
        return tmpGoodInfo;
    }

    /**
     * Returns true when at least one package named in the local dictionary entry is installed; an
     * empty entry or a null context gives false.
     */
    public boolean isVipUser() {
        boolean tmpFlag = false;
        String tmpPackageName = GetDicUtil.getDicFromLocal("recommend_goods_filter_rule",
            "huawei_application", "");
        if (StringUtil.isEmpty(tmpPackageName, true) || this.context == null) {
            LogC.info(TAG, "isVipUser return false");
            return false;
        }
        // The entry is a "|"-separated package list: "a.b|c.d" is checked as "a.b" and then "c.d",
        // and the loop stops at the first installed one.
        String[] packages = tmpPackageName.split("\\|");
        int length = packages.length;

        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            String packagename = packages[i];
            if (PackageUtil.isPackageInstalled(this.context, packagename)) {
                tmpFlag = true;
                break;
            }
            i++;
        }
        String tag = TAG;
        LogC.info(tag, "isVipUser " + tmpFlag);
        return tmpFlag;
    }

    /**
     * Runs the request on the calling thread and overwrites the cache even when the result is
     * empty.
     */
    public final void queryGoodsFromServerAndCache(String placeName, QueryRecommendGoodsCallBack callBack) {
        LogC.info(TAG, "queryGoodsInfoFromCacheAndServer by server");
        List<String> placeNames = new ArrayList<>();
        placeNames.add(placeName);
        List<GoodsMatchInfo> tmpServerGoods = requestServerResponse(placeNames).getGoodsMatchInfo();
        cacheGoodsInfo(placeName, tmpServerGoods);
        if (callBack != null) {
            callBack.onGoodsLoaded(tmpServerGoods);
        }
    }

    public final void queryGoodsForSinglePlace(String placeName, QueryRecommendGoodsCallBack callBack) {
        List<String> placeNames = new ArrayList<>();
        placeNames.add(placeName);
        queryGoodsListAsync(placeNames, callBack);
    }

    /**
     * Cache-first lookup. A non-empty, unexpired cache with a callback is delivered at once on the
     * caller's thread. Otherwise the server is queried on the thread pool and the cache is
     * refreshed; the server is not contacted on a cache hit.
     */
    public void queryGoodsWithCache(final String placeName, final QueryRecommendGoodsCallBack callBack) {
        List<GoodsMatchInfo> cachedGoods = getCachedGoodsInfo(placeName);
        if (ListUtils.isEmpty(cachedGoods) || callBack == null) {
            ThreadPoolFactory.execute(10010, TAG, "queryGoodsInfoFromServer",
                new Runnable() {
                    public void run() {
                        RecommendGoodsManager.this.queryGoodsFromServerAndCache(placeName, callBack);
                    }
                });
            return;
        }
        String tag = TAG;
        LogC.info(tag, "queryGoodsInfoFromCacheAndServer by cache");
        callBack.onGoodsLoaded(cachedGoods);
    }

    /**
     * Takes two thread-pool hops: this task calls queryGoodsForSinglePlace, which schedules the
     * real request as another task.
     */
    public void queryGoodsFromServerAsync(final String placeName, final QueryRecommendGoodsCallBack callBack) {
        ThreadPoolFactory.execute(10010, TAG, "queryGoodsInfoFromServer",
            new Runnable() {
                public void run() {
                    RecommendGoodsManager.this.queryGoodsForSinglePlace(placeName, callBack);
                }
            });
    }

    /**
     * The callback is invoked on a pool thread and must not be null, because deliverServerResult
     * calls it directly.
     */
    public void queryGoodsListAsync(final List<String> placeNames, final QueryRecommendGoodsCallBack callBack) {
        ThreadPoolFactory.execute(10010, TAG, "queryGoodsInfoFromServer",
            new Runnable() {
                public void run() {
                    RecommendGoodsManager.this.deliverServerResult(placeNames, callBack);
                }
            });
    }

    /**
     * Wraps one placement in a list; the callback rules of queryRecommendGoodsCallback apply.
     */
    public void queryGoodsForPlaceCallback(String placeName, QueryRecommendGoodsCallBack callBack) {
        List<String> placeNames = new ArrayList<>();
        placeNames.add(placeName);
        queryRecommendGoodsCallback(placeNames, callBack);
    }

    public List<GoodsMatchInfo> queryRecommendGoodsSingle(String placeName) {
        List<String> placeNames = new ArrayList<>();
        placeNames.add(placeName);
        return queryRecommendGoods(placeNames);
    }

    /**
     * Synchronous request: returns null for a null list, an empty list when RecommendGoodsUtil
     * rules out the query, and otherwise the server's goods list.
     */
    public List<GoodsMatchInfo> queryRecommendGoods(List<String> placeNames) {
        if (placeNames == null) {
            LogC.info(TAG, "queryRecommendGoods placeNames is null");
            return null;
        }
        String tag = TAG;
        StringBuilder builder = new StringBuilder();
        builder.append("queryRecommendGoods start， placeNames = ");
        builder.append(Arrays.toString(placeNames.toArray()));
        LogC.infoWithFlag(tag, builder.toString(), false);
        ArrayList<GoodsMatchInfo> queryResult = new ArrayList<>();
        boolean isCanQueryRecommendGoods = RecommendGoodsUtil.isNeedQueryRecommendGoods(this.context);
        if (!isCanQueryRecommendGoods) {
            LogC.error(TAG, "queryRecommendGoods isCanQueryRecommendGoods = false");
            return queryResult;
        }
        return requestServerResponse(placeNames).getGoodsMatchInfo();
    }

    /**
     * callBack must be non-null; it is called directly on the empty and disallowed paths.
     */
    public void queryRecommendGoodsCallback(List<String> placeNames, final QueryRecommendGoodsCallBack callBack) {
        ArrayList<GoodsMatchInfo> queryResult = new ArrayList<>();
        // A null or empty placement list is answered at once with an empty result, on the caller's
        // thread.
        if (ListUtils.isEmpty(placeNames)) {
            LogC.info(TAG, "queryRecommendGoodsCallback placeNames is null");
            callBack.onGoodsLoaded(queryResult);
            return;
        }
        String tag = TAG;
        StringBuilder builder = new StringBuilder();
        builder.append("queryRecommendGoodsCallback start，placeNames = ");
        builder.append(Arrays.toString(placeNames.toArray()));
        LogC.infoWithFlag(tag, builder.toString(), false);
        boolean isCanQueryRecommendGoods = RecommendGoodsUtil.isNeedQueryRecommendGoods(this.context);
        if (!isCanQueryRecommendGoods) {
            LogC.error(TAG, "queryRecommendGoodsCallback isCanQueryRecommendGoods = false");
            callBack.onGoodsLoaded(queryResult);
        } else if (this.longitude <= 0.0d || this.latitude <= 0.0d) {
            if (this.locationHandler == null) {
                this.locationHandler = new LocationHandler();
            }
            // Replaces any request already parked; only the most recent manager, list and callback
            // are run when a message reaches the handler.
            this.locationHandler.setPending(this, placeNames, callBack);
            LogC.info(TAG, "queryRecommendGoodsCallback refresh location");
        } else {
            LogC.info(TAG, "queryRecommendGoodsCallback queryServerAsync use first location");
            // When the query finishes, deliverServerResultAndRelease clears the parked slot if it
            // still holds this callback.
            queryServerAsync(placeNames, callBack);
        }
    }

    /**
     * Hands the caller the full response, including return code and description, instead of only
     * the goods list.
     */
    public void queryRspFromServerAsync(final List<String> placeNames, final QueryGoodsRspCallBack callback) {
        ThreadPoolFactory.execute(10010, TAG, "queryRspFromServer",
            new Runnable() {
                public void run() {
                    RecommendGoodsManager.this.deliverRawResponse(placeNames, callback);
                }
            });
    }

    /**
     * Always returns a response object: the pre-filled empty list is returned when the extended
     * service is off, and otherwise the task's response.
     */
    public final QueryRecommendGoodsResponse requestServerResponse(List<String> placeNames) {
        QueryRecommendGoodsResponse response = new QueryRecommendGoodsResponse();
        response.setGoodsMatchInfo(new ArrayList<>());
        boolean isExtendServiceOpen = ExtendServiceUtil.getInstance(this.context)
            .isExtendServiceOpen();
        if (!isExtendServiceOpen) {
            LogC.info(TAG, "extendService closed, don't query server, return empty list.");
            return response;
        }
        // Building the request also refreshes latitude/longitude through buildSceneParas.
        QueryRecommendGoodsRequest request = buildQueryRequest(placeNames);
        String url = AddressNameMgr.getInstance().getRestfulAddress("api/v1/client/queryProductPlacement",
            "VirtualCard", null, this.context);
        QueryRecommendGoodsTask task = new QueryRecommendGoodsTask(this.context, url);
        QueryRecommendGoodsResponse mQueryRecommendGoodsResponse = task.processTask(request);
        String tag = TAG;
        StringBuilder builder = new StringBuilder();
        builder.append("queryServer returnCode = ");
        builder.append(mQueryRecommendGoodsResponse.getReturnCode());
        builder.append(", returnDesc = ");
        builder.append(mQueryRecommendGoodsResponse.getReturnDesc());
        LogC.info(tag, builder.toString());
        return mQueryRecommendGoodsResponse;
    }

    public final void queryServerAsync(final List<String> placeNames, final QueryRecommendGoodsCallBack callBack) {
        ThreadPoolFactory.execute(10010, TAG, "queryServerAsync",
            new Runnable() {
                public void run() {
                    RecommendGoodsManager.this.deliverServerResultAndRelease(placeNames, callBack);
                }
            });
    }

    public final void deliverServerResult(List<String> placeNames, QueryRecommendGoodsCallBack callBack) {
        callBack.onGoodsLoaded(requestServerResponse(placeNames).getGoodsMatchInfo());
    }

    /**
     * The callback runs before the slot is released, so a callback that queues a new deferred
     * request with the same callback object has that request cleared too.
     */
    public final void deliverServerResultAndRelease(List<String> placeNames, QueryRecommendGoodsCallBack callBack) {
        callBack.onGoodsLoaded(requestServerResponse(placeNames).getGoodsMatchInfo());
        releasePendingFor(callBack);
    }

    public final void deliverRawResponse(List<String> placeNames, QueryGoodsRspCallBack callback) {
        callback.onResponse(requestServerResponse(placeNames));
    }

    // Other names callers use for the members above.
    public List<GoodsMatchInfo> queryGoodsInfo(List<String> placeNames) {
        // Each alias has the same null and empty-result behavior as queryRecommendGoods.
        return queryRecommendGoods(placeNames);
    }

    public List<GoodsMatchInfo> queryGoodsMatchInfo(List<String> placeNames) {
        return queryRecommendGoods(placeNames);
    }
}
