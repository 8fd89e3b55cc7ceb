/*
 * Resolves and caches metro station details for transit card transactions. Station info for a city
 * code and station ID is first looked up in the "station" SharedPreferences file. If it is not
 * there, it is fetched from the cloud, and good server results are written back under a
 * cityCode+stationId key. A second path locates the device and searches for a nearby subway site
 * to fill in the station name, city name and region, then either reports the result to the server
 * or hands it to the registered StationInfoCallback, depending on isShowByCard. It also caches
 * per-issuer siteCfg switches parsed from the card database and station-ID dictionary lookups, and
 * exposes the preferences file that SwipeRecordReport reuses.
 */
package com.huawei.wallet.transportationcard.function.record;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.dbmanager.WalletCardInfoDBManager;
import com.huawei.nfc.carrera.logic.util.Hianalytics.BaseHianalyticsUtil;
import com.huawei.nfc.carrera.server.card.model.TransactionsStationInfo;
import com.huawei.nfc.carrera.server.card.request.QueryStationInfoRequest;
import com.huawei.nfc.carrera.server.card.request.ReportStationInfoRequest;
import com.huawei.nfc.carrera.server.card.response.QueryStationInfoResponse;
import com.huawei.nfc.carrera.server.card.response.QueryTransCardIssuerExtraResponse;
import com.huawei.nfc.carrera.server.card.response.ReportStationInfoResponse;
import com.huawei.nfc.carrera.ui.bus.util.CollectPersonalAdapter;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.site.SiteManager;
import com.huawei.pay.logic.site.address.Site;
import com.huawei.pay.logic.site.nearbysearch.NearbySearchCallBack;
import com.huawei.pay.logic.site.nearbysearch.NearbySearchRequest;
import com.huawei.pay.logic.site.nearbysearch.NearbySearchResponse;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.base.callback.WalletResultCallBack;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.utils.RecordCloudServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The single INSTANCE holds every cached value, so the preferences handle, the siteCfg cache, the
 * latch and the callback are shared by all callers in the process.
 */
public enum StationInfoManager {
    INSTANCE;

    private static final String KEY_GET_STATION_NAME_LOG = "get_station_name";
    private static final String POI_SEARCH_METRO_TYPE = "150500";
    /**
     * Radius passed to the nearby subway search in searchSubway.
     */
    private static final int POI_SEARCH_RADIUS = 200;
    /**
     * Separates fields in both the preference key (cityCode+stationId) and the stored value
     * (name+city+region+language); reading splits on the escaped form "\\+".
     */
    private static final String SP_STATION_INFO_DELIMITER = "+";
    private static final String STATION_ID_DIC_NAME = "transportation_station_id";
    /**
     * Matches the station suffix literal with any run of '(' before it and ')' after it, so
     * splitting a site name on it leaves the bare station name in the first piece.
     */
    private static final String STATION_NAME_SPLIT_REGEX = "\\(*地铁站\\)*";
    /**
     * One file holds cached station info, station-ID dictionary entries and the entry/exit states
     * written by SwipeRecordReport.
     */
    private static final String STATION_SP_FILE_NAME = "station";
    private static final String TAG = "StationInfoManager";
    private final Context mContext = BaseCommonContext.getContext();
    private SharedPreferences mSharedPreferences;
    /**
     * Starts with a count of 1. resetStationDone replaces the object rather than resetting it, so
     * a caller holding the old reference still waits on the old latch.
     */
    private CountDownLatch stationDone = new CountDownLatch(1);
    /**
     * Receives located station info only when isShowByCard is false; while it is null, those
     * results are dropped.
     */
    private StationInfoCallback stationInfoCallback;
    /**
     * Caches parsed siteCfg per issuer ID. Only successful parses are stored, so a missing or
     * invalid config is read from the database again on every call.
     */
    private final Map<String, SiteCfgSwitch> siteCfgSwitchMap = new HashMap();

