/*
 * Sets the stored status of one bank card, found by the constructor's card id, from the issuer id
 * this modifier was built with, then refreshes the bank-card list and reports the change through
 * Router. modify routes issuer id "3" to nullifyCard, which writes status 99 and reports the card
 * locked, and issuer id "0" to activateCard, which writes status 0 and reports it available; other
 * issuer ids change nothing.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.operator;

import android.content.Context;

import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.business.financialcommon.api.model.task.CardModifier;
import com.huawei.wallet.commonbase.log.LogC;

public class UMPSNoPayCardModifier extends CardModifier {
    public static final String TAG = "UMPSNoPayCardModifier";

    public UMPSNoPayCardModifier(Context context, String cardId, String issuerId) {
        super(context, cardId, issuerId);
    }

    /**
     * The loaded record is changed in memory and written back whole, with no check of its current
     * status; the refresh and the report run only if the write succeeds.
     */
    private boolean activateCard(DBBankCardInfo cardInfo) {
        cardInfo.updateCardStatus(0);
        boolean ret = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.appContext).updateCardInfo(cardInfo);
        if (ret) {
            Router.getCardInfoManager(this.appContext).refreshCardList("bankCard");
            Router.getCardLostManager(this.appContext).reportCardOpenedAvailableStatus(cardInfo.getAid(), null, "", cardInfo.getCardDesc(), cardInfo.getBankIssuerId(), cardInfo.getCardType());
        }
        return ret;
    }

    /**
     * The modify argument arrives here as cardField and is passed on unchanged to the
     * locked-status report.
     */
    public final boolean nullifyCard(DBBankCardInfo cardInfo, String cardField) {
        cardInfo.updateCardStatus(99);
        boolean ret = WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.appContext).updateCardInfo(cardInfo);
        if (ret) {
            Router.getCardInfoManager(this.appContext).refreshCardList("bankCard");
            Router.getCardLostManager(this.appContext).reportCardLockedStatus(cardInfo.getAid(), null, cardField);
        }
        return ret;
    }

    @Override
    public boolean modify(String cardField) {
        DBBankCardInfo cardInfo = (DBBankCardInfo) WalletCardInfoManagerUtil.getBankCardInfoOperateInstance(this.appContext).getCard(this.cardId);
        if (cardInfo == null) {
            LogC.infoWithFlag(TAG, "modify, dbBankCardInfo not existed", false);
            return false;
        }
        String str = TAG;
        LogC.infoWithFlag(str, "modify, and cur card status= " + cardInfo.getCardStatus(), false);
        boolean ret = false;
        if ("3".equals(this.issuerId)) {
            ret = nullifyCard(cardInfo, cardField);
        } else if ("0".equals(this.issuerId)) {
            ret = activateCard(cardInfo);
        }
        LogC.infoWithFlag(str, "modify, result = " + ret, false);
        return ret;
    }
}
