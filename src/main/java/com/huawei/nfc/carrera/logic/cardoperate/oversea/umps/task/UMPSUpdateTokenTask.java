/*
 * Personalizes an installed UMPS applet for a stored card by sending a PersonalizeAppletRequest to
 * the server, then sets the card's stored status from the outcome. isSatisfied reads aid, refId
 * and cplc from params, and prepare and execute each look the card up by aid. execute returns -99
 * when the card is missing, 1 when the server result code is nonzero and 0 otherwise. updateStatus
 * and onExecuteFailed then update the stored card and refresh the bank card list.
 */
package com.huawei.nfc.carrera.logic.cardoperate.oversea.umps.task;

import android.content.Context;
import android.os.Build;

import com.huawei.nfc.carrera.logic.account.NFCAccountManager;
import com.huawei.nfc.carrera.logic.bankcardinfo.WalletCardInfoManagerUtil;
import com.huawei.nfc.carrera.logic.cardoperate.common.task.BankCardCommonResultTask;
import com.huawei.nfc.carrera.logic.cardoperate.cup.operation.CardOperateListener;
import com.huawei.nfc.carrera.logic.cardoperate.oversea.OverSeaCardOperateBaseTask;
import com.huawei.nfc.carrera.logic.oversea.model.DBBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.impl.ServerAccessServiceImpl;
import com.huawei.nfc.carrera.logic.spi.serveraccess.request.PersonalizeAppletRequest;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.PersonalizeAppletResponse;
import com.huawei.nfc.util.Router;
import com.huawei.wallet.bankcard.report.OpenUMPSCardReportUtil;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.ProductConfigUtil;

import java.util.UUID;

public class UMPSUpdateTokenTask extends OverSeaCardOperateBaseTask {
    public static final String aidKey = "aid";
    public static final String cplcKey = "cplc";

    public static final String refIdKey = "refId";
    public static final String tag = "UMPSUpdateTokenTask";
    public String aid;
    public String cplc;
    /**
     * Starts at 0 and is only read for logging.
     */
    public int failureCounter = 0;
    /**
     * Set by execute from the stored card and reused when reporting the personalization.
     */
    public String issuerId;

    public static final String updateTokenTaskName = "UMPS_UPDATE_TOKEN_TASK";

    public UMPSUpdateTokenTask(BankCardCommonResultTask result, CardOperateListener cardOperateListener,
            Context context) {
        super(context, result, cardOperateListener);
    }

    @Override
    public boolean isSatisfied() {
        this.aid = this.params.get(aidKey);
        this.refId = this.params.get(refIdKey);
        this.cplc = this.params.get(cplcKey);
        if (this.aid == null || this.refId == null || this.cplc == null) {
            LogC.i(tag, this.logPrefix + "isOperationSatisfied return false", false);
            return false;
        }
        LogC.i(tag, this.logPrefix + "isOperationSatisfied return true", false);
        return true;
    }

    @Override
    public boolean prepare() {
        LogC.i(tag, this.logPrefix + "before updating umps token,start to check card in database", false);
        // The record is cast to DBBankCardInfo; only a missing record makes prepare return false.
        DBBankCardInfo cardInfo = (DBBankCardInfo) WalletCardInfoManagerUtil.getInstance(this.context)
                .queryCardInfo(this.aid);
        if (cardInfo == null) {
            LogC.i(tag, this.logPrefix + "prepareLocalInfo return false", false);
            return false;
        }
        LogC.i(tag, this.logPrefix + "prepareLocalInfo return true", false);
        return true;
    }

    @Override
    public void beforeExecute() {
    }

    @Override
    public int execute() {
        // Looked up again so execute works on the current stored record.
        DBBankCardInfo cardInfo = (DBBankCardInfo) WalletCardInfoManagerUtil.getInstance(this.context)
                .queryCardInfo(this.aid);
        if (cardInfo == null) {
            LogC.e(tag, this.logPrefix + "UpdateToken process cardInfo is null ,umps personalized error.",
                    false);
            return -99;
        }
        LogC.i(tag,
                this.logPrefix + "UpdateToken process,start to update UMPS token current cart status : "
                        + cardInfo.getCardStatus(), false);
        this.issuerId = cardInfo.getIssuerId();
        // The setters below fill further request fields from the same inputs; the source channel
        // is a new random UUID on every call, the extra data is fixed at "13", and installed is
        // set to true.
        PersonalizeAppletRequest request =
                new PersonalizeAppletRequest(this.issuerId, null, this.cplc, this.aid, Build.MODEL,
                        ProductConfigUtil.getProductVersion());
        request.setTransactionId(NFCAccountManager.getAccountName2());
        request.setAccessToken(this.cplc);
        request.setOrderNo(this.aid);
        request.setAppletId(Build.MODEL);
        request.setSessionId(this.issuerId);
        request.setSourceChannel(UUID.randomUUID().toString().trim());
        request.setKeyVersion(this.refId);
        request.setExtraData("13");
        request.setInstalled(true);
        // The call returns its response directly, and the response is reported before the result
        // check, so failed personalizations are reported too.
        PersonalizeAppletResponse personalizeApplet =
                ServerAccessServiceImpl.getInstance(this.context, "BankCard").personalizeApplet(request);
        LogC.i(tag,
                this.logPrefix + "UpdateToken process,UMPS personalized end ,result = "
                        + personalizeApplet.getResultCode(), false);
        OpenUMPSCardReportUtil.reportPersonalize(personalizeApplet, this.issuerId);
        // Any nonzero server result code maps to 1, e.g. a code of 5 returns 1.
        if (personalizeApplet.getResultCode() != 0) {
            return 1;
        }
        return 0;
    }

    @Override
    public void release() {
    }

    @Override
    public void notifyResult(int i) {
        super.notifyResult(i);
    }

    @Override
    public String getCardId() {
        return updateTokenTaskName;
    }

    @Override
    public void onExecuteFailed(String result, int i) {
        LogC.i(tag,
                this.logPrefix + "UpdateToken process,UMPS card update token failed, handleFailResult executeErrCode = "
                        + i + "failureCounter = " + this.failureCounter, false);
        // Failure changes only the card group for refId, with the values 2 and 1, not the card
        // status, then refreshes the list.
        WalletCardInfoManagerUtil.getInstance(this.context).updateCardGroup(this.refId, 2, 1);
        Router.getInstance(this.context).notifyCardListChanged("bankCard");
    }

    @Override
    public boolean updateStatus(String result) {
        String s = tag;
        LogC.i(s, this.logPrefix + "UpdateToken process,UMPS card update token success", false);
        // Status 10200, which UMPSDeleteAppletTask sets for cards that were 10000 or 10100,
        // becomes 10000; any other, such as 10220, becomes 10020. A missing record skips the
        // update but still returns true.
        DBBankCardInfo cardInfo = (DBBankCardInfo) WalletCardInfoManagerUtil.getInstance(this.context)
                .queryCardInfo(this.aid);
        if (cardInfo != null) {
            if (cardInfo.getCardStatus() == 10200) {
                cardInfo.setCardStatus(10000);
                LogC.i(s, "UpdateToken process, set card status CARD_AVAILABLE", false);
            } else {
                cardInfo.setCardStatus(10020);
                LogC.i(s, "UpdateToken process, set card status PERSONALIZED_AND_NOTACTIVEOK", false);
            }
            WalletCardInfoManagerUtil.getInstance(this.context).updateCardInfo(cardInfo);
            Router.getInstance(this.context).notifyCardListChanged("bankCard");
        }
        return true;
    }
}
