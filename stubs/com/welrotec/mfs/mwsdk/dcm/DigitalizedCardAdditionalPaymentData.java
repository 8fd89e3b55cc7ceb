// Stand-in for com.welrotec.mfs.mwsdk.dcm.DigitalizedCardAdditionalPaymentData (the partner's
// mobile payment SDK): extra payment data of a digitized card.
package com.welrotec.mfs.mwsdk.dcm;

public interface DigitalizedCardAdditionalPaymentData {
}
