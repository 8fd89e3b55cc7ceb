package com.huawei.wallet.business.bankcardumps.nopay.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;

/**
 * Checks the account of an enrolled card; the CVM info goes encrypted under aesKey.
 */
public class AppCheckAccountRequest extends BaseRequest {
    @SerializedName("enrollId")
    private String enrollId;
    @SerializedName("cvmInfo")
    private String cvmInfo;
    @SerializedName("aesKey")
    private String aesKey;
    @SerializedName("huaweirsaIndex")
    private String huaweirsaIndex;

    @Override
    public String getRequestCmd() {
        return "app.check.account";
    }

    public void setEnrollId(String enrollId) {
        this.enrollId = enrollId;
    }

    public void setCvmInfo(String cvmInfo) {
        this.cvmInfo = cvmInfo;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public void setHuaweirsaIndex(String huaweirsaIndex) {
        this.huaweirsaIndex = huaweirsaIndex;
    }
}