    /**
     * Server fallback for one station: wraps stationId in a one-element list. On returnCode 0 with
     * a non-empty list it takes only the first entry, saves it, then passes it on; any other
     * response gives callback.onResult(null).
     */
    private void queryStationInfoFromServer(String cityCode, String stationId, final WalletResultCallBack<TransactionsStationInfo> callback) {
        QueryStationInfoRequest request = new QueryStationInfoRequest();
        request.setCityCode(cityCode);
        List<String> stations = new ArrayList<>();
        stations.add(stationId);
        request.setStations(stations);
        RecordCloudServer.queryStationInfo2(this.mContext, request, new WalletResultCallBack<QueryStationInfoResponse>() {
            public void onResult(QueryStationInfoResponse queryStationInfoResponse) {
                LogC.info("StationInfoManager", "query station info finished, returnCode = " + queryStationInfoResponse.returnCode);
                List<TransactionsStationInfo> stationInfo = queryStationInfoResponse.getStationInfo();
                if (queryStationInfoResponse.returnCode != 0 || ListUtils.isEmpty(stationInfo)) {
                    LogC.info("StationInfoManager", "query station from server failed");
                    callback.onResult(null);
                    return;
                }
                TransactionsStationInfo stationInfo2 = stationInfo.get(0);
                LogC.info("StationInfoManager", "query station info success.");
                // Saved before the callback so a later queryStationInfoFromSp for the same city
                // and station finds it.
                StationInfoManager.this.saveStationInfoToSp(stationInfo2);
                callback.onResult(stationInfo2);
            }
        });
    }

    /**
     * Null or empty lists are ignored. Each entry is saved on its own, so one with missing fields
     * is skipped without stopping the rest.
     */
    private void saveStationInfoToSp(List<TransactionsStationInfo> stationInfoList) {
        if (!ListUtils.isEmpty(stationInfoList)) {
            for (TransactionsStationInfo stationInfo : stationInfoList) {
                saveStationInfoToSp(stationInfo);
            }
        }
    }

    private void saveStationInfoToSp(TransactionsStationInfo stationInfo) {
        String cityCode = stationInfo.getCityCode();
        String stationId = stationInfo.getStationId();
        String stationName = stationInfo.getStationName();
        // An entry needs a city code, station ID and name. For example, city "021" and station
        // "0101" give the key "021+0101" and a value like "Name+City+CN+zh". StringBuilder writes
        // a null city name, region or language as the text "null".
        if (!TextUtils.isEmpty(cityCode) && !TextUtils.isEmpty(stationId) && !TextUtils.isEmpty(stationName)) {
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append(cityCode);
            keyBuilder.append(SP_STATION_INFO_DELIMITER);
            keyBuilder.append(stationId);
            String key = keyBuilder.toString();
            StringBuilder valueBuilder = new StringBuilder();
            valueBuilder.append(stationName);
            valueBuilder.append(SP_STATION_INFO_DELIMITER);
            valueBuilder.append(stationInfo.getCityName());
            valueBuilder.append(SP_STATION_INFO_DELIMITER);
            valueBuilder.append(stationInfo.getRegion());
            valueBuilder.append(SP_STATION_INFO_DELIMITER);
            valueBuilder.append(stationInfo.getLanguage());
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            getSharedPreferences().edit().putString(key, valueBuilder.toString()).apply();
        }
    }

    /**
     * Batch variant: sends the whole stations list for one city and handles the reply in
     * handleQueryStationInfoListResponse.
     */
    public void queryStationInfoFromServer(String cityCode, List<String> stations, final WalletResultCallBack<List<TransactionsStationInfo>> cb) {
        QueryStationInfoRequest request = new QueryStationInfoRequest();
        request.setCityCode(cityCode);
        request.setStations(stations);
        RecordCloudServer.queryStationInfo2(this.mContext, request, response -> handleQueryStationInfoListResponse(cb, response));
    }

    /**
     * Unlike the single-station path, the full list goes to the callback first and is cached
     * afterwards. A non-zero returnCode or an empty list gives null and caches nothing.
     */
    private void handleQueryStationInfoListResponse(WalletResultCallBack cb, QueryStationInfoResponse queryStationInfoResponse) {
        LogC.info("StationInfoManager", "query station info finished, returnCode = " + queryStationInfoResponse.returnCode);
        List<TransactionsStationInfo> stationInfo = queryStationInfoResponse.getStationInfo();
        if (queryStationInfoResponse.returnCode != 0 || ListUtils.isEmpty(stationInfo)) {
            LogC.info("StationInfoManager", "query station from server failed");
            cb.onResult(null);
            return;
        }
        cb.onResult(stationInfo);
        saveStationInfoToSp(stationInfo);
    }

