package util.payment.service;

import com.welrotec.mfs.mwsdk.dcm.PaymentType;
import com.welrotec.mfs.mwsdk.exception.InternalComponentException;

import util.card2.CardLookup;

// Stand-in for the SDK's payment engine flow (the engine is not part of this build): a payment
// flow reports the engine as not available, and no flow leaves state behind to clear.
final class PaymentManager {
    private PaymentManager() {
    }

    static void runFlow(PaymentManager manager, PaymentType paymentType, CardLookup cardLookup)
            throws InternalComponentException {
        throw new InternalComponentException("payment engine not available");
    }

    static void clearState() {
    }
}
