/*
 * Supplies the hooks of BaseInstallCupCardTask for a plain bank card application sent through the
 * card server's applyBankCard. The request carries the eSE CPLC, the encrypted card data paired
 * with the transaction id, the token id, the channel type as SPI mode and a QR-support flag. The
 * input string is built from the service code and the open card info, and its layout depends on
 * the open type.
 */
package com.huawei.nfc.carrera.logic.cardoperate.cup.install;

import android.content.Context;

import com.huawei.nfc.carrera.logic.cardoperate.cup.api.CUPCardOperatorApi;
import com.huawei.nfc.carrera.logic.ese.ESEApiFactory;
import com.huawei.nfc.carrera.logic.spi.unionpay.response.CUPEncryptResponse;
import com.huawei.nfc.carrera.logic.util.Hianalytics.HianalyticsSceneInfo;
import com.huawei.nfc.carrera.server.card.model.CipheredCardInfo;
import com.huawei.nfc.request.ApplyBankCardRequest;
import com.huawei.nfc.response.ApplyBankCardResponse;
import com.huawei.wallet.business.financialcommon.api.bean.OpenCardInfo;
import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.StringUtil;

public class InstallCupCardTask extends BaseInstallCupCardTask {
    public InstallCupCardTask(Context context, OpenCardInfo info, HandleInstallCardResultTask resultTask, CUPCardOperatorApi cardOperatorApi1) {
        super(context, info, resultTask, cardOperatorApi1);
        this.logTag = "InstallCupCardTask";
    }

    @Override // com.huawei.nfc.carrera.logic.cardoperate.cup.install.BaseInstallCupCardTask
    public <T extends ApplyBankCardRequest> T buildApplyRequest(CUPEncryptResponse encrypt, HianalyticsSceneInfo scene) {
        LogC.info(this.logTag, "get ApplyBankCardRequest");
        ApplyBankCardRequest request = new ApplyBankCardRequest();
        // The CPLC is queried fresh from the eSE API for this context on every request build.
        request.setCplc(ESEApiFactory.createEseApi(this.context).queryCplc());
        // The apply channel is always the fixed code "01".
        request.setApplyChannel("01");
        request.setCipheredCardInfo(new CipheredCardInfo(encrypt.getEncryptedData(), this.openCardInfo.getTransactionId()));
        request.setTokenId(this.openCardInfo.getTokenId());
        request.setSpiMode(this.openCardInfo.getChannelType());
        // The show-tips flag of the open card info doubles as the QR support flag.
        request.setSupportQr(this.openCardInfo.isShowTips());
        return (T) request;
    }

    @Override // com.huawei.nfc.carrera.logic.cardoperate.cup.install.BaseInstallCupCardTask
    public <T extends ApplyBankCardRequest> ApplyBankCardResponse sendApplyRequest(T request) {
        return this.cardServer.applyBankCard(request);
    }

    @Override // com.huawei.nfc.carrera.logic.cardoperate.cup.install.BaseInstallCupCardTask
    public String getServiceId() {
        return "Wallet_021005";
    }

    @Override // com.huawei.nfc.carrera.logic.cardoperate.cup.install.BaseInstallCupCardTask
    public String getInputInfo() {
        StringBuilder inputInfoStr = new StringBuilder();
        inputInfoStr.append(this.openCardInfo.getServiceCode());
        inputInfoStr.append("|");
        // Open type 2 gives "serviceCode|faceUrl", for example "S|u".
        if (this.openCardInfo.getOpenType() == 2) {
            inputInfoStr.append(this.openCardInfo.getCardFaceUrl());
        } else if (this.openCardInfo.getOpenType() == 3) {
            // If either the auth code or the cardholder is non-empty, both are written, so an
            // empty one leaves a gap. For example, auth "A" with holder "" gives "S|A||u", and a
            // null holder is written as "null". If both are empty, the result is "S|u".
            if (!StringUtil.isEmpty(this.openCardInfo.getAuthCode(), true) || !StringUtil.isEmpty(this.openCardInfo.getCardHolder(), true)) {
                inputInfoStr.append(this.openCardInfo.getAuthCode());
                inputInfoStr.append("|");
                inputInfoStr.append(this.openCardInfo.getCardHolder());
                inputInfoStr.append("|");
                inputInfoStr.append(this.openCardInfo.getCardFaceUrl());
            } else {
                inputInfoStr.append(this.openCardInfo.getCardFaceUrl());
            }
        } else {
            // Any open type other than 2 or 3 is logged and yields null.
            LogC.warn(this.logTag, getSubProcessPrefix() + "getInputInfoStr, illegal card type: " + this.openCardInfo.getOpenType(), false);
            return null;
        }
        return inputInfoStr.toString();
    }
}
