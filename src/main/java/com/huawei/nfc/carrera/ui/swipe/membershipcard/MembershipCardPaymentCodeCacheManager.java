/*
 * Keeps one process-wide map of subsidiary beans keyed by string. The map is created lazily
 * through getInstance and replaced wholesale by setCache. getCache hands out that same live map,
 * so anything a caller changes in it is seen by every other caller.
 */
package com.huawei.nfc.carrera.ui.swipe.membershipcard;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.ui.carddisplay.SwipeMarketSubsidiaryBean;

import java.util.HashMap;
import java.util.Map;

public class MembershipCardPaymentCodeCacheManager {
    private static volatile MembershipCardPaymentCodeCacheManager instance;

    private static final byte[] LOCK = new byte[0];

    private Map<String, SwipeMarketSubsidiaryBean> cache = new HashMap<>();

    private MembershipCardPaymentCodeCacheManager() {
        LogC.i("MembershipCardPaymentCodeCacheManager", "construct");
    }

    public static MembershipCardPaymentCodeCacheManager getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                // Second check inside the lock so that two threads racing past the first check
                // create only one instance; the volatile field makes the finished object visible
                // to other threads.
                if (instance == null) {
                    instance = new MembershipCardPaymentCodeCacheManager();
                }
            }
        }
        return instance;
    }

    public void setCache(Map<String, SwipeMarketSubsidiaryBean> cache) {
        // Copying before clear lets a caller pass back the map from getCache: clearing first would
        // empty the source too and leave the cache empty.
        Map<String, SwipeMarketSubsidiaryBean> copy = new HashMap<>(cache);
        this.cache.clear();
        this.cache.putAll(copy);
    }

    public Map<String, SwipeMarketSubsidiaryBean> getCache() {
        return cache;
    }

}