    /**
     * Final step of every located-station path. When isShowByCard is true, no callback fires; the
     * result was already reported if a name was found. Otherwise the registered callback, if any,
     * receives the possibly partly filled stationInfo.
     */
    private void callbackLocationResult(boolean isShowByCard, TransactionsStationInfo stationInfo) {
        if (!isShowByCard) {
            StationInfoCallback stationInfoCallback2 = this.stationInfoCallback;
            if (stationInfoCallback2 != null) {
                stationInfoCallback2.onStationInfo(stationInfo);
            }
        }
    }

    /**
     * Returns the cached switch for issuerId if present. Otherwise it reads the issuer's "siteCfg"
     * extras from the card database, parses the first entry's value as JSON and caches it. It
     * returns null when no extra exists, the value is empty or the JSON does not parse.
     */
    private SiteCfgSwitch getSiteCfgSwitch(String issuerId) {
        if (this.siteCfgSwitchMap.containsKey(issuerId)) {
            return this.siteCfgSwitchMap.get(issuerId);
        }
        List<QueryTransCardIssuerExtraResponse.IssuerExtra> issuerExtras = WalletCardInfoDBManager.getInstance(BaseCommonContext.getContext()).getIssuerExtras(issuerId, "siteCfg");
        if (issuerExtras == null || issuerExtras.isEmpty()) {
            LogC.info("StationInfoManager", "getSiteCfgSwitch...no siteCfg value");
            return null;
        }
        String cfgValue = issuerExtras.get(0).getValue();
        LogC.debug("StationInfoManager", "getSiteCfgSwitch...siteCfg =" + cfgValue);
        if (TextUtils.isEmpty(cfgValue)) {
            return null;
        }
        try {
            SiteCfgSwitch siteCfgSwitch = new SiteCfgSwitch(new JSONObject(cfgValue));
            this.siteCfgSwitchMap.put(issuerId, siteCfgSwitch);
            return siteCfgSwitch;
        } catch (JSONException e) {
            LogC.e("StationInfoManager", "getSiteCfgSwitch...parse json error");
            return null;
        }
    }

    /**
     * Server callback for reportStationInfo that only logs whether returnCode was 0; nothing is
     * retried or stored.
     */
    public static class ReportStationInfoCallback implements WalletResultCallBack<ReportStationInfoResponse> {
        private ReportStationInfoCallback() {
        }

        @Override
        public void onResult(ReportStationInfoResponse response) {
            if (response.returnCode == 0) {
                LogC.info("StationInfoManager", "report station info success");
            } else {
                LogC.info("StationInfoManager", "report station info failed");
            }
        }
    }

    /**
     * Copies the located station's six fields into a report request. searchSubway calls this only
     * when a station name was found and isShowByCard is true.
     */
    private void reportStationInfo(TransactionsStationInfo stationInfo) {
        ReportStationInfoRequest request = new ReportStationInfoRequest();
        request.setCityCode(stationInfo.getCityCode());
        request.setCityName(stationInfo.getCityName());
        request.setRegion(stationInfo.getRegion());
        request.setStationId(stationInfo.getStationId());
        request.setStationName(stationInfo.getStationName());
        request.setLanguage(stationInfo.getLanguage());
        RecordCloudServer.reportStationInfo2(this.mContext, request, new ReportStationInfoCallback());
    }

