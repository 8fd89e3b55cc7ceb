/*
 * Holds the outcome of a liveness detection run as plain mutable fields written and read through
 * getters and setters. The two string constants give the provider names that the faceType field is
 * documented to carry. No field is checked or filled in by this class, so every value stays at its
 * default until a setter runs.
 */
package com.huawei.petalpay.usercommon.walletapi.bean;

import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
/**
 * 乾符-活体检测结果返回 参数
 */
public class PetalPayLivenessDetectResponse {

    public static final String MEGVII = "MEGVII";

    public static final String YIDAO_BOSHI = "YIDAO_BOSHI";

    private String faceResultId;

    private byte[] faceBytes;

    /**
     * 返回结果码
     */
    private int resultCode;

    /**
     * 返回结果描述
     */
    private String resultDesc;

    /**
     * 返回的错误码
     */
    private String errorCode;

    /**
     * 人脸检测方式
     * 旷视:MEGVII 亿道博识:YIDAO_BOSHI
     */
    private String faceType;

    public String getErrorCode() {
        return errorCode;
    }

    public String getFaceType() {
        return faceType;
    }

    /**
     * Returns the stored array itself rather than a copy, so any change the caller makes shows up
     * in this object.
     */
    public byte[] getFaceBytes() {
        return faceBytes;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getFaceResultId() {
        return faceResultId;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Keeps a reference to the caller's array, so later changes to that array are seen through
     * getFaceBytes.
     */
    public void setFaceBytes(byte[] faceBytes) {
        this.faceBytes = faceBytes;
    }

    public void setFaceResultId(String faceResultId) {
        this.faceResultId = faceResultId;
    }

    public void setFaceType(String faceType) {
        this.faceType = faceType;
    }

    /**
     * Result code stays 0 until this setter is called, because the field is a primitive int.
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
