/*
 * Adds a protected platformType to CommonRequest so that subclasses such as
 * VISACardMetaDataRequest inherit it together with its accessors.
 */
package com.huawei.wallet.nfc.bankcard.visa.request;

public class RequestUtils extends CommonRequest {
    protected String platformType;

    public String getPlatformType() {
        return this.platformType;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }
}
