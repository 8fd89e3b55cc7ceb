/*
 * Holds the inputs of an eID upload call as plain strings: a face image and a back image, each
 * with a content and a type string, plus card, certificate, device, enrollment, mobile, name and
 * transaction values. Every field starts null. Each field has one getter that returns it as stored
 * and one setter that replaces it without checks. A caller fills the fields before passing the
 * object to EidService.uploadEid.
 */
package com.huawei.wallet.business.paychange.function.account.eid.request;

import com.huawei.wallet.business.paychange.base.request.PayChangeRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class EidUploadRequest extends PayChangeRequest {
    /**
     * The back image content and its type are separate fields, and nothing here links them, so
     * each must be set on its own.
     */
    private String backImageContent;
    private String backImageType;
    private String cardNo;
    private String certifId;
    private String deviceId;
    private String enrollmentId;
    /**
     * The face image pair works like the back image pair, with content and type set independently.
     */
    private String faceImageContent;
    private String faceImageType;
    private String mobileNo;
    private String name;
    private String trxNo;

    /**
     * Getters return whatever was last set, or null if the field was never set.
     */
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

    /**
     * Setters accept null and overwrite any earlier value, so a reused request keeps its old
     * values until they are replaced.
     */
    public void setBackImageContent(String backImageContent) {
        this.backImageContent = backImageContent;
    }

    public void setBackImageType(String backImageType) {
        this.backImageType = backImageType;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setEnrollmentId(String enrollmentId) {
        this.enrollmentId = enrollmentId;
    }

    public void setFaceImageContent(String faceImageContent) {
        this.faceImageContent = faceImageContent;
    }

    public void setFaceImageType(String faceImageType) {
        this.faceImageType = faceImageType;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTrxNo(String trxNo) {
        this.trxNo = trxNo;
    }
}
