package com.huawei.nfc.carrera.logic.cardoperate.cup.active;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.exception.WalletException;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;
import com.huawei.wallet.base.WalletProcessTrace;
import com.huawei.wallet.business.financialcommon.api.report.ops.BankHianalyticsUtil;
import com.huawei.wallet.commonbase.log.LogC;

/**
 * Base of the CUP card activation tasks: runs activeCard, maps the verify response to a result
 * code through convertResponseCode (which leaves its reason in failReason), and updates the card
 * once it is verified.
 */
public abstract class ActiveCUPCardBaseTask extends WalletProcessTrace implements Runnable {
    private static final String TAG = "ActiveCUPCardBaseTask";

    /**
     * Card status of an activated card.
     */
    private static final int CARD_STATUS_ACTIVATED = 2;

    public final Context context;

    public String failReason;

    public ActiveCUPCardBaseTask(Context context) {
        this.context = context;
    }

    public abstract void activeCard();

    public abstract int convertResponseCode(CardServerBaseResponse response);

    @Override
    public void run() {
        activeCard();
    }

    public int handleVerifyResult(CardServerBaseResponse response, String refId) {
        int result = convertResponseCode(response);
        LogC.info(TAG, getSubProcessPrefix() + "verify result " + result + " for card " + refId, false);
        return result;
    }

    /**
     * Maps the response like handleVerifyResult and reports the scene: success for 0, else the
     * server's code with failReason.
     */
    public int handleVerifyResultWithReport(CardServerBaseResponse response, HianalyticsSceneInfo sceneInfo) {
        int result = convertResponseCode(response);
        if (result == 0) {
            sceneInfo.setErrorCode("0");
        } else {
            sceneInfo.setErrorCode(String.valueOf(response.returnCode));
            sceneInfo.setErrorDesc(this.failReason);
        }
        BankHianalyticsUtil.reportSceneInfo(sceneInfo);
        return result;
    }

    /**
     * Marks the verified card as activated; false when the card could not be updated.
     */
    public boolean updateCardAfterVerify(String refId) {
        return updateCardStatus(refId, CARD_STATUS_ACTIVATED);
    }

    public boolean updateCardStatus(String refId, int status) {
        try {
            WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.context).updateCardStatus(refId, status);
            return true;
        } catch (WalletException e) {
            LogC.error(TAG, getSubProcessPrefix() + "update card status failed.", false);
            return false;
        }
    }
}
