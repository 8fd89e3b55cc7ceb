/*
 * Runs a two-step remote exchange for a card payment: fetch a nonce, then request a pay signature
 * built from it. processCloudPay creates one random session id shared by both requests, plus a
 * fresh result object. requestNonce marks that result enabled or disabled, and requestPaySign runs
 * only when the nonce step succeeded. Both requests go to the address read once from
 * BankCommonUtil when the class loads. The result is returned either way; after a failed step it
 * is disabled and its serial-number field holds the server's return description.
 */
package com.huawei.wallet.business.bankcardcommon.overseas;

import com.huawei.hmf.annotation.ApiDefine;
import com.huawei.wallet.business.bankcardcommon.api.http.BankCardHttpConnTask;
import com.huawei.wallet.business.bankcardcommon.api.model.overseas.ChipCloudPayInfo;
import com.huawei.wallet.business.bankcardcommon.api.overseas.IChipCloudPay;
import com.huawei.wallet.business.bankcardcommon.api.util.BankCommonUtil;
import com.huawei.wallet.commonbase.log.LogC;

import java.util.UUID;

@ApiDefine(uri = IChipCloudPay.class)
public class ChipCloudPayImpl implements IChipCloudPay {
    private static final String TAG = ChipCloudPayImpl.class.getSimpleName();
    private static final String serviceId = BankCommonUtil.getBankCardUrl();

    @Override
    public ChipCloudPayInfo processCloudPay(ChipCloudPayInfo chipPayinfo) {
        String sessionId = UUID.randomUUID().toString();
        ChipCloudPayInfo retPayInfo = new ChipCloudPayInfo();
        // The nonce is returned even when the call fails; the enabled flag on retPayInfo decides
        // whether to continue.
        String nonce = requestNonce(sessionId, retPayInfo);
        if (retPayInfo.isEnabled()) {
            requestPaySign(sessionId, nonce, chipPayinfo, retPayInfo);
            return retPayInfo;
        }
        return retPayInfo;
    }

    private String requestNonce(String sessionId, ChipCloudPayInfo retPayInfo) {
        ChipCloudPayGetNonceRequest getNonceGoRequest = new ChipCloudPayGetNonceRequest();
        getNonceGoRequest.setSessionId(sessionId);
        ChipCloudPayGetNonceResponse chipCloudPayGetNonceResponse = (ChipCloudPayGetNonceResponse) new BankCardHttpConnTask<>(new ChipCloudPayGetNonceResponse(), serviceId).processTask(getNonceGoRequest);
        // A return code of 0 is the only success value; any other code disables the result and
        // stores the return description.
        if (chipCloudPayGetNonceResponse.getReturnCode() == 0) {
            retPayInfo.setEnabled(true);
        } else {
            LogC.e(TAG, "Get nonce error, " + chipCloudPayGetNonceResponse.getReturnCode(), false);
            retPayInfo.setEnabled(false);
            retPayInfo.setSerialNumber(chipCloudPayGetNonceResponse.getReturnDesc());
        }
        LogC.i(TAG, "Get nonce response is :" + chipCloudPayGetNonceResponse.toString(), false);
        return chipCloudPayGetNonceResponse.getNonce();
    }

    private void requestPaySign(String sessionId, String nonce, ChipCloudPayInfo paramInfo, ChipCloudPayInfo retPayInfo) {
        StringBuilder paySrc = new StringBuilder();
        // The payload is orderNo:cardToken:nonce; for example, order "A1", token "T9" and nonce
        // "N" give "A1:T9:N".
        paySrc.append(paramInfo.getOrderNo()).append(":").append(paramInfo.getCardToken()).append(":").append(nonce);
        ChipCloudPayApplyPaySignRequest params = new ChipCloudPayApplyPaySignRequest();
        params.setSessionId(sessionId);
        params.setPayInfo(paySrc.toString());
        // The merchant id sent is the input's card name.
        params.setMerchantId(paramInfo.getCardName());
        ChipCloudPayApplyPaySignResponse chipCloudPayApplyPaySignResponse = (ChipCloudPayApplyPaySignResponse) new BankCardHttpConnTask<>(new ChipCloudPayApplyPaySignResponse(), serviceId).processTask(params);
        if (chipCloudPayApplyPaySignResponse.getReturnCode() == 0) {
            retPayInfo.setEnabled(true);
        } else {
            LogC.e(TAG, "Apply sign error, " + chipCloudPayApplyPaySignResponse.getReturnCode(), false);
            retPayInfo.setEnabled(false);
            retPayInfo.setSerialNumber(chipCloudPayApplyPaySignResponse.getReturnDesc());
        }
        // These three response values are copied whatever the return code, so after a failed sign
        // call they hold whatever the response carried, possibly null.
        retPayInfo.setPan(chipCloudPayApplyPaySignResponse.getAesSecret());
        retPayInfo.setCardToken(chipCloudPayApplyPaySignResponse.getOrderInfo());
        retPayInfo.setOrderNo(chipCloudPayApplyPaySignResponse.getTokenInfo());
        LogC.i(TAG, "Apply sign response is :" + chipCloudPayApplyPaySignResponse.toString(), false);
    }
}
