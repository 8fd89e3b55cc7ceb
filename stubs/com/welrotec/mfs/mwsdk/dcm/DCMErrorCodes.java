// Stand-in for com.welrotec.mfs.mwsdk.dcm.DCMErrorCodes (the partner's mobile payment SDK): why a
// digitized-card operation failed.
package com.welrotec.mfs.mwsdk.dcm;

public enum DCMErrorCodes {
    CARD_NOT_FOUND,
    INTERNAL_ERROR
}
