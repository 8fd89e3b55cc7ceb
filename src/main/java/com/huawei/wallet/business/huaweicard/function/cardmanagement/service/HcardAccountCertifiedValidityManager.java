/*
 * Process-wide, thread-safe cache of the latest complete certified-validity response for each bank
 * id, held by a holder-pattern singleton. cacheResponse stores a response only when both its
 * about-to-expire flag and its expire time are non-empty. AccountCertifiedValidityTask reads the
 * cache as a fallback and writes complete server replies into it.
 */
package com.huawei.wallet.business.huaweicard.function.cardmanagement.service;

import android.text.TextUtils;

import com.huawei.wallet.business.huaweicard.base.util.LogHuaweiCard;
import com.huawei.wallet.business.huaweicard.function.cardmanagement.response.HcardAccountCertifiedValidityResponse;

import java.util.concurrent.ConcurrentHashMap;

public class HcardAccountCertifiedValidityManager {
    public static final String LOG_TAG = "HcardAccountCertifiedValidityManager";
    public final ConcurrentHashMap<String, HcardAccountCertifiedValidityResponse> responseCache = new ConcurrentHashMap<>();

    /**
     * The JVM initialises Holder on the first getInstance call, and class initialisation is
     * thread-safe, so exactly one instance is created lazily without locking.
     */
    public static class Holder {
        public static final HcardAccountCertifiedValidityManager INSTANCE = new HcardAccountCertifiedValidityManager();

        public static HcardAccountCertifiedValidityManager getInstance() {
            return INSTANCE;
        }
    }

    private HcardAccountCertifiedValidityManager() {
    }

    public static HcardAccountCertifiedValidityManager getInstance() {
        return Holder.getInstance();
    }

    public void cacheResponse(String bankId, HcardAccountCertifiedValidityResponse response) {
        if (response == null) {
            LogHuaweiCard.warn(LOG_TAG, "response is null", false);
        } else if (TextUtils.isEmpty(response.getIsAboutToExpire()) || TextUtils.isEmpty(response.getExpireTime())) {
            LogHuaweiCard.warn(LOG_TAG, "IsAboutToExpire or ExpireTime is empty", false);
        } else {
            // A later response for the same bankId replaces the earlier one. ConcurrentHashMap
            // rejects a null key, so a null bankId throws here.
            this.responseCache.put(bankId, response);
        }
    }

    /**
     * Returns the live map, not a copy, so writes through it skip the null and completeness checks
     * in cacheResponse.
     */
    public ConcurrentHashMap<String, HcardAccountCertifiedValidityResponse> getResponseCache() {
        return this.responseCache;
    }

    /**
     * Returns null when nothing complete has been cached for bankId; a null bankId throws, because
     * ConcurrentHashMap.get rejects null keys.
     */
    public HcardAccountCertifiedValidityResponse getCachedResponse(String bankId) {
        return this.responseCache.get(bankId);
    }
}
