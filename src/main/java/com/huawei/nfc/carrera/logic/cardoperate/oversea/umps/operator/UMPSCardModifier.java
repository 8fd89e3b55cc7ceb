/*
 * Changes the stored status of one bank card, found by the card id given to the constructor,
 * according to the issuer id it was built with, then refreshes the bank-card list and reports the
 * new state through Router's managers. modify is the entry point: issuer ids "1", "2" and "3" move
 * the card to status 99 or 92, "5" hands the work to HandleUMPSCardNullifiedTask, "00" reverses
 * the 99/92 move through handleCardNullification, and "0" writes status 10000 through
 * handleCardDeletion. The silent flag is checked on every branch after the status write.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.operator;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.lostmanager.lost.oversea.HandleUMPSCardNullifiedTask;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.business.financialcommon.api.model.task.CardModifier;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.HashMap;
import java.util.Map;

public class UMPSCardModifier extends CardModifier {
    public static final String TAG = "UMPSCardModifier";
    /**
     * When true, status changes are still written but no list refresh or status report follows;
     * set it through setSilent before calling modify.
     */
    public boolean silent = false;

    public UMPSCardModifier(Context context, String cardId, String issuerId) {
        super(context, cardId, issuerId);
    }

    /**
     * Writes status 10000 whatever the card's current status is; the refresh and the
     * opened-available report run only when that write succeeds and silent is off.
     */
    public final boolean handleCardDeletion(DBBankCardInfo cardInfo) {
        boolean isValid = updateCardInfo(10000);
        if (isValid && !this.silent) {
            Router.getCardInfoManager(this.appContext).refreshCardList("bankCard");
            // The card field is looked up from the issuer id stored on the card record, not from
            // this modifier's issuerId.
            String cardField = queryCardField(cardInfo.getBankIssuerId());
            Router.getCardLostManager(this.appContext).reportCardOpenedAvailableStatus(cardInfo.getAid(), null, cardField, cardInfo.getCardDesc(), cardInfo.getBankIssuerId(), cardInfo.getCardType());
        }
        return isValid;
    }

    public final boolean handleCardNullification(DBBankCardInfo cardInfo) {
        boolean isValid;
        // restore the status the card had before it was marked (92 -> 1, 99 -> 2)
        if (92 == cardInfo.getCardStatus()) {
            isValid = updateCardInfo(1);
        } else if (99 == cardInfo.getCardStatus()) {
            isValid = updateCardInfo(2);
        } else {
            // Any other current status, 10000 included, is left untouched and the method returns
            // false without notifying.
            isValid = false;
        }
        if (isValid && !this.silent) {
            Router.getCardInfoManager(this.appContext).refreshCardList("bankCard");
            String cardField = queryCardField(cardInfo.getBankIssuerId());
            Router.getCardLostManager(this.appContext).reportCardOpenedAvailableStatus(cardInfo.getAid(), null, cardField, cardInfo.getCardDesc(), cardInfo.getBankIssuerId(), cardInfo.getCardType());
        }
        return isValid;
    }

    @Override
    public boolean modify(String nullifyMsg) {
        boolean updateResult;
        DBBankCardInfo cardInfo = (DBBankCardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.appContext).getCard(this.cardId);
        if (cardInfo == null) {
            LogC.infoWithFlag(TAG, "modify, dbBankCardInfo not existed", false);
            return false;
        }
        LogC.infoWithFlag(TAG, "modify, and cur card status= " + cardInfo.getCardStatus(), false);
        boolean isValid = false;
        if ("2".equals(this.issuerId) || "1".equals(this.issuerId) || "3".equals(this.issuerId)) {
            // Example: a card at status 10000 for issuer "2" becomes 99 here, and a later modify
            // with issuer "00" turns that 99 into 2, not back into 10000.
            if (2 == cardInfo.getCardStatus() || 10000 == cardInfo.getCardStatus()) {
                updateResult = updateCardInfo(99);
            } else if (1 == cardInfo.getCardStatus() || 10020 == cardInfo.getCardStatus()) {
                updateResult = updateCardInfo(92);
            } else {
                updateResult = false;
            }
            isValid = updateResult;
            if (isValid && !this.silent) {
                Router.getCardInfoManager(this.appContext).refreshCardList("bankCard");
                // Issuer "3" still gets the list refresh but no locked-status report.
                if (!"3".equals(this.issuerId)) {
                    Router.getCardLostManager(this.appContext).reportCardLockedStatus(cardInfo.getAid(), null, nullifyMsg);
                }
            }
        } else if ("5".equals(this.issuerId)) {
            Map<String, String> params = new HashMap<>();
            params.put("aid", cardInfo.getAid());
            params.put("refId", cardInfo.getReferenceId());
            params.put("issuerId", cardInfo.getBankIssuerId());
            // For issuer "5" the status change is made by the task, fed with the card's aid,
            // reference id and stored issuer id; only the list refresh happens here.
            isValid = new HandleUMPSCardNullifiedTask(params).modifyUMPSCard(nullifyMsg);
            if (isValid && !this.silent) {
                Router.getCardInfoManager(this.appContext).refreshCardList("bankCard");
            }
        } else if ("00".equals(this.issuerId)) {
            isValid = handleCardNullification(cardInfo);
        } else if ("0".equals(this.issuerId)) {
            isValid = handleCardDeletion(cardInfo);
        }
        return isValid;
    }

    public boolean getSilent() {
        return this.silent;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }
}
