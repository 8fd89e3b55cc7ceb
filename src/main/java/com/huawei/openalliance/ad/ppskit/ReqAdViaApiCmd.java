/*
 * Serves ad requests made through the API path. The raw JSON supplies the wanted request types, a
 * content string parsed two ways into request parameters, and a data string passed to
 * AdLoadHelper.loadAds. filterAdResponses prunes the loaded response map to the requested types
 * and reports missing types as failures. The result is fed to an ApiAdRequestController whose
 * callback is an ApiAdCallback2. That callback turns controller outcomes into results on the IPC
 * callback and, when ads load, replaces the shared cache maps in BaseApiCmd and may save the ads.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.util.Pair;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.beans.inner.NativeAdReqParam;
import com.huawei.openalliance.ad.ppskit.beans.inner.PlacementAdReqParam;
import com.huawei.openalliance.ad.ppskit.beans.server.AdContentRsp;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReqAdViaApiCmd extends BaseApiCmd {
    private static final String TAG = "CmdReqAdViaApi";

    public ReqAdViaApiCmd() {
        super("reqAdViaApi");
    }

    @Override
    public void handleRequest(Context context, String slotId, String callerPackageName, String raw,
            IPPSResultCallback callback) throws JSONException {
        JSONObject jsonReq = new JSONObject(raw);
        // A missing api_request_types array gives an empty set, which makes filterAdResponses drop
        // every loaded response.
        Set<Integer> requestTypes = parseRequestTypes(jsonReq.optJSONArray("api_request_types"));
        String content = jsonReq.optString("content");
        String dataParam = jsonReq.optString("data");
        Object[] objArr = new Object[1];
        long currentTime = System.currentTimeMillis();
        objArr[0] = Long.valueOf(currentTime);
        AdLogger.d(TAG, "reqAdViaApiAd %d", objArr);
        NativeAdReqParam nativeAdReqParam = JsonUtils2.parseObjectOrNull(
                content, NativeAdReqParam.class);
        PlacementAdReqParam placementAdReqParam = JsonUtils2.parseObjectOrNull(
                content, PlacementAdReqParam.class);
        AdLoadHelper loadHelper = new AdLoadHelper(context);
        BaseApiCmd.clearCache();
        Pair adInfos = loadHelper.loadAds(
                slotId, callerPackageName, dataParam, currentTime, requestTypes);
        boolean needRecord = false;
        // The callback saves ads only when the content parses as a placement request flagged as an
        // API request, or when BaseApiCmd.needRefresh is set.
        if (placementAdReqParam != null && placementAdReqParam.isApiRequest()) {
            needRecord = true;
        }
        // The final false makes onAdsLoaded reply with the splash map rather than the other
        // content map.
        ApiAdCallback2 callback2 = new ApiAdCallback2(context, slotId, callback, this.requestId, needRecord, false);
        BaseAdRequestController requestController = new ApiAdRequestController(context, slotId, callback2);
        // Consent flags are set on the controller only if the content parsed as a native request.
        if (nativeAdReqParam != null) {
            requestController.setAgreed(nativeAdReqParam.isAgreed());
            requestController.setAdAllowed(nativeAdReqParam.isAdAllowed());
            requestController.setPersonalizedAllowed(nativeAdReqParam.isPersonalizedAllowed());
        }
        // The second element of the loaded pair is used as a map from request type to response,
        // and filterAdResponses modifies it in place.
        requestController.onAdContentReceived(filterAdResponses(
                (Map) adInfos.second,
                requestTypes, callback, callback2),
                currentTime
        );
    }

    /**
     * Removes entries whose type was not requested. Then, for each requested type with no
     * response, it reports failure code 499 through the controller callback; for type 60 with a
     * non-null response, it sends that response straight to the IPC callback before the controller
     * sees the map. Example: requested {60, 3} and loaded {60, 7} leaves {60}, sends the type 60
     * response, and reports 499 for type 3.
     */
    private Map<Integer, AdContentRsp> filterAdResponses(Map<Integer, AdContentRsp> map, Set<Integer> set,
            IPPSResultCallback resultCallback, ApiAdRequestController.ApiAdRequestCallback callback) {
        // An explicit iterator is used so that entries can be removed while walking the map.
        Iterator<Map.Entry<Integer, AdContentRsp>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            if (!set.contains(iterator.next().getKey())) {
                iterator.remove();
            }
        }
        for (int i : set) {
            if (!map.containsKey(Integer.valueOf(i))) {
                callback.onFailure(i, 499);
            }
            if (i == 60 && map.get(Integer.valueOf(i)) != null) {
                sendAdRsp(resultCallback, map.get(Integer.valueOf(i)));
            }
        }
        return map;
    }

    private Set<Integer> parseRequestTypes(JSONArray jsonArray) {
        HashSet hashSet = new HashSet();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Non-numeric entries become -1 and duplicates collapse in the set, so [1, 1, "x"]
                // gives {1, -1}.
                hashSet.add(jsonArray.optInt(i, -1));
            }
        }
        return hashSet;
    }

    /**
     * Adapts ApiAdRequestController outcomes to results on the IPC callback under one request id.
     * Each result is the JSON of a Pair whose first element is the ad type.
     */
    public static class ApiAdCallback2 implements ApiAdRequestController.ApiAdRequestCallback {
        private Context context;
        private IPPSResultCallback callback;
        private String slotId;
        private String requestId;
        private boolean needCache;
        private boolean fromApi;

        public ApiAdCallback2(Context context, String slotId, IPPSResultCallback callback, String requestId,
                boolean needCache, boolean isFromApi) {
            this.context = context;
            this.slotId = slotId;
            this.callback = callback;
            this.requestId = requestId;
            this.needCache = needCache;
            this.fromApi = isFromApi;
        }

        @Override // com.huawei.openalliance.ad.ppskit.ApiAdRequestController.ApiAdRequestCallback
        public void onFailure(int type, int errorCode) {
            // The failure payload pairs the type with an empty string, whereas onFailureWithFlag
            // pairs it with the noConfig flag.
            Pair<Integer, String> pair = new Pair<>(type, "");
            BaseCmd.sendResult(this.callback, this.requestId, errorCode, JsonUtils2.toJsonString(pair));
        }

        @Override // com.huawei.openalliance.ad.ppskit.ApiAdRequestController.ApiAdRequestCallback
        public void onFailureWithFlag(int adType, int errcode, boolean noConfig) {
            Pair<Integer, Boolean> data = new Pair<>(adType, noConfig);
            BaseCmd.sendResult(this.callback, this.requestId, errcode, JsonUtils2.toJsonString(data));
        }

        @Override // com.huawei.openalliance.ad.ppskit.ApiAdRequestController.ApiAdRequestCallback
        public void onSuccess(int type, Map<String, List<AdContentData>> content) {
            Pair<Integer, Map<String, List<AdContentData>>> res = new Pair<>(type, content);
            BaseCmd.sendResult(this.callback, this.requestId, 200, JsonUtils2.toJsonString(res));
        }

        @Override // com.huawei.openalliance.ad.ppskit.ApiAdRequestController.ApiAdRequestCallback
        public void onAdsLoaded(Map<String, List<AdContentData>> splashContent, Map<String, List<AdContentData>> content) {
            Pair<Integer, Map<String, List<AdContentData>>> response;
            BaseApiCmd.cachedAds.clear();
            if (splashContent != null) {
                BaseApiCmd.cachedAds.putAll(splashContent);
            }
            BaseApiCmd.cachedAds2.clear();
            if (content != null) {
                BaseApiCmd.cachedAds2.putAll(content);
            }
            if (this.fromApi) {
                response = new Pair<>(60, content);
            } else {
                response = new Pair<>(60, splashContent);
            }
            BaseCmd.sendResult(this.callback, this.requestId, 200, JsonUtils2.toJsonString(response));
            // Saving happens after the reply and resets needRefresh, so a set refresh flag causes
            // one save and is then cleared.
            if (this.needCache || BaseApiCmd.needRefresh) {
                Context context2 = this.context;
                BaseApiCmd.saveAds(
                        context2, this.slotId,
                        AppInfoHelper.getInstance(context2).getPackageName(),
                        splashContent, content);
                BaseApiCmd.needRefresh = false;
            }
        }
    }
}
