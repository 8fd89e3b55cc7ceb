/*
 * Hands a banner-coupon query result to the listener registered under this callback's cache key.
 * On success or failure it looks the key up in CacheRegistry.sessionMap. If a listener is there,
 * the listener gets the result and its entry is removed. If none is registered, the outcome is
 * kept in CacheRegistry.responseMap under the same key instead.
 */
package com.huawei.petalpay;

import com.huawei.petalpay.checkout.request.bannercoupon.resp.BannerCouponInfoResponse;
import com.huawei.petalpay.checkout.request.base.ErrorMessage;
import com.huawei.petalpay.checkout.request.callback.ResponseCallback;

import java.util.concurrent.ConcurrentHashMap;

public final class BannerCouponCallback implements ResponseCallback {
    /**
     * Key shared by both registry maps; it links this request to its listener entry and to its
     * cached response.
     */
    public final String respCacheKey;

    public BannerCouponCallback(String respCacheKey) {
        this.respCacheKey = respCacheKey;
    }

    @Override
    public void onSuccess(Object response) {
        BannerCouponInfoResponse bannerCouponInfoResponse = (BannerCouponInfoResponse) response;
        PetalPayLogger.logWithTag("BannerCouponRequestManager", "queryBannerInfo onSuccess, cacheKey=" + this.respCacheKey, false);
        ConcurrentHashMap<String, ResponseCallback<BannerCouponInfoResponse>> listenerMap = CacheRegistry.sessionMap;
        ResponseCallback<BannerCouponInfoResponse> listener = listenerMap.get(this.respCacheKey);
        if (listener != null) {
            PetalPayLogger.logWithTag("BannerCouponRequestManager", "queryBannerInfo onSuccess and listener is not null", false);
            listener.onSuccess(bannerCouponInfoResponse);
            // Removing after delivery means a later callback for this key finds no listener and
            // goes to responseMap instead.
            listenerMap.remove(respCacheKey);
        } else {
            PetalPayLogger.logWithTag("BannerCouponRequestManager", "queryBannerInfo onSuccess and listener is null", false);
            CacheRegistry.responseMap.put(this.respCacheKey, bannerCouponInfoResponse);
        }
    }

    @Override
    public void onFailed(ErrorMessage errMsg) {
        String loggableError = "queryBannerInfo onFailed, cacheKey=" + this.respCacheKey + " msg:" + errMsg;
        LogUtil3.logError("BannerCouponRequestManager", loggableError, false);
        ConcurrentHashMap<String, ResponseCallback<BannerCouponInfoResponse>> listenerMap = CacheRegistry.sessionMap;
        final ResponseCallback<BannerCouponInfoResponse> listener = listenerMap.get(this.respCacheKey);
        if (listener != null) {
            PetalPayLogger.logWithTag("BannerCouponRequestManager", "queryBannerInfo onFailed and listener is not null", false);
            listener.onFailed(errMsg);
            listenerMap.remove(respCacheKey);
        } else {
            PetalPayLogger.logWithTag("BannerCouponRequestManager", "queryBannerInfo onFailed and listener is null", false);
            // A failure has no payload, so a new, unfilled response object is cached. The key then
            // has an entry in responseMap just as after a success, and the error detail exists
            // only in the log.
            BannerCouponInfoResponse entity = new BannerCouponInfoResponse();
            CacheRegistry.responseMap.put(this.respCacheKey, entity);
        }
    }
}
