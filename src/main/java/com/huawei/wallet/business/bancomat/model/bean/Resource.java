package com.huawei.wallet.business.bancomat.model.bean;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * One resource of a card eligibility reply: the encoded data (the licence text) and its type.
 */
@KeepNotProguard
public class Resource {
    private String encodedData;

    private String type;

    public String getEncodedData() {
        return encodedData;
    }

    public String getType() {
        return type;
    }
}
