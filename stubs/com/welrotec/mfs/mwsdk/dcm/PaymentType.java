// Stand-in for com.welrotec.mfs.mwsdk.dcm.PaymentType (the partner's mobile payment SDK): the ways
// a card can pay.
package com.welrotec.mfs.mwsdk.dcm;

public enum PaymentType {
    CONTACTLESS,
    QR,
    DSRP
}
