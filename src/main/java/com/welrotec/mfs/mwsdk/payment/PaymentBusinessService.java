package com.welrotec.mfs.mwsdk.payment;

import com.welrotec.mfs.mwsdk.payment.engine.PaymentService;

/** The SDK's payment business service: hands out the payment that is currently activated. */
public interface PaymentBusinessService {

    PaymentService getActivatedPaymentService();
}
