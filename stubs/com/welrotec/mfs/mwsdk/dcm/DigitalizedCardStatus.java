// Stand-in for com.welrotec.mfs.mwsdk.dcm.DigitalizedCardStatus (the partner's mobile payment SDK):
// a digitized card's state and the payments left on it.
package com.welrotec.mfs.mwsdk.dcm;

public interface DigitalizedCardStatus {
    DigitalizedCardState getState();

    String getExpiryDate();

    int getNumberOfPaymentsLeft();

    boolean needsReplenishment();
}
