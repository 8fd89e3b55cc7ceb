package com.huawei.wallet.eidcard.logic;

import android.content.Context;

import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.wallet.accesscard.logic.task.opencard.DeteleAccessCardOperator;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.eidcard.server.logic.EidDeleteSSDRunnable;
import com.huawei.wallet.idcard.constant.Constant;
import com.huawei.wallet.idcard.logic.TSMOperateCallback;
import com.huawei.wallet.idcard.storage.CtidTaManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Synchronous eID deletion: cancels the eID at the server and removes its applet and TA data
 * (EidDeleteSSDRunnable), or removes only the local data. Call off the main thread.
 */
public final class EidDeleteLogic {
    private static final String TAG = "IDCard:EidDeleteLogic";
    private static final long WAIT_SECONDS = 120L;

    private EidDeleteLogic() {
    }

    /** Deletes the eID applet aid; source (cplc, card id or issuer) is only logged. */
    public static boolean deleteCard(Context context, String aid, String source) {
        LogC.info(TAG, "deleteCard from " + source, false);
        final boolean[] result = new boolean[1];
        CountDownLatch latch = new CountDownLatch(1);
        new EidDeleteSSDRunnable(context, Constant.EID_CARD_TYPE, aid, new TSMOperateCallback() {
            @Override
            public void onSuccess(long elapsedTime) {
                result[0] = true;
                latch.countDown();
            }

            @Override
            public void onFailure(int resultCode, String resultMsg, long elapsedTime) {
                LogC.error(TAG, "deleteCard fail " + resultCode + ", " + resultMsg, false);
                latch.countDown();
            }
        }).run();
        try {
            latch.await(WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return result[0];
    }

    public static boolean deleteCardWithReason(Context context, String aid, String cardId, String reason) {
        LogC.info(TAG, "deleteCardWithReason " + reason, false);
        return deleteCard(context, aid, cardId);
    }

    public static boolean deleteEid(Context context, String issuerId, String aid) {
        return deleteCard(context, aid, issuerId);
    }

    /** Removes the eID from this device's TA only, without the server. */
    public static boolean deleteLocalEid(Context context, String issuerId, String aid, String reason) {
        LogC.info(TAG, "deleteLocalEid " + issuerId + ", " + reason, false);
        CtidTaManager ta = CtidTaManager.getInstance(context);
        return !ta.hasEid(aid) || ta.deleteEidData();
    }

    /** Deletes the white cards among cardInfos (those the eID carries); none counts as done. */
    public static boolean deleteWhiteCards(Context context, List<TACardInfo> cardInfos) {
        List<TACardInfo> whiteCards = new ArrayList<>();
        if (cardInfos != null) {
            for (TACardInfo card : cardInfos) {
                if ("true".equals(card.getWhiteCardFlag())) {
                    whiteCards.add(card);
                }
            }
        }
        return new DeteleAccessCardOperator(context, null).deleteBatchCards(whiteCards);
    }
}
