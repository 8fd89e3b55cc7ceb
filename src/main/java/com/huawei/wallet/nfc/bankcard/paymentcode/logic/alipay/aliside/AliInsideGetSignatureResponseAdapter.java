package com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.aliside;

import com.huawei.server.uniwallet.response.GetSignatureResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliInsideResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.response.AliPaymentCodeResponse;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.base.PaymentCodeResponse;

/**
 * AliInsideGetSignatureResponseAdapter extends from AliInsideResponse
 * 
 */
public class AliInsideGetSignatureResponseAdapter extends AliInsideResponse {

    GetSignatureResponse mResponse = null;

    public void setResponse(GetSignatureResponse response) {
        mResponse = response;
    }

    @Override
    public boolean isSuccess() {
        if (mResponse == null) {
            return false;
        }

        return ((mResponse.returnCode == 0) ? true : false);
    }

    @Override
    public boolean isRetry() {
        if (mResponse == null) {
            return false;
        }

        return ((mResponse.returnCode == 3) ? true : false);
    }

    @Override
    public String toString() {
        return "returnCode: " + mResponse.returnCode + ", sign is : " + getSign();
    }

    public String getSign() {
        return mResponse.getSign();
    }

    public int getCode() {
        return mResponse.returnCode;
    }

    @Override
    public PaymentCodeResponse generateAliPaymentCodeResponse() {
        if (!isSuccess()) {
            AliPaymentCodeResponse aliPaymentCodeResponse = null;
            int resultCode = 200;
            if (mResponse.getReturnCode() == -1
                || mResponse.getReturnCode() == -2) {
                resultCode = 300;
            }
            aliPaymentCodeResponse = new AliPaymentCodeResponse(resultCode, " getSign: " + resultCode);
            return aliPaymentCodeResponse;
        } else {
            return null;
        }
    }
}
