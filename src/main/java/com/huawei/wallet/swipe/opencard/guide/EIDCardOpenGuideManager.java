/*
 * Offers the eID opening guide for a tapped AID and completes task 2 of the caller's
 * MultiCondition. queryOpenCardGuide accepts only two AIDs and, on a pool thread, asks
 * EidRouteService whether eID is available. A result of 0 leads to launchEidCardGuide, which hands
 * a bundle marked KEY_IS_ADD_EID to QueryServiceCardGuideManager. Every other outcome reports null
 * to the callback and completes task 2 directly.
 */
package com.huawei.wallet.swipe.opencard.guide;

import android.app.Activity;
import android.os.Bundle;

import com.huawei.nfc.carrera.logic.Eid.EidRouteService;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.commonbase.thread.ThreadPoolFactory;
import com.huawei.wallet.commonbase.thread.WalletRunnable;
import com.huawei.wallet.utils.MultiCondition;

public class EIDCardOpenGuideManager implements SwipeOpenCardGuideApi {

    private static final String TAG = "EIDCardOpenGuideManager";

    /**
     * Task number completed on the MultiCondition; the access-card manager uses 1.
     */
    private static final int EID_CARD_CONDITION_TYPE = 2;

    private static final Object LOCK = new Object();

    private static volatile EIDCardOpenGuideManager instance = null;

    private Activity mContext;

    private String aid;

    public EIDCardOpenGuideManager(Activity context) {
        mContext = context;
    }

    /**
     * The context is used only when the singleton is first created; later calls return the
     * instance bound to that first Activity, whatever they pass.
     */
    public static EIDCardOpenGuideManager getInstance(Activity context) {
        if (null == instance) {
            synchronized (LOCK) {
                if (null == instance) {
                    instance = new EIDCardOpenGuideManager(context);
                }
            }
        }
        return instance;
    }

    @Override
    public void queryOpenCardGuide(String aid, final MultiCondition condition, final OpenCardTextCallback callback) {
        // Stored before any check; the worker thread uses its own copy of the aid.
        this.aid = aid;
        final String guideAid = aid;
        // Checked on the caller's thread, so this dead end reports null synchronously.
        if (mContext == null) {
            LogC.errorWithFlagRaw(TAG, "jumpOpenCardGuideView, mContext is null", false);
            callback.onTextResult(null);
            finishEidCondition(condition);
            return;
        }
        // Only the literal AID or AID_EID_CARD passes, by exact, case-sensitive comparison.
        if (!"534E4E3A0065004900445E947528".equals(aid) && !OpenCardGuideConstant.AID_EID_CARD.equals(aid)) {
            callback.onTextResult(null);
            finishEidCondition(condition);
            LogC.infoWithFlag(TAG, "jumpOpenCardGuideView, aid is not eIDCard", false);
            return;
        }

        ThreadPoolFactory.executeByType(10010, TAG, "jumpOpenCardGuideView", new
                WalletRunnable() {
                    @Override
                    public void run() {
                        // Any value other than 0 ends the query without a guide.
                        if (EidRouteService.getEidRouteApi(mContext).eidAvailable() == 0) {
                            launchEidCardGuide(guideAid, condition, callback);
                        } else {
                            callback.onTextResult(null);
                            finishEidCondition(condition);
                            LogC.infoWithFlag(TAG, "jumpOpenCardGuideView, eIDCard can not open", false);
                        }
                    }
                });
    }

    /**
     * The bundle flags an eID add and carries the AID; task 2 and the callback are passed on to
     * queryGuideCards.
     */
    private void launchEidCardGuide(String guideAid, MultiCondition condition, OpenCardTextCallback callback) {
        LogC.infoWithFlag(TAG, "jumpOpenCardGuideView", false);
        Bundle bundle = new Bundle();
        bundle.putBoolean(OpenCardGuideConstant.KEY_IS_ADD_EID, true);
        bundle.putString(OpenCardGuideConstant.KEY_AID, guideAid);
        new QueryServiceCardGuideManager(mContext, bundle)
                .queryGuideCards(EID_CARD_CONDITION_TYPE, condition, callback);
    }

    /**
     * Null-safe; completes only task 2.
     */
    private void finishEidCondition(MultiCondition condition) {
        if (condition != null) {
            condition.completeTask(EID_CARD_CONDITION_TYPE);
        }
    }
}
