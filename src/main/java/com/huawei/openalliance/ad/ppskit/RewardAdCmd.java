/*
 * Handles a reward-ad request by turning the JSON call content into slot and base request
 * parameters and adding the calling app's info. It records timing and then checks cached ads
 * before asking the server, so both results reach the processor together. Outcomes go back to the
 * caller through RewardAdCallback.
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

/**
 * 激励广告请求接口
 */
public class RewardAdCmd extends BaseInterstitialCmd {
    private static final String TAG = "CmdReqRewardAd";

    public RewardAdCmd() {
        super("reqRewardAd");
    }

    @Override
    public void processRequest(Context context, String pkgName,
            String invokeId, final String content,
            final IPPSResultCallback callback) throws JSONException {
        // getString throws JSONException when "adSlotParam" or "content" is missing, and
        // processRequest passes it on; the lenient parse of the base info may give null, which is
        // handled below.
        JSONObject object = new JSONObject(content);
        String slotParam = object.getString("adSlotParam");
        String basicInfo = object.getString("content");
        AdSlotParam adSlot = JsonUtils2.parseObject(slotParam, AdSlotParam.class);
        final BaseAdReqParam baseParam =
                JsonUtils2.parseObjectLenient(basicInfo, BaseAdReqParam.class);
        // Stays 0 when the base info could not be parsed; optLong likewise gives 0 when
        // "sdk_kit_ipc_start_ts" is absent.
        long hostTransTimeStamp = 0L;
        if (baseParam != null) {
            hostTransTimeStamp = baseParam.getHostTransTimeStamp();
        }
        Pair<String, Boolean> appInfo = AppInfoProvider
                .getAppInfo(context, pkgName);
        // App info and its flag are set on the slot only when the provider returns a pair;
        // otherwise the slot keeps what was parsed.
        if (appInfo != null) {
            adSlot.setAppInfo(appInfo.first);
            adSlot.setAppInfoFlag(appInfo.second);
        }
        AdLoadHelper loadHelper = new AdLoadHelper(context);
        DelayInfo delayInfo = loadHelper.getDelayInfo();
        recordDelayInfo(delayInfo, hostTransTimeStamp, object
                        .optLong("sdk_kit_ipc_start_ts"),
                processStartTime);


        loadHelper.setInvokeId(invokeId);

        // Caching is used only when it is enabled for this package and consent is not restricted;
        // this one flag is passed to the processor, the cache load and the server request.
        boolean isNeedCacheAds = AppConfig2.getInstance(context).isCacheAdsEnabled(pkgName)
                && !ConsentManager2.getInstance(context).isRestricted();
        AdLogger.info(TAG, "doRequestAd, isNeedCacheAds " + isNeedCacheAds);
        AwardAdProcessor awardProcessor = new AwardAdProcessor(context,
                new RewardAdCallback(callback,
                requestId, delayInfo), isNeedCacheAds);
        awardProcessor.setRequestId(invokeId);

        // The cache check runs before the network request, and its result goes to parseResponse so
        // the server response can be combined with it.
        boolean checkRet = awardProcessor.loadCachedAds(isNeedCacheAds, pkgName,
                adSlot.getAdIds(), 7, System.currentTimeMillis());

        AdContentRsp rsp = loadHelper.requestAd(pkgName,
                adSlot, isNeedCacheAds);
        // Stamped as soon as requestAd returns and before parsing, so the time covers only the
        // request.
        delayInfo.getTimeInfo().setAdRspTime(System.currentTimeMillis());

        awardProcessor.parseResponse(pkgName, rsp, adSlot, checkRet);
    }

    public static class RewardAdCallback
            implements AwardAdProcessor.AdLoadListener {
        private String requestId;
        private IPPSResultCallback callback;

        public RewardAdCallback(IPPSResultCallback callback, String requestId, DelayInfo d) {
            this.callback = callback;
            this.requestId = requestId;
        }

        @Override
        public void onAdsLoaded(Map<String, List<AdContentData>> contentDatas) {
            // The ad map goes to a background task, and the same map is serialized to JSON as the
            // success payload sent with code 200.
            TaskExecutor.execute(new AdContentHelper.ContentDataTask(contentDatas));
            BaseCmd.notifyResult(callback, requestId,
                    200, JsonUtils2.toJson(contentDatas));
        }

        @Override
        public void onAdFailed(int errorCode) {
            // On failure the processor's error code is passed on with an empty payload.
            BaseCmd.notifyResult(callback, requestId, errorCode, "");
        }
    }
}
