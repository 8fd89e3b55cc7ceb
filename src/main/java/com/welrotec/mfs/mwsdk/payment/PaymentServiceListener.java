package com.welrotec.mfs.mwsdk.payment;

import com.welrotec.mfs.mwsdk.dcm.DigitalizedCard;
import com.welrotec.mfs.mwsdk.dcm.DigitalizedCardStatus;
import com.welrotec.mfs.mwsdk.payment.engine.DeactivationStatus;
import com.welrotec.mfs.mwsdk.sdkconfig.SDKError;

/** What every kind of payment tells the wallet. */
public interface PaymentServiceListener {

    void onError(SDKError<PaymentServiceErrorCode> sdkError);

    /** A status event by code; a listener that does not track these ignores it. */
    default void onIntStatus(int eventCode) {
    }

    /** The payment is over and the next card is ready; a listener that keeps no card list ignores it. */
    default void onNextTransactionReady(DeactivationStatus status, DigitalizedCardStatus cardStatus, DigitalizedCard card) {
    }
}
