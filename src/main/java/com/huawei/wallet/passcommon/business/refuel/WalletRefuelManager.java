/*
 * Builds the JSON shown on the refuel card, either for the nearest oil station around the device
 * or for one station named in the caller's JSON. One shared instance keeps the dictionary
 * settings, phone number and last coordinates in public fields, which getRefuelInfo fills step by
 * step: availability check, permission check, dictionary load, a location request awaited for up
 * to three seconds, then the nearby-station query. Without location permission it falls back to a
 * lookup by station and provider ID. Each path reports its progress and, on success, the provider
 * ID through ReportUtil.
 */
package com.huawei.wallet.passcommon.business.refuel;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.google.gson.Gson;
import com.huawei.pay.logic.location.WalletHmsLocationManager;
import com.huawei.pay.logic.location.WalletLocationCallBack;
import com.huawei.pay.logic.location.WalletLocationUtil;
import com.huawei.server.dics.GetDicUtil;
import com.huawei.wallet.commonbase.collections.ListUtils;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.customview.refuel.bean.StationBasic;
import com.huawei.wallet.customview.refuel.bean.StationPrice;
import com.huawei.wallet.customview.util.UiUtil;
import com.huawei.wallet.logic.down.BaseCommonContext;
import com.huawei.wallet.passcommon.business.base.WalletApi;
import com.huawei.wallet.passcommon.business.interaction.server.CmdServer;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetNearbyOilStationListRequest;
import com.huawei.wallet.passcommon.business.interaction.server.request.GetRefuelInfoByStationIdRequest;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetNearbyOilStationListResponse;
import com.huawei.wallet.passcommon.business.interaction.server.response.GetRefuelInfoByStationIdResponse;
import com.huawei.wallet.passcommon.business.refuel.model.RefuelFaCardInfo;
import com.huawei.wallet.util.ElderModeUtil;
import com.huawei.wallet.util.PhoneNumberUtil;
import com.huawei.wallet.util.report.ReportUtil;
import com.huawei.wallet.utils.AccountComonUtil;
import com.huawei.wallet.utils.BaseLibUtil;
import com.huawei.wallet.utils.ExtendServiceUtil;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

@RequiresApi(api = Build.VERSION_CODES.N)
public class WalletRefuelManager {
    public static final String TAG = "WalletRefuelManager";

    /**
     * Base deep link; each result appends h5Title, stationId, spId and mainChannel as query
     * parameters, which Uri.Builder encodes.
     */
    public static final String REFUEL_FA_CARD_URI = "wallet://com.huawei.wallet/openwallet"
            + "?action=com.huawei.wallet.refuel.intent.action.REFUEL_FACARD";

    public static final String DIC_NAME = "RefuelDic";
    public static final String FILTER_CONDITION_NAME = "RefuelFilterCondition";

    public Context context;

    /**
     * A reading counts as valid when either coordinate is above this value; see updateLocation.
     */
    public double locationThreshold = 0;

    /**
     * Filled by parseDicJson, updateLocation and getRefuelInfo; they keep their last values
     * between calls, since the manager is a single shared instance.
     */
    public String faCardButtonMsg;
    public String defaultOilCode;
    public String faCardBgImage;
    public String latitude;
    public String longitude;
    public String phoneNumber;
    public String nearbyRadius;

    /**
     * Runs once, when the holder class is first used; it also hands the same context to WalletApi.
     */
    private WalletRefuelManager() {
        context = BaseCommonContext.getInstance().getContext();
        WalletApi.setAppContext(context);
    }

    public static WalletRefuelManager getInstance() {
        return Singleton.instance;
    }

    /**
     * Holder class: the JVM creates the instance on first access to Singleton, and class
     * initialization makes that creation happen only once even with concurrent callers.
     */
    public static class Singleton {
        public static WalletRefuelManager instance = new WalletRefuelManager();
    }

