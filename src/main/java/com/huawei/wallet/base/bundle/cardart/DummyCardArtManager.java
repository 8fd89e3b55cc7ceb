/*
 * Logging-only WalletCardArtApi used as the fallback when no real card art service can be loaded.
 * It is also a process-wide singleton that caches the real service, which CardArtCreateAction
 * stores with setCardArtApi and reads with getCardArtApi. Every interface method logs its name and
 * does nothing else. getCardArt returns an empty string, and the other interface methods are void.
 */
package com.huawei.wallet.base.bundle.cardart;

import android.content.Context;

import com.huawei.protocol.WalletCardArtApi;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.List;

/**
 * Card Art Manager
 *
 */
class DummyCardArtManager implements WalletCardArtApi {
    public static final String TAG = DummyCardArtManager.class.getSimpleName();

    /**
     * Null until CardArtCreateAction stores the reflectively loaded service; while it stays null,
     * that action tries the load again on each call.
     */
    public WalletCardArtApi cardArtApi;

    public DummyCardArtManager() {
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    public static volatile DummyCardArtManager instance = null;

    /**
     * Double-checked locking: the first null check avoids taking the lock once the instance
     * exists, and the second check inside the lock stops two threads that both passed the first
     * check from each creating an instance.
     */
    public static DummyCardArtManager getInstance() {
        if (instance == null) {
            synchronized (DummyCardArtManager.class) {
                if (instance == null) {
                    instance = new DummyCardArtManager();
                }
            }
        }
        return instance;
    }

    public WalletCardArtApi getCardArtApi() {
        return cardArtApi;
    }

    /**
     * Not synchronized; a later call replaces the cached service for every caller of
     * getCardArtApi.
     */
    public void setCardArtApi(WalletCardArtApi cardArtApi) {
        this.cardArtApi = cardArtApi;
    }

    @Override
    public String getCardArt(Context context, String cardTypeId) {
        LogC.info(TAG, "getCardArt: ");
        // Returns an empty string rather than null, so callers can use the result without a null
        // check.
        return "";
    }

    @Override
    public void setCardFaceApply(Context context, CardArtApplyParam cardArtApplyParam) {
        LogC.info(TAG, "setCardFaceApply: ");
    }

    @Override
    public void cancelCardArt(Context context, String id, String id1) {
        LogC.info(TAG, "cancelCardArt: ");
    }

    @Override
    public void cancelCardArt(Context context, String id, String cardTypeId, String iccId) {
        LogC.info(TAG, "cancelCardArt: ");
    }

    @Override
    public void dealServiceCardJump(Context context, HashMap<String, String> cardInfo, String cardTypeId) {
        LogC.info(TAG, "dealServiceCardJump: ");
    }

    @Override
    public void deleteBindingRelation(String oldAid, String newAid, String serviceId, String linkAid) {
        LogC.info(TAG, "deleteBindingRelation: ");
    }

    @Override
    public void jumpToFastApp(String appId, String pageInfo) {
        LogC.info(TAG, "jumpToFastApp: ");
    }

    @Override
    public void jumpToCoverDetail(String coverETC, List cardArtList, String url) {
        LogC.info(TAG, "jumpToCoverDetail: ");
    }
}
