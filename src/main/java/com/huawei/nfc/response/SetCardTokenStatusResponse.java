/*
 * Maps a token-status reply with Gson through @SerializedName on returnCode and returnDesc; unlike
 * the other responses it extends no base class.
 */
package com.huawei.nfc.response;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 *设置token状态
 */
@KeepNotProguard
public class SetCardTokenStatusResponse {
    /**
     * returnCode is a String here, so checks against this value need equals rather than ==.
     */
    public static final String RESPONSE_SUCCESS = "0";

    @SerializedName("returnCode")
    private String returnCode;

    @SerializedName("returnDesc")
    private String returnDesc;

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnDesc() {
        return returnDesc;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }
}
