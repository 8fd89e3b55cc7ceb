/*
 * Resumes a suspended transport card on the device only. resumeCard reads the card's current TA
 * status, or -1 when there is no card, and passes it to modifyLocalCardInfo. Because
 * isNeedModifyCloud returns false, the cloud step never runs. A card in status 32 is set to 2 and
 * written back through ServiceSecurityOperator, and the card list is refreshed when that write
 * succeeds.
 */
package com.huawei.wallet.transportationcard.function.lostmanager;

import android.content.Context;

import com.huawei.nfc.carrera.logic.lostmanager.lost.CardStatusBaseModifier;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.ta.WalletTaManager;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.transportationcard.carrera.traffictravel.util.ServiceSecurityOperator;

public class CardResumeModifier extends CardStatusBaseModifier {
    public static final String TAG = CardResumeModifier.class.getSimpleName();

    public CardResumeModifier(Context context, String refId) {
        super(refId, context);
    }

    /**
     * Resumes the card with this modifier's refId: the local TA card first (only a suspended
     * card, status 32, changes), then the cloud record when modifyCloud is set and this modifier
     * needs it. source names who asked, for example "AdminPortal". Returns whether every step
     * that ran succeeded.
     */
    public boolean resumeCard(boolean modifyCloud, String source) {
        TACardInfo taInfo = WalletTaManager.getOrInitInstance(this.context).getCard(this.refId);
        // -1 matches no status, so a missing card passes through modifyLocalCardInfo as a success
        // with no change.
        int currentStatus = taInfo == null ? -1 : taInfo.getCardStatus();
        LogC.info(TAG, "resumeCard, source = " + source + ", status = " + currentStatus);
        boolean isSuccess = modifyLocalCardInfo(this.refId, this.context, currentStatus);
        // The cloud step runs only after a local success; here isNeedModifyCloud is false, so the
        // result is always the local one.
        if (isSuccess && modifyCloud && isNeedModifyCloud()) {
            // source is passed in the batchId position.
            isSuccess = modifyCloudCardInfo(this.refId, this.context, source);
        }
        return isSuccess;
    }

    @Override
    public void handleTaCardInfo(Context context, TACardInfo taInfo, String refId) {
    }

    @Override
    public void handleModifyResult(String refId, String ese, Context context, String batchId) {
    }

    @Override
    public boolean modifyCloudCardInfo(String refId, Context context, String batchId) {
        return true;
    }

    @Override
    public boolean isNeedModifyCloud() {
        return false;
    }

    @Override
    public boolean modifyLocalCardInfo(String refId, Context context, int currentStatus) {
        // Any status other than 32 counts as success without a change, so resuming a card that is
        // already active is harmless.
        if (32 != currentStatus) {
            LogC.info(TAG, "modifyLocalCardInfo, the card is not suspend.");
            return true;
        }
        LogC.info(TAG, "modifyLocalCardInfo, refId = " + refId);
        boolean isUpdateSuccess = true;
        // The card is read again rather than taken from resumeCard, and a card that is gone by now
        // is treated as success.
        TACardInfo taInfo = WalletTaManager.getOrInitInstance(context).getCard(refId);
        if (taInfo == null) {
            LogC.info(TAG, "modifyLocalCardInfo, taInfo is null.");
            return isUpdateSuccess;
        }
        // The new status is set on the in-memory TACardInfo, which ServiceSecurityOperator then
        // receives and writes back.
        taInfo.setCardStatus(2);
        isUpdateSuccess = new ServiceSecurityOperator(context, taInfo).updateTaToAvailableWithTaInfo();
        LogC.info("CardResumeModifier", "traffic_service_security_919_updateAvailableCardTaStatus, isUpdateSuccess is " + isUpdateSuccess);
        if (isUpdateSuccess) {
            Router.getCardInfoManager(context).refreshCardList();
        }
        return isUpdateSuccess;
    }
}
