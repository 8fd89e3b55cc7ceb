// Stand-in for the kit's ad loader: ads come from the ad server, which is not rebuilt here, so no request returns an ad.
package com.huawei.openalliance.ad.ppskit;

import android.content.Context;
import android.util.Pair;

import com.huawei.openalliance.ad.ppskit.beans.metadata.DelayInfo;
import com.huawei.openalliance.ad.ppskit.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.ppskit.beans.server.AdContentRsp;
import com.huawei.openalliance.ad.ppskit.db.bean.ContentRecord;
import com.huawei.openalliance.ad.ppskit.handlers.ContentRecordDbHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AdLoadHelper {
    private static final String TAG = "AdLoadHelper";

    private final Context context;
    private final DelayInfo delayInfo = new DelayInfo();
    private String requestId;
    private String invokeId;
    private String sdkVersion;

    public AdLoadHelper(Context context) {
        this.context = context;
    }

    public DelayInfo getDelayInfo() {
        return delayInfo;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setInvokeId(String invokeId) {
        this.invokeId = invokeId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    /** No ad server: null, which callers treat as a failed request. */
    public AdContentRsp requestAd(String packageName, AdSlotParam slotParam, int adType) {
        AdLogger.info(TAG, "request ad type %d for %s: ad service not available", adType, packageName);
        return null;
    }

    public AdContentRsp requestAd(String packageName, AdSlotParam slotParam, boolean needCacheAds) {
        return requestAd(packageName, slotParam, 7);
    }

    public AdContentRsp buildAdContentRsp(String packageName, AdSlotParam slotParam, boolean needCacheAds) {
        return requestAd(packageName, slotParam, 12);
    }

    /** The request id and a map of responses by request type; the map is empty (no ad server). */
    public Pair<String, Map<Integer, AdContentRsp>> loadAds(String slotId, String callerPackageName, String data,
            long requestTime, Set<Integer> requestTypes) {
        AdLogger.info(TAG, "load ads for %s: ad service not available", slotId);
        return new Pair<>(requestId, new HashMap<Integer, AdContentRsp>());
    }

    /**
     * Keeps the ads of an answer: the selector picks the records, each is stored and handed to
     * the record callback (when given). A null answer (no ad server) keeps nothing.
     */
    public void handleResponse(String packageName, AdContentRsp response, AdSlotParam slotParam,
            ContentRecordSelector selector, RecordCallback recordCallback, long requestTime, boolean localMedia) {
        if (response == null || selector == null) {
            AdLogger.info(TAG, "no answer to keep for %s", packageName);
            return;
        }
        ContentDao contentDao = ContentRecordDbHandler.getInstance(context);
        for (ContentRecord record : selector.selectContentRecords(packageName, response, Integer.MAX_VALUE)) {
            record.setUpdateTime(requestTime);
            contentDao.insert(record);
            if (recordCallback != null) {
                recordCallback.onRecordReady(record);
            }
        }
    }
}
