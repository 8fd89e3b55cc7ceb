/*
 * Adds a pan enrollment id to the platformType and accessors inherited from RequestUtils, and
 * repeats the four platform code constants.
 */
package com.huawei.wallet.nfc.bankcard.visa.request;

public class VISACardMetaDataRequest extends RequestUtils {
    public static final String SYSTEM_ANDROID = "2";
    public static final String SYSTEM_IOS = "1";
    public static final String SYSTEM_WEB = "4";
    public static final String SYSTEM_WINDOWS = "3";
    private String panEnrollmentID;

    public String getPanEnrollmentID() {
        return this.panEnrollmentID;
    }

    public void setPanEnrollmentID(String panEnrollmentID) {
        this.panEnrollmentID = panEnrollmentID;
    }
}
