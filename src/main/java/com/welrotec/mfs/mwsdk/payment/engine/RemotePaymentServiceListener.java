package com.welrotec.mfs.mwsdk.payment.engine;

import com.welrotec.mfs.mwsdk.payment.PaymentServiceListener;

/** Events of an in-app (remote) payment: the payment data are ready to be handed on. */
public interface RemotePaymentServiceListener extends PaymentServiceListener {

    void onDataReadyForPayment(PaymentService paymentService, TransactionContext transactionContext);
}
