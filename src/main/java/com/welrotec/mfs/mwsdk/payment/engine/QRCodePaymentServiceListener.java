package com.welrotec.mfs.mwsdk.payment.engine;

import com.welrotec.mfs.mwsdk.payment.PaymentServiceListener;

/** Events of a QR-code payment: the payment data are ready to be handed on. */
public interface QRCodePaymentServiceListener extends PaymentServiceListener {

    void onDataReadyForPayment(PaymentService paymentService, TransactionContext transactionContext);
}
