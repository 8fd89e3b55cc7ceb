package com.huawei.wallet.business.paychange.function.account.eid.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Plain data holder passed whole to the REST client as the upload request body. No setter checks
 * its argument, so any field can be null or empty, and it is sent as set.
 */
@KeepNotProguard
public class EidUploadRequest extends PayChangeRequest {
    private String backImageContent;
    private String backImageType;
    private String cardNo;
    private String certifId;
    private String deviceId;
    private String enrollmentId;
    private String faceImageContent;
    private String faceImageType;
    private String mobileNo;
    private String name;
    private String trxNo;

    public String getBackImageContent() {
        return this.backImageContent;
    }

    public String getBackImageType() {
        return this.backImageType;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public String getCertifId() {
        return this.certifId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getEnrollmentId() {
        return this.enrollmentId;
    }

    public String getFaceImageContent() {
        return this.faceImageContent;
    }

    public String getFaceImageType() {
        return this.faceImageType;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public String getName() {
        return this.name;
    }

    public String getTrxNo() {
        return this.trxNo;
    }

    public void setBackImageContent(String str) {
        this.backImageContent = str;
    }

    public void setBackImageType(String str) {
        this.backImageType = str;
    }

    public void setCardNo(String str) {
        this.cardNo = str;
    }

    public void setCertifId(String str) {
        this.certifId = str;
    }

    public void setDeviceId(String str) {
        this.deviceId = str;
    }

    public void setEnrollmentId(String str) {
        this.enrollmentId = str;
    }

    public void setFaceImageContent(String str) {
        this.faceImageContent = str;
    }

    public void setFaceImageType(String str) {
        this.faceImageType = str;
    }

    public void setMobileNo(String str) {
        this.mobileNo = str;
    }

    public void setName(String str) {
        this.name = str;
    }

    public void setTrxNo(String str) {
        this.trxNo = str;
    }
}
