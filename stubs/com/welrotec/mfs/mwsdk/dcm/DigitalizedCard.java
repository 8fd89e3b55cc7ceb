// Stand-in for com.welrotec.mfs.mwsdk.dcm.DigitalizedCard (the partner's mobile payment SDK): one
// digitized card.
package com.welrotec.mfs.mwsdk.dcm;

import com.welrotec.mfs.mwsdk.utils.async.AbstractAsyncHandler;

public interface DigitalizedCard {
    void setDefault(PaymentType paymentType, AbstractAsyncHandler<Void> handler);
}
