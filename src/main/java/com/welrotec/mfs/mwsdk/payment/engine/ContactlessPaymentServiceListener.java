package com.welrotec.mfs.mwsdk.payment.engine;

import com.welrotec.mfs.mwsdk.payment.CHVerificationMethod;
import com.welrotec.mfs.mwsdk.payment.PaymentServiceListener;

/** Events of a tap-to-pay payment. */
public interface ContactlessPaymentServiceListener extends PaymentServiceListener {

    void onAuthenticationRequired(PaymentService paymentService, CHVerificationMethod method, long cvmResetTimeout);

    void onReadyToTap(PaymentService paymentService);

    void onTransactionStarted();

    void onFirstTapCompleted();

    void onTransactionCompleted(TransactionContext transactionContext);
}
