package com.huawei.wallet.business.bankcardumps.nopay.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;
import com.huawei.wallet.business.bankcardumps.nopay.model.http.common.HceInfo;
import com.huawei.wallet.business.financialcommon.api.bean.RootInfo;

/**
 * Applies for (rolls) a UMPS no-pay card: either from the bind steps (enrollId, tncId, otp) or from
 * a bank app's in-app info.
 */
public class AppCardRollRequest extends BaseRequest {
    @SerializedName("enrollId")
    private String enrollId;
    @SerializedName("tncId")
    private String tncId;
    @SerializedName("otpValue")
    private String otpValue;
    @SerializedName("issuerid")
    private String issuerid;
    @SerializedName("accountInfo")
    private String accountInfo;
    @SerializedName("aesKey")
    private String aesKey;
    @SerializedName("huaweirsaIndex")
    private String huaweirsaIndex;
    @SerializedName("inAppInfo")
    private String inAppInfo;
    @SerializedName("caller")
    private String caller;
    @SerializedName("hceInfo")
    private HceInfo hceInfo;
    @SerializedName("rootInfo")
    private RootInfo rootInfo;

    @Override
    public String getRequestCmd() {
        return "app.card.roll";
    }

    public String getIssuerid() {
        return issuerid;
    }

    public void setIssuerid(String issuerid) {
        this.issuerid = issuerid;
    }

    public void setEnrollId(String enrollId) {
        this.enrollId = enrollId;
    }

    public void setTncId(String tncId) {
        this.tncId = tncId;
    }

    public void setOtpValue(String otpValue) {
        this.otpValue = otpValue;
    }

    public void setAccountInfo(String accountInfo) {
        this.accountInfo = accountInfo;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public void setHuaweirsaIndex(String huaweirsaIndex) {
        this.huaweirsaIndex = huaweirsaIndex;
    }

    public void setInAppInfo(String inAppInfo) {
        this.inAppInfo = inAppInfo;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public void setHceInfo(HceInfo hceInfo) {
        this.hceInfo = hceInfo;
    }

    public void setRootInfo(RootInfo rootInfo) {
        this.rootInfo = rootInfo;
    }
}
