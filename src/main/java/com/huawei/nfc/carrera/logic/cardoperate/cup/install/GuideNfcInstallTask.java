/*
 * Supplies the enrollment-specific steps of a CUP card install for a card known by an mpan id, as
 * overrides of BaseInstallCupCardTask hooks. The enroll request wraps already encrypted card data,
 * adds either the transaction id or a separately encrypted cardholder value, and goes to the card
 * server's enrollNfcToken. The same mpan id keys the stored combination card record used for the
 * input string, and it is copied onto the TA card info built from the response. After the
 * inherited finish handling, the FinancialApi is asked to refresh bank cards.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup.install;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.nfc.carrera.logic.cardoperate.cup.api.CUPCardOperatorApi;
import com.huawei.nfc.carrera.logic.oversea.manager.DBCombinationBankCardManager;
import com.huawei.nfc.carrera.logic.oversea.model.DBCombinationBankCardInfo;
import com.huawei.nfc.carrera.logic.spi.unionpay.response.CUPEncryptResponse;
import com.huawei.nfc.carrera.logic.ta.TACardInfo;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.request.ApplyBankCardRequest;
import com.huawei.nfc.response.ApplyBankCardResponse;
import com.huawei.protocol.ApiManager;
import com.huawei.protocol.FinancialApi;
import com.huawei.wallet.bankcard.token2onecard.http.model.NfcTokenCipheredCardInfo;
import com.huawei.wallet.bankcard.token2onecard.http.request.NfcTokenEnrollRequest;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.business.financialcommon.api.refresh.BankCardRefreshConstant;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

public class GuideNfcInstallTask extends BaseInstallCupCardTask {
    /**
     * The single key of this task: it is set on the enroll request, used to look up the
     * combination card record, and copied into the TA card info.
     */
    public final String mpanId;

    public GuideNfcInstallTask(Context context, String hwMpanId, OpenCardInfo info, HandleInstallCardResultTask resultTask, CUPCardOperatorApi cardOperatorApi1) {
        super(context, info, resultTask, cardOperatorApi1);
        this.mpanId = hwMpanId;
        this.logTag = "GuideNfcInstallTask";
    }

    @Override
    public synchronized void onInstallFinished(String refId, String sessionId) {
        super.onInstallFinished(refId, sessionId);
        // Runs after the inherited finish handling, so the bank card refresh comes only once the
        // base class has processed refId and sessionId.
        ApiManager.getApi(FinancialApi.class).refreshBankCards(BankCardRefreshConstant.getRefreshAction());
    }

    @Override // com.huawei.nfc.carrera.logic.cardoperate.cup.install.BaseInstallCupCardTask
    public TACardInfo buildTaCardInfo(ApplyBankCardResponse response) {
        TACardInfo taCardInfo = super.buildTaCardInfo(response);
        // The base builds the card info from the response, and this override only adds the mpan
        // id. The stored card then carries the same reference that getInputInfo looks up.
        taCardInfo.setMpanId(this.mpanId);
        return taCardInfo;
    }

    @Override // com.huawei.nfc.carrera.logic.cardoperate.cup.install.BaseInstallCupCardTask
    public String getInputInfo() {
        StringBuilder inputInfoStr = new StringBuilder();
        // If no combination record matches the mpan id, the method returns null instead of a
        // partial string.
        DBCombinationBankCardInfo combinationBankCardInfo = DBCombinationBankCardManager.getInstance(this.context).queryCombinationByReference(this.mpanId);
        if (combinationBankCardInfo == null) {
            LogC.e(this.logTag, getSubProcessPrefix() + "getInputInfoStr, cardInfo is null");
            return null;
        }
        inputInfoStr.append(combinationBankCardInfo.getBankName());
        inputInfoStr.append("|");
        // Open type 2 gives "bankName|faceUrl". Open type 3 gives the same when the auth code is
        // empty, otherwise "bankName|authCode|faceUrl". For example, bank "B", auth "123" and url
        // "u" give "B|123|u".
        if (this.openCardInfo.getOpenType() == 2) {
            inputInfoStr.append(this.openCardInfo.getCardFaceUrl());
        } else if (this.openCardInfo.getOpenType() == 3) {
            if (StringUtil.isEmpty(this.openCardInfo.getAuthCode(), true)) {
                inputInfoStr.append(this.openCardInfo.getCardFaceUrl());
            } else {
                inputInfoStr.append(this.openCardInfo.getAuthCode());
                inputInfoStr.append("|");
                inputInfoStr.append(this.openCardInfo.getCardFaceUrl());
            }
        } else {
            // Any open type other than 2 or 3 is logged and yields null.
            LogC.warn(this.logTag, getSubProcessPrefix() + "getInputInfoStr, illegal card type: " + this.openCardInfo.getOpenType(), false);
            return null;
        }
        return inputInfoStr.toString();
    }

    @Override // com.huawei.nfc.carrera.logic.cardoperate.cup.install.BaseInstallCupCardTask
    public <T extends ApplyBankCardRequest> T buildApplyRequest(CUPEncryptResponse encrypt, HianalyticsSceneInfo scene) {
        LogC.info(this.logTag, "get NfcTokenEnrollRequest");
        NfcTokenEnrollRequest request = new NfcTokenEnrollRequest();
        request.setHwMpanId(this.mpanId);
        NfcTokenCipheredCardInfo cardInfoEncrypt = new NfcTokenCipheredCardInfo();
        cardInfoEncrypt.setCardInfo(encrypt.getEncryptedData());
        // Open type 2 sends the transaction id. Other types with a non-empty cardholder encrypt it
        // separately and send it as cvn2. With an empty cardholder, only the encrypted card data
        // goes out.
        if (this.openCardInfo.getOpenType() == 2) {
            cardInfoEncrypt.setTransactionId(this.openCardInfo.getTransactionId());
        } else if (!TextUtils.isEmpty(this.openCardInfo.getCardHolder())) {
            CUPEncryptResponse encryptCvv2 = encryptInstallInfo(scene, this.openCardInfo.getCardHolder());
            // A failed second encryption aborts the whole request by returning null.
            if (encryptCvv2 == null) {
                LogC.e(this.logTag, "get NfcTokenEnrollRequest encryptCardInfo cvv2 error");
                return null;
            }
            cardInfoEncrypt.setCvn2(encryptCvv2.getEncryptedData());
        }
        request.setCipheredCardInfo(cardInfoEncrypt);
        // Unchecked cast: the caller must expect an NfcTokenEnrollRequest for T.
        return (T) request;
    }

    @Override // com.huawei.nfc.carrera.logic.cardoperate.cup.install.BaseInstallCupCardTask
    public <T extends ApplyBankCardRequest> ApplyBankCardResponse sendApplyRequest(T request) {
        return this.cardServer.enrollNfcToken(request);
    }

    @Override // com.huawei.nfc.carrera.logic.cardoperate.cup.install.BaseInstallCupCardTask
    public String getServiceId() {
        return "Wallet_021029";
    }
}