    /**
     * get refuel information from cloud.
     *
     * @return the json of refuel information.
     */
    public String getRefuelInfo(String json) {
        LogC.info(TAG, "getRefuelInfo");
        // The start report is sent with withEvent true, so it also goes to analytics; the failure
        // reports below are log-only.
        reportQueryStatus("query refuel info from fa start", true);

        if (isRefuelUnavailable()) {
            LogC.error(TAG, "check condition failed");
            reportQueryStatus("check condition failed", false);
            return "";
        }

        if (!hasLocationPermission()) {
            LogC.error(TAG, "no permission");
            reportQueryStatus("no permission", false);
            // Without location access the card falls back to the station and provider IDs carried
            // in the request JSON.
            return queryRefuelInfoByStation(json);
        }

        phoneNumber = PhoneNumberUtil.getPhoneNumber(context);

        // Must come before the nearby query, since the dictionary supplies nearbyRadius and
        // defaultOilCode for that request.
        loadDicConfig();

        try {
            // wait up to 3 seconds for the location callback
            CountDownLatch latch = new CountDownLatch(1);
            requestLocation(latch);
            // Both onSuccess and onFail count the latch down, so true means a callback ran, not
            // that a position was found; false means neither ran within 3000 ms.
            boolean res = latch.await(3000, TimeUnit.MILLISECONDS);
            if (!res) {
                LogC.error(TAG, "queryLocation Timeout");
                return "";
            }
        } catch (InterruptedException e) {
            // After an interrupt the flow goes on to updateLocation with whatever coordinates the
            // location manager holds.
            LogC.errorWithFlagRaw(TAG, "involveActivity InterruptedException", false);
        }

        updateLocation();

        // Reads phoneNumber, latitude, longitude, nearbyRadius and defaultOilCode as set by the
        // steps above.
        GetNearbyOilStationListResponse response = queryNearbyStations();

        return buildRefuelInfoJson(response);
    }

    /**
     * On API Q and later it needs fine, coarse and background location plus GPS enabled; below Q,
     * fine location and GPS are enough. Any missing part yields false.
     */
    public final boolean hasLocationPermission() {
        boolean isSuccess = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (BaseLibUtil.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    && BaseLibUtil.isPermissionGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                    && BaseLibUtil.isPermissionGranted(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    && WalletLocationUtil.isGpsEnabled()) {
                isSuccess = true;
            }
        } else {
            if (BaseLibUtil.isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                    && WalletLocationUtil.isGpsEnabled()) {
                isSuccess = true;
            }
        }
        return isSuccess;
    }

    /**
     * True when any one condition blocks the card: child account, isChina2 false, elder mode, a
     * pad device, or the extended service switched off.
     */
    public final boolean isRefuelUnavailable() {
        return AccountComonUtil.isChildAccount()
                || !AccountComonUtil.isChina2()
                || ElderModeUtil.isElderModeActive()
                || UiUtil.isPad(context)
                || !ExtendServiceUtil.getInstance(BaseCommonContext.getAppContext()).isExtendServiceOpen();
    }

    /**
     * Returns an empty string if the server call yields null or a nonzero return code; otherwise
     * the card gets the station price, oil price and name plus a link built from the response's
     * stationId and spId.
     */
    public final String queryRefuelInfoByStation(String json) {
        GetRefuelInfoByStationIdRequest stationRequest = buildStationRequest(json);
        GetRefuelInfoByStationIdResponse stationResponse = queryStationInfo(stationRequest);
        if (stationResponse == null || stationResponse.getReturnCode() != 0) {
            LogC.errorWithFlagRaw(TAG, "queryRefuelInfo failed ", false);
            return "";
        }
        Gson gson = new Gson();
        RefuelFaCardInfo response = new RefuelFaCardInfo();
        response.setOriginValue(stationResponse.getStationPrice());
        response.setDiscountValue(stationResponse.getOilPrice());
        response.setRefuelStationName(stationResponse.getStationName());
        String url = Uri.parse(REFUEL_FA_CARD_URI)
                .buildUpon()
                .appendQueryParameter("h5Title", "false")
                .appendQueryParameter("stationId", stationResponse.getStationId())
                .appendQueryParameter("spId", stationResponse.getSpId())
                .appendQueryParameter("mainChannel", "wallet")
                .toString();
        response.setLinkUrl(url);
        reportQuerySuccess(stationResponse.getSpId());
        return gson.toJson(response);
    }

