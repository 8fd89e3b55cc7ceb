/*
 * Contract for fetching ad content from the server, building requests, and caching, querying and
 * clearing responses per content id. The single-response request methods each return one
 * AdContentRsp and differ only in which of format, ad count, tag, preload flag or request
 * parameter object they take. requestMultiSlotAds instead answers a whole set of formats at once.
 * Cache writes take a ContentRecordSelector, which turns a response into ContentRecord lists, and
 * a RecordCallback for ready records.
 */
package com.huawei.openalliance.ad.ppskit;

import android.util.Pair;

import com.huawei.openalliance.ad.ppskit.beans.inner.BaseAdReqParam;
import com.huawei.openalliance.ad.ppskit.beans.inner.NativeAdReqParam;
import com.huawei.openalliance.ad.ppskit.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.ppskit.beans.server.AdContentReq;
import com.huawei.openalliance.ad.ppskit.beans.server.AdContentRsp;

import java.util.Map;
import java.util.Set;

public interface AdContentRequester {
    /**
     * Takes a set of Integer formats and returns one String paired with AdContentRsp values in an
     * Integer-keyed map, so several results come back from one call.
     */
    public Pair<String, Map<Integer, AdContentRsp>> requestMultiSlotAds(String fromTag, String locales, String transactionId, long loadTime, Set<Integer> formatSet);
    /**
     * Returns a request object, AdContentReq, rather than a response, built from transaction id,
     * slot, ad count and preload type.
     */
    public AdContentReq buildAdContentReq(String transactionId, AdSlotParam slotParam, int adCount, String preloadType);
    public AdContentRsp requestAdContent(String contentId, AdSlotParam slotParam, int reqAdCount);
    public AdContentRsp requestAdContentWithFormat(String contentId, AdSlotParam slotParam, int format, int reqAdCount);
    public AdContentRsp requestAdContentWithFormatParam(String contentId, AdSlotParam slotParam, int format, int reqAdCount, BaseAdReqParam reqParam);
    public AdContentRsp requestAdContentWithReqParam(String contentId, AdSlotParam slotParam, int reqAdCount, BaseAdReqParam reqParam);
    public AdContentRsp requestNativeAdContent(String contentId, AdSlotParam slotParam, int reqAdCount, NativeAdReqParam nativeAdReqParam);
    public AdContentRsp requestAdContentByTag(String contentId, AdSlotParam slotParam, String fromTag, BaseAdReqParam reqParam);
    public AdContentRsp requestPreloadAdContent(String contentId, AdSlotParam slotParam, boolean previewFlag);
    /**
     * cacheAdContentWithCount takes the same arguments plus an int excludeCount; both carry a
     * start time and a localMedia flag.
     */
    public void cacheAdContent(String contentId, AdContentRsp adContent, AdSlotParam slotParam, ContentRecordSelector recordSelector, RecordCallback recordCallback, long startTime, boolean localMedia);
    public void cacheAdContentWithCount(String contentId, AdContentRsp adContent, AdSlotParam slotParam, ContentRecordSelector recordSelector, RecordCallback recordCallback, long startTime, boolean localMedia, int excludeCount);
    public void saveAdContentRsp(String contentId, AdContentRsp adContent, AdContentCache cache, long timeout);
    public AdContentRsp queryCachedAdContent(String contentId, AdSlotParam slotParam, boolean returnRecord);
    public void clearAdContentByKey(String contentId);
}
