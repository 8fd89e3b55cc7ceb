package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.ppskit.beans.server.AdContentRsp;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad service's interstitial ad loading: no ad is served, so nothing is loaded
 * and the callback hears 499 (no ad).
 */
public class InterstitialAdRequestController extends BaseAdRequestController {
    /** Answers of an interstitial ad request. */
    public interface InterstitialAdRequestCallback {
        void onAdLoaded(Map<String, List<AdContentData>> contentMap);

        void onError(int errorCode);
    }

    private static final int NO_AD = 499;

    private final InterstitialAdRequestCallback callback;

    private final boolean needCacheAds;

    public InterstitialAdRequestController(Context context, InterstitialAdRequestCallback callback,
            boolean needCacheAds) {
        super(context);
        this.callback = callback;
        this.needCacheAds = needCacheAds;
    }

    /** Loads cached ads of the slots; none are cached, so false. */
    public boolean requestAds(boolean useCache, String callerPkgName, List<String> adIds, int adType,
            long requestTime) {
        return false;
    }

    public void handleRecordsResult(String callerPkgName, AdContentRsp rsp, AdSlotParam slotParam, boolean loaded) {
        if (callback != null) {
            callback.onError(NO_AD);
        }
    }

    @Override
    public void onAdContentReceived(Map<Integer, AdContentRsp> responses, long requestTime) {
        if (callback != null) {
            callback.onError(NO_AD);
        }
    }
}
