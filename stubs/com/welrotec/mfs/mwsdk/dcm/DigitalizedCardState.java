// Stand-in for com.welrotec.mfs.mwsdk.dcm.DigitalizedCardState (the partner's mobile payment SDK):
// the state of a digitized card.
package com.welrotec.mfs.mwsdk.dcm;

public enum DigitalizedCardState {
    ACTIVE,
    SUSPENDED,
    RETIRED
}