    /**
     * getString throws JSONException when a key is absent, so a missing stationId leaves both
     * fields unset, while a missing spId leaves only stationId set.
     */
    public final GetRefuelInfoByStationIdRequest buildStationRequest(String json) {
        GetRefuelInfoByStationIdRequest request = new GetRefuelInfoByStationIdRequest();
        try {
            JSONObject jObj = new JSONObject(json);
            request.setStationId(jObj.getString("stationId"));
            request.setSpId(jObj.getString("spId"));
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "buildStationRequest JSONException ", false);
        }
        return request;
    }

    public final void loadDicConfig() {
        String json = GetDicUtil.getDicDataSync(DIC_NAME, FILTER_CONDITION_NAME);
        parseDicJson(json);
    }

    /**
     * An empty string leaves earlier values in place; otherwise optString writes an empty string
     * for any absent key, replacing what was there.
     */
    public final void parseDicJson(String json) {
        if (TextUtils.isEmpty(json)) {
            LogC.error(TAG, "json is empty");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            faCardButtonMsg = jsonObject.optString("faCardButtonMsg");
            defaultOilCode = jsonObject.optString("defaultOilCode");
            faCardBgImage = jsonObject.optString("faCardBgImage");
            nearbyRadius = jsonObject.optString("nearbyRadius");
        } catch (JSONException e) {
            LogC.errorWithFlagRaw(TAG, "parseDicJson JSONException ", false);
        }
    }

    /**
     * Coordinates are kept as strings; for example longitude 116.4 and latitude 39.9 pass since
     * 116.4 > 0 and become "116.4" and "39.9". With both at or below zero the fields keep their
     * previous values.
     */
    public final void updateLocation() {
        double longitude = WalletHmsLocationManager.getInstance().getLongitude();
        double latitude = WalletHmsLocationManager.getInstance().getLatitude();
        if (longitude > locationThreshold || latitude > locationThreshold) {
            this.latitude = String.valueOf(latitude);
            this.longitude = String.valueOf(longitude);
        } else {
            LogC.error(TAG, "getLocation error");
        }
    }

    /**
     * Background and button text are set before any check, so even with no station the result is a
     * non-empty JSON object.
     */
    public final String buildRefuelInfoJson(GetNearbyOilStationListResponse response) {
        Gson gson = new Gson();
        RefuelFaCardInfo refuelFaCardInfo = new RefuelFaCardInfo();
        refuelFaCardInfo.setRefuelBg(faCardBgImage);
        refuelFaCardInfo.setRefuelButtonMsg(faCardButtonMsg);

        if (response == null || ListUtils.isEmpty(response.getStationList())
                || response.getStationList().get(0) == null) {
            LogC.error(TAG, "StationBasicList is null");
            return gson.toJson(refuelFaCardInfo);
        }

        // Only the first station in the list is used.
        StationBasic stationBasic = response.getStationList().get(0);
        Map<String, StationPrice> stationPriceList = response.getPriceMap();
        // Prices are keyed by brand name and station number joined with '#': brand "A" and station
        // "12" give "A#12". Without a matching key the card carries no prices.
        String key = stationBasic.getBrandName() + "#" + stationBasic.getStationNo();
        if (stationPriceList.containsKey(key)) {
            StationPrice stationPrice = stationPriceList.get(key);
            refuelFaCardInfo.setOriginValue(stationPrice.getPriceDate());
            refuelFaCardInfo.setDiscountValue(stationPrice.getStatus());
        }
        refuelFaCardInfo.setRefuelStationName(stationBasic.getStationName());
        // Here stationNo fills stationId and brandName fills spId in the link.
        String url = Uri.parse(REFUEL_FA_CARD_URI)
                .buildUpon()
                .appendQueryParameter("h5Title", "false")
                .appendQueryParameter("stationId", stationBasic.getStationNo())
                .appendQueryParameter("spId", stationBasic.getBrandName())
                .appendQueryParameter("mainChannel", "wallet")
                .toString();
        refuelFaCardInfo.setLinkUrl(url);
        reportQuerySuccess(stationBasic.getBrandName());
        return gson.toJson(refuelFaCardInfo);
    }

    /**
     * The latch is counted down in both callbacks; the coordinates themselves are read later from
     * WalletHmsLocationManager in updateLocation.
     */
    public final void requestLocation(CountDownLatch countDownLatch) {
        WalletHmsLocationManager.getInstance().requestLocation(context, TAG, false, new WalletLocationCallBack() {
            @Override
            public void onSuccess() {
                LogC.info(TAG, "requestLocation success");
                countDownLatch.countDown();
            }

            @Override
            public void onFail(int errorCode) {
                LogC.error(TAG, "requestLocation fail code = " + errorCode);
                // Goes through the static helper with the outer instance and reports log-only,
                // without an analytics event.
                WalletRefuelManager.reportFromCallback(WalletRefuelManager.this,
                        "requestLocation failed errorCode: " + errorCode, false);
                countDownLatch.countDown();
            }
        });
    }

    public final GetNearbyOilStationListResponse queryNearbyStations() {
        CmdServer cmdServer = new CmdServer(context);
        GetNearbyOilStationListRequest request = buildNearbyOilStationRequest();
        return cmdServer.getNearbyOilStationList(request);
    }

    /**
     * Copies the manager's fields as they stand: phone number as keyword, dictionary radius, and
     * defaultOilCode as city code; fields never filled are null.
     */
    public final GetNearbyOilStationListRequest buildNearbyOilStationRequest() {
        GetNearbyOilStationListRequest request = new GetNearbyOilStationListRequest();
        request.setKeyword(phoneNumber);
        request.setLongitude(longitude);
        request.setLatitude(latitude);
        request.setRadius(nearbyRadius);
        request.setCityCode(defaultOilCode);
        return request;
    }

    /**
     * Uses a fresh CmdServer per call; the response may be null, which queryRefuelInfoByStation
     * checks.
     */
    public final GetRefuelInfoByStationIdResponse queryStationInfo(GetRefuelInfoByStationIdRequest request) {
        CmdServer cmdServer = new CmdServer(context);
        return cmdServer.getRefuelInfoByStationId(request);
    }

    public static void reportFromCallback(WalletRefuelManager manager, String msg, boolean withEvent) {
        manager.reportQueryStatus(msg, withEvent);
    }

    /**
     * Every call logs the message; withEvent adds a second report to analytics with the message as
     * parameter "msg".
     */
    public final void reportQueryStatus(String msg, boolean withEvent) {
        ReportUtil.newBuilder("wallet_fa_query_refuel_info")
                .setMessage(msg)
                .report();

        if (withEvent) {
            ReportUtil.newBuilder("wallet_fa_query_refuel_info")
                    .toAnalytics()
                    .setContext(BaseCommonContext.getAppContext())
                    .addParam("msg", msg)
                    .report();
        }
    }

    /**
     * Sends the same spId both as a log message and as an analytics parameter.
     */
    public final void reportQuerySuccess(String spId) {
        ReportUtil.newBuilder("wallet_fa_query_refuel_success")
                .setMessage("refuel info" + " : spId = " + spId)
                .report();
        ReportUtil.newBuilder("wallet_fa_query_refuel_success")
                .toAnalytics()
                .setContext(BaseCommonContext.getAppContext())
                .addParam("spId", spId)
                .report();
    }
}
