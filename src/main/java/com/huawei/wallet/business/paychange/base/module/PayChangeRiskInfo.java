/*
 * Extends RiskInfo with a device id, device type, OCR flag and risk token. The constructor hands
 * context, issuerId and msisdn to RiskInfo and stores isOcr as ocrFlag, and the device fields and
 * token are set later through setters. Gson writes ocrFlag under the key "isOCR" because of its
 * SerializedName, and the other fields under their own names.
 */
package com.huawei.wallet.business.paychange.base.module;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.huawei.nfc.carrera.server.card.model.RiskInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * risk info
 *
 */
@KeepNotProguard
public class PayChangeRiskInfo extends RiskInfo {
    /**
     * IS_OCR and IS_NOT_OCR are the "1" and "0" strings for the OCR flag, but the constructor and
     * setOcrFlag store any string given.
     */
    public static final String IS_OCR = "1";

    public static final String IS_NOT_OCR = "0";
    /**
     * 摄像头录入
     */
    public static final String CAMERA_MODE = "camera";
    /**
     * 手动输入
     */
    public static final String MANUAL_MODE = "manual";
    /**
     * 未知
     */
    public static final String UNKNOWL_MODE = "unknow";

    private String deviceId;

    private String deviceType;

    /**
     * Renaming the field is safe for the JSON output because the key comes from the annotation,
     * but changing the annotation changes the key.
     */
    @SerializedName("isOCR")
    private String ocrFlag;

    private String riskToken;

    public PayChangeRiskInfo(Context context, String issuerId, String msisdn, String isOcr) {
        super(context, issuerId, msisdn);
        this.ocrFlag = isOcr;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getOcrFlag() {
        return ocrFlag;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setOcrFlag(String ocrFlag) {
        this.ocrFlag = ocrFlag;
    }

    public String getRiskToken() {
        return riskToken;
    }

    public void setRiskToken(String riskToken) {
        this.riskToken = riskToken;
    }
}
