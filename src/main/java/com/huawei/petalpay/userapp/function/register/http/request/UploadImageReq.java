/*
 * Carries the ID card images for OCR as pairs of content and file-type strings, one pair for the
 * front and one for the back, plus a session key. Each image and its type are set separately, so a
 * caller that changes one side must update both fields of that pair to keep them consistent.
 */
package com.huawei.petalpay.userapp.function.register.http.request;

import com.huawei.petalpay.usercommon.base.http.request.UserBaseRequest;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * OCR请求对象
 */
@KeepNotProguard
public class UploadImageReq extends UserBaseRequest {
    // 身份正面
    private String idCardFrontObject;
    // 身份正面格式
    private String idCardFrontFileType;
    // 身份反面
    private String idCardBackObject;
    // 身份反面格式
    private String idCardBackFileType;
    // 会话key
    private String sessionKey;

    public String getIdCardBackFileType() {
        return idCardBackFileType;
    }

    public String getIdCardBackObject() {
        return idCardBackObject;
    }

    public String getIdCardFrontFileType() {
        return idCardFrontFileType;
    }

    public String getIdCardFrontObject() {
        return idCardFrontObject;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setIdCardBackFileType(String idCardBackFileType) {
        this.idCardBackFileType = idCardBackFileType;
    }

    public void setIdCardBackObject(String idCardBackObject) {
        this.idCardBackObject = idCardBackObject;
    }

    public void setIdCardFrontFileType(String idCardFrontFileType) {
        this.idCardFrontFileType = idCardFrontFileType;
    }

    public void setIdCardFrontObject(String idCardFrontObject) {
        this.idCardFrontObject = idCardFrontObject;
    }

    /**
     * Stored as given; this class neither opens nor checks any session.
     */
    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }
}
