package com.welrotec.mfs.mwsdk.payment.engine;

import com.welrotec.mfs.mwsdk.dcm.PaymentType;
import com.welrotec.mfs.mwsdk.payment.CVMResetTimeoutListener;

/** The payment that is currently activated: its kind, and who hears when the verification expires. */
public interface PaymentService {

    PaymentType getType();

    void setCVMResetTimeoutListener(CVMResetTimeoutListener listener);
}