    /**
     * Searches for SUBWAY sites within POI_SEARCH_RADIUS of the location last stored in
     * WalletHmsLocationManager, so it runs only after a successful location request. Only the
     * first returned site is used.
     */
    private void searchSubway(final TransactionsStationInfo stationInfo, final boolean isShowByCard) {
        NearbySearchRequest request = new NearbySearchRequest(WalletHmsLocationManager.getInstance().getLatitude(), WalletHmsLocationManager.getInstance().getLongitude());
        request.setPoiType("SUBWAY");
        request.setRadius(POI_SEARCH_RADIUS);
        SiteManager.getInstance().searchNearbyAsync("StationInfoManager", request, new NearbySearchCallBack() {
            @Override
            public void onSuccess(NearbySearchResponse nearbySearchResponse) {
                List<Site> poiList = nearbySearchResponse.getSiteList();
                // With no sites, stationInfo goes on unchanged, with only the region set by the
                // location step.
                if (poiList == null || poiList.size() <= 0) {
                    StationInfoManager.this.callbackLocationResult(isShowByCard, stationInfo);
                    return;
                }
                Site site = poiList.get(0);
                String stationName = StationInfoManager.this.extractStationName(site.getName());
                LogC.info("StationInfoManager", "get station name success");
                BaseHianalyticsUtil.reportLogImmediately(StationInfoManager.KEY_GET_STATION_NAME_LOG, "get station name success, station = " + stationName);
                // An empty extracted name leaves stationInfo unnamed and unreported, but the
                // callback step below still runs.
                if (!TextUtils.isEmpty(stationName)) {
                    stationInfo.setStationName(stationName);
                    // The city name comes from the site address's sub-administrative area, not
                    // from the cached server data.
                    stationInfo.setCityName(site.getAddress().getSubAdminArea());
                    if (isShowByCard) {
                        StationInfoManager.this.reportStationInfo(stationInfo);
                    }
                }
                StationInfoManager.this.callbackLocationResult(isShowByCard, stationInfo);
            }

            @Override
            public void onFailed() {
                // A failed search still ends in callbackLocationResult, so a listener gets the
                // unfilled stationInfo rather than nothing.
                StationInfoManager.this.callbackLocationResult(isShowByCard, stationInfo);
            }
        });
    }

    /**
     * Returns the text before the first suffix match, e.g. "Foo(suffix)" gives "Foo". A name with
     * no suffix is returned whole. A name that is only the suffix splits into an empty array,
     * because Java drops trailing empty strings, and so returns "".
     */
    public String extractStationName(String poiName) {
        if (TextUtils.isEmpty(poiName)) {
            return "";
        }
        String[] subStr = poiName.split(STATION_NAME_SPLIT_REGEX);
        if (subStr.length > 0) {
            return subStr[0];
        }
        return "";
    }

    /**
     * Opens the "station" file once and reuses the handle; SwipeRecordReport reads and writes its
     * entry/exit states through it.
     */
    public SharedPreferences getSharedPreferences() {
        if (this.mSharedPreferences == null) {
            this.mSharedPreferences = this.mContext.getSharedPreferences(STATION_SP_FILE_NAME, Context.MODE_PRIVATE);
        }
        return this.mSharedPreferences;
    }

    /**
     * Returns whichever latch is current; after resetStationDone this is a new object.
     */
    public CountDownLatch getStationDone() {
        return this.stationDone;
    }

    /**
     * Fills stationInfo in place. It requests a location; on success it records the country as the
     * region and continues to searchSubway. On failure it logs the city code and station ID and
     * goes straight to callbackLocationResult. A null stationInfo does nothing, so no callback
     * fires.
     */
    public void getStationInfo(final TransactionsStationInfo stationInfo, final boolean isShowByCard) {
        if (stationInfo != null) {
            WalletHmsLocationManager.getInstance().requestLocation(this.mContext, "StationInfoManager", true, new WalletLocationCallBack() {
                @Override
                public void onFail(int errorCode) {
                    LogC.e("StationInfoManager", "requestLocation fail code = " + errorCode);
                    BaseHianalyticsUtil.reportLogImmediately(StationInfoManager.KEY_GET_STATION_NAME_LOG, "location failed, cityCode = " + stationInfo.getCityCode() + ", stationId = " + stationInfo.getStationId());
                    StationInfoManager.this.callbackLocationResult(isShowByCard, stationInfo);
                }

                @Override
                public void onSuccess() {
                    LogC.info("StationInfoManager", "requestLocation success");
                    // The fine location is collected before the nearby search uses the same
                    // coordinates.
                    CollectPersonalAdapter.collectFineLocation(WalletHmsLocationManager.getInstance().getLatitude(), WalletHmsLocationManager.getInstance().getLongitude());
                    BaseHianalyticsUtil.reportLogImmediately(StationInfoManager.KEY_GET_STATION_NAME_LOG, "location success");
                    stationInfo.setRegion(WalletHmsLocationManager.getInstance().getCountry2());
                    StationInfoManager.this.searchSubway(stationInfo, isShowByCard);
                }
            });
        }
    }

