/*
 * Loads interstitial ads for a caller. The raw JSON gives slot parameters and a content string
 * whose timestamp feeds delay tracking. After caller app info is added and IPC timings are
 * recorded, an InterstitialAdRequestController requests ads of type 12 for the slot's ad ids. The
 * response built by AdLoadHelper and the loaded flag are then passed to handleRecordsResult.
 * Results reach the IPC callback through InterstitialAdCallback.
 */
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.util.Pair;

import com.huawei.android.hms.ppskit.IPPSResultCallback;
import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.beans.inner.BaseAdReqParam;
import com.huawei.openalliance.ad.ppskit.beans.metadata.DelayInfo;
import com.huawei.openalliance.ad.ppskit.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.ppskit.beans.server.AdContentRsp;
import com.huawei.openalliance.ad.ppskit.handlers.AppConfig2;
import com.huawei.openalliance.ad.ppskit.utils.AdContentHelper;
import com.huawei.openalliance.ad.ppskit.utils.JsonUtils2;
import com.huawei.openalliance.ad.ppskit.utils.TaskExecutor;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReqInterstitialAdCmd extends BaseInterstitialCmd {
    private static final String TAG = "CmdReqInterstitialAd";

    public ReqInterstitialAdCmd() {
        super("interstitial_ad_load");
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void handleRequest(Context context, String callerPkgName, String slotId, String raw, IPPSResultCallback callback) throws JSONException {
        // getString throws JSONException when adSlotParam or content is missing, so both keys are
        // required. sdk_kit_ipc_start_ts is optional and defaults to 0 through optLong.
        JSONObject jsonReq = new JSONObject(raw);
        AdSlotParam sloParam = JsonUtils2.parseObject(jsonReq.getString("adSlotParam"), AdSlotParam.class);
        String content = jsonReq.getString("content");
        BaseAdReqParam baseAdReqParam = JsonUtils2.parseObjectOrNull(content, BaseAdReqParam.class);
        // An unparseable content string gives a timestamp of 0 for the delay record.
        long timeStamp = baseAdReqParam != null ? baseAdReqParam.getTimeStamp() : 0;
        AdLogger.d(TAG, "doRequestAd " + System.currentTimeMillis());
        // App name and flag are set only when the provider returns info for the caller.
        Pair<String, Boolean> appInfo = AppInfoProvider.getAppInfo(context, callerPkgName);
        if (appInfo != null) {
            sloParam.setAppName(appInfo.first);
            sloParam.setAppFlag(appInfo.second.booleanValue());
        }
        AdLoadHelper adLoadHelper = new AdLoadHelper(context);
        DelayInfo delayInfo = adLoadHelper.getDelayInfo();
        recordDelayInfo(delayInfo, timeStamp, jsonReq.optLong("sdk_kit_ipc_start_ts"), processStartTime);
        adLoadHelper.setRequestId(slotId);
        // Caching is on only when the caller's app config enables it and consent is not
        // restricted. The same flag goes to the controller constructor, the request and the
        // response builder.
        boolean needCacheAds = AppConfig2.getInstance(context).isCacheEnabled(callerPkgName) && !ConsentManager2.getInstance(context).isRestricted();
        AdLogger.i(TAG, "doRequestAd, isNeedCacheAds " + needCacheAds);
        InterstitialAdRequestController requestController = new InterstitialAdRequestController(context, new InterstitialAdCallback(callback, this.requestId, delayInfo), needCacheAds);
        requestController.setRequestId(slotId);
        // Ad type 12 is passed here and matches the value logged below. The current time is read
        // just before the call.
        boolean isLoaded = requestController.requestAds(needCacheAds, callerPkgName, sloParam.getAdIds(), 12, System.currentTimeMillis());
        long endTime = System.currentTimeMillis();
        // The response time is stamped after requestAds returns and before the response is built.
        delayInfo.getTimeInfo().setAdRspTime(endTime);
        AdContentRsp buildAdContentRsp = adLoadHelper.buildAdContentRsp(callerPkgName, sloParam, needCacheAds);
        AdLogger.d(TAG, "doRequestAd, ad loaded,adType is " + 12);
        AdLogger.i(TAG, "doRequestAd, request id is " + sloParam.getRequestId());
        requestController.handleRecordsResult(callerPkgName, buildAdContentRsp, sloParam, isLoaded);
    }

    /**
     * Forwards controller results to the IPC callback under the command's request id. Loaded
     * content is also submitted as an AdContentTask to the task executor before the reply.
     */
    public static class InterstitialAdCallback implements InterstitialAdRequestController.InterstitialAdRequestCallback {
        private IPPSResultCallback callback;
        private String requestId;

        public InterstitialAdCallback(IPPSResultCallback callback, String requestId, DelayInfo delayInfo) {
            this.callback = callback;
            this.requestId = requestId;
        }

        @Override // com.huawei.openalliance.ad.ppskit.InterstitialAdRequestController.InterstitialAdRequestCallback
        public void onAdLoaded(Map<String, List<AdContentData>> contentMap) {
            TaskExecutor.submit(new AdContentHelper.AdContentTask(contentMap));
            // Success replies with code 200 and the content map as JSON; onError replies with the
            // given code and an empty body.
            BaseCmd.sendResult(this.callback, this.requestId, 200, JsonUtils2.toJsonString(contentMap));
        }

        @Override // com.huawei.openalliance.ad.ppskit.InterstitialAdRequestController.InterstitialAdRequestCallback
        public void onError(int errorCode) {
            BaseCmd.sendResult(this.callback, this.requestId, errorCode, "");
        }
    }
}
