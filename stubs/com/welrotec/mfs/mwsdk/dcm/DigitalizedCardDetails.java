// Stand-in for com.welrotec.mfs.mwsdk.dcm.DigitalizedCardDetails (the partner's mobile payment
// SDK): the details of a digitized card.
package com.welrotec.mfs.mwsdk.dcm;

import java.util.List;

public interface DigitalizedCardDetails {
    int getCVMResetTimeout();

    int getDualTapResetTimeout();

    String getLastFourDigits();

    String getLastFourDigitsOfDPAN();

    String getPanExpiry();

    String getProductID();

    List<String> getQrAIDs();

    String getScheme();

    String getTokenizedCardID();

    String getValue(String key);

    boolean isPaymentTypeSupported(PaymentType type);

    boolean isVisaODACertificateExpired();

    boolean isVisaODASupported();

    PaymentType[] paymentTypeSupported();
}
