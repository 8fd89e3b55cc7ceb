/*
 * Holds one string that Gson reads from or writes to the JSON member keyed 5F5A.
 */
package com.huawei.wallet.digitalkey.hce.entity;

import com.google.gson.annotations.SerializedName;

public class DeviceDigitalKeyCertificateObj {

    @SerializedName("5F5A")
    private String Tag5F5A;

    public String getTag5F5A() {
        return this.Tag5F5A;
    }

    public void setTag5F5A(String tag5F5A) {
        this.Tag5F5A = tag5F5A;
    }
}
