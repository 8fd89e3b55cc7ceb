/*
 * Builds a pipe-separated eID description string from an issuer organisation and a carrier id,
 * followed by five fixed static values.
 */
package com.huawei.wallet.eidcard.service;

public class SigneIDInfo {
    private static String carrierType = "eSE";
    private static String cosVersion = "1.0";
    private static String fwVersion = "1.0";
    private static String developer = "HuaweiPay";
    private static String appletVersion = "1.0";
    private String issuerOrg;
    private String idCarrier;

    public SigneIDInfo(String issuerOrg, String idCarrier) {
        this.issuerOrg = issuerOrg;
        this.idCarrier = idCarrier;
    }

    @Override
    public String toString() {
        // Seven fields in fixed order; a null issuerOrg or idCarrier appears as the text null.
        return this.issuerOrg + "|" + this.idCarrier + "|" + carrierType + "|" + cosVersion + "|" + fwVersion + "|" + developer + "|" + appletVersion;
    }
}
