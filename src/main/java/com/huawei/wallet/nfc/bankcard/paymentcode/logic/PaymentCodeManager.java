package com.huawei.wallet.nfc.bankcard.paymentcode.logic;

import android.content.Context;

import com.huawei.wallet.nfc.bankcard.paymentcode.logic.alipay.server.AliPaymentCodeServer;
import com.huawei.wallet.nfc.bankcard.paymentcode.logic.base.PaymentCodeServer;

/**
 * PaymentCodeManager is the payment code global entrance
 * 
 */
public final class PaymentCodeManager {

    private PaymentCodeManager() {
    }

    /**
     * Entrance of creating PaymentCodeServer at specified type
     *
     * @param context context
     * @param type type
     * @param cardNo cardNo
     * @param cardId cardId
     * @return PaymentCodeServer
     */
    public static PaymentCodeServer createPaymentCodeServer(Context context,
                                                            int type,
                                                            String cardNo,
                                                            String cardId) {
        if (context == null) {
            return null;
        }
        switch (type) {
            case 1:
                return AliPaymentCodeServer.getInstance(context, cardNo, cardId);
            default:
                break;
        }
        return null;
    }

    /**
     * receive pushMessage of paymentCode
     *
     * @param paymentType paymentType
     * @param content content
     */
    public static void receivePushMessage(int paymentType, String content) {
        PaymentCodeServer paymentCodeServer = AliPaymentCodeServer.getInstance();

        if (paymentCodeServer != null) {
            paymentCodeServer.pushMessageProccess(paymentType, content);
        }
    }
}
