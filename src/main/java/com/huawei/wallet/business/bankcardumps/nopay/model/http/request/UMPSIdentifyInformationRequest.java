package com.huawei.wallet.business.bankcardumps.nopay.model.http.request;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.business.financialcommon.api.http.BaseRequest;

/**
 * Reports the user's answer to a UMPS identification prompt for a QR payment.
 */
public class UMPSIdentifyInformationRequest extends BaseRequest {
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("deviceModel")
    private String deviceModel;
    @SerializedName("emvCpqrcPayload")
    private String emvCpqrcPayload;
    @SerializedName("barcodeCpqrcPayload")
    private String barcodeCpqrcPayload;
    @SerializedName("status")
    private String status;
    @SerializedName("rejectCode")
    private String rejectCode;
    @SerializedName("cardRefId")
    private String cardRefId;
    @SerializedName("appVersion")
    private String appVersion;
    @SerializedName("userId")
    private String userId;

    @Override
    public String getRequestCmd() {
        return "umps.identify.information";
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setEmvCpqrcPayload(String emvCpqrcPayload) {
        this.emvCpqrcPayload = emvCpqrcPayload;
    }

    public void setBarcodeCpqrcPayload(String barcodeCpqrcPayload) {
        this.barcodeCpqrcPayload = barcodeCpqrcPayload;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRejectCode(String rejectCode) {
        this.rejectCode = rejectCode;
    }

    public void setCardRefId(String cardRefId) {
        this.cardRefId = cardRefId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
