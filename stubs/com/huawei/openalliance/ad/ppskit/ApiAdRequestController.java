package com.huawei.openalliance.ad.ppskit;

import android.content.Context;

import com.huawei.openalliance.ad.ppskit.beans.inner.AdContentData;
import com.huawei.openalliance.ad.ppskit.beans.server.AdContentRsp;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad service's handling of ads requested through the API: no ad is served, so
 * each response received fails with 499 (no ad) through the callback.
 */
public class ApiAdRequestController extends BaseAdRequestController {
    /** Answers of an API ad request. */
    public interface ApiAdRequestCallback {
        void onFailure(int type, int errorCode);

        void onFailureWithFlag(int adType, int errcode, boolean noConfig);

        void onSuccess(int type, Map<String, List<AdContentData>> content);

        void onAdsLoaded(Map<String, List<AdContentData>> splashContent, Map<String, List<AdContentData>> content);
    }

    private static final int NO_AD = 499;

    private final String slotId;

    private final ApiAdRequestCallback callback;

    public ApiAdRequestController(Context context, String slotId, ApiAdRequestCallback callback) {
        super(context);
        this.slotId = slotId;
        this.callback = callback;
    }

    @Override
    public void onAdContentReceived(Map<Integer, AdContentRsp> responses, long requestTime) {
        if (responses == null || callback == null) {
            return;
        }
        for (Integer type : responses.keySet()) {
            callback.onFailure(type, NO_AD);
        }
    }
}
