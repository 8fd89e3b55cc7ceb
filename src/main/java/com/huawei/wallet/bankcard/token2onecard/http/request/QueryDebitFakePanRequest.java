/*
 * Request body with two strings, cplc and the hwMPanId value, on top of
 * BaseLibCardServerBaseRequest; both are null until set.
 */
package com.huawei.wallet.bankcard.token2onecard.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class QueryDebitFakePanRequest extends BaseLibCardServerBaseRequest {
    private String cplc;
    /**
     * Gson writes and reads this field under the key "hwMpanId", so renaming the Java field leaves
     * the wire name unchanged.
     */
    @SerializedName("hwMpanId")
    private String hwMPanId;

    public String getCplc() {
        return this.cplc;
    }

    public String getHwMPanId() {
        return this.hwMPanId;
    }

    public void setCplc(String cplc) {
        this.cplc = cplc;
    }

    public void setHwMPanId(String hwMPanId) {
        this.hwMPanId = hwMPanId;
    }
}
