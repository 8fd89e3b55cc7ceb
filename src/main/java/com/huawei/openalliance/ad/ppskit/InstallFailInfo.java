package com.huawei.openalliance.ad.ppskit;

/**
 * Extra facts sent with an event report: why an install or display failed (code, reason,
 * message) and the ad choice and ad mark addresses shown with the ad.
 */
public class InstallFailInfo {
    private int errorCode;

    private String errorMsg;

    private Integer code;

    private String reason;

    private String adChoiceUrl;

    private String adMarkUrl;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setAdChoiceUrl(String adChoiceUrl) {
        this.adChoiceUrl = adChoiceUrl;
    }

    public void setAdMarkUrl(String adMarkUrl) {
        this.adMarkUrl = adMarkUrl;
    }
}
