/*
 * Base class for serialized strategy responses; returnCode starts at "0001", so a response whose
 * code is never set reports failure.
 */
package com.huawei.wallet.kit.aidl.response;

import java.io.Serializable;

public class KitAidlBaseResponse implements Serializable {
    private String returnCode = "0001";

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }
}