    /**
     * False when the issuer has no usable siteCfg; otherwise the switch decides, given the
     * application context.
     */
    public boolean isSupportStationShown(String issuerId) {
        SiteCfgSwitch siteCfgSwitch = getSiteCfgSwitch(issuerId);
        if (siteCfgSwitch == null) {
            return false;
        }
        return siteCfgSwitch.getSwitchValue(BaseCommonContext.getContext());
    }

    /**
     * False when the issuer has no usable siteCfg; otherwise the parsed switch's transTypeFromHci
     * value is returned.
     */
    public boolean isTransTypeFromHci(String issuerId) {
        SiteCfgSwitch siteCfgSwitch = getSiteCfgSwitch(issuerId);
        if (siteCfgSwitch == null) {
            return false;
        }
        return siteCfgSwitch.getTransTypeFromHci();
    }

    /**
     * Looks up stationDicKey in the station preferences first, then in the
     * transportation_station_id dictionary. Only non-empty dictionary results are cached, so a
     * miss asks the dictionary again next time. Whatever the dictionary returns is passed back
     * unchanged.
     */
    public String queryStationIdAnalysis(String stationDicKey) {
        String dicStationId = getSharedPreferences().getString(stationDicKey, "");
        if (!TextUtils.isEmpty(dicStationId)) {
            return dicStationId;
        }
        String dicStationId2 = GetDicUtil.getDicDataSync(STATION_ID_DIC_NAME, stationDicKey);
        if (!TextUtils.isEmpty(dicStationId2)) {
            LogC.info("StationInfoManager", "save station id analysis to sp");
            SharedPreferences.Editor editor = getSharedPreferences().edit();
            editor.putString(stationDicKey, dicStationId2);
            editor.apply();
        }
        return dicStationId2;
    }

    /**
     * On a preference hit the callback runs at once on the caller's thread; on a miss the call is
     * handed to queryStationInfoFromServer.
     */
    public void queryStationInfo(String cityCode, String stationId, WalletResultCallBack<TransactionsStationInfo> callback) {
        TransactionsStationInfo stationInfo = queryStationInfoFromSp(cityCode, stationId);
        if (stationInfo != null) {
            callback.onResult(stationInfo);
        } else {
            queryStationInfoFromServer(cityCode, stationId, callback);
        }
    }

    /**
     * Rebuilds station info from the cityCode+stationId entry and fills only name, city name,
     * region and language; city code and station ID are not set on the result. It returns null on
     * an empty input, a missing entry or fewer than four '+'-separated parts. A value ending in an
     * empty language, such as "A+B+C+", splits into three parts and so reads as missing.
     */
    public TransactionsStationInfo queryStationInfoFromSp(String cityCode, String stationId) {
        if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(stationId)) {
            return null;
        }
        StringBuilder keyBuilder = new StringBuilder();
        keyBuilder.append(cityCode);
        keyBuilder.append(SP_STATION_INFO_DELIMITER);
        keyBuilder.append(stationId);
        String spStationInfo = getSharedPreferences().getString(keyBuilder.toString(), "");
        if (TextUtils.isEmpty(spStationInfo)) {
            LogC.info("StationInfoManager", "no local station info");
            return null;
        }
        String[] stationValue = spStationInfo.split("\\+");
        if (stationValue.length < 4) {
            return null;
        }
        TransactionsStationInfo transactionsStationInfo = new TransactionsStationInfo();
        transactionsStationInfo.setStationName(stationValue[0]);
        transactionsStationInfo.setCityName(stationValue[1]);
        transactionsStationInfo.setRegion(stationValue[2]);
        transactionsStationInfo.setLanguage(stationValue[3]);
        return transactionsStationInfo;
    }

    /**
     * Installs a fresh latch with count 1 for the next wait.
     */
    public void resetStationDone() {
        this.stationDone = new CountDownLatch(1);
    }

    /**
     * Replaces any earlier callback; passing null stops delivery of located results.
     */
    public void setStationInfoCallback(StationInfoCallback callback) {
        this.stationInfoCallback = callback;
    }

    /**
     * Receiver for located station info when isShowByCard is false.
     */
    public interface StationInfoCallback {
        void onStationInfo(TransactionsStationInfo transactionsStationInfo);
    }
}
