/*
 * Plain result holder delivered through PetalPayLivenessDetectCallback, with one getter and one
 * setter per field and no checks or conversion. resultCode is zero and every other field is null
 * until set.
 */
package com.huawei.protocol.model;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class PetalPayLivenessDetectResponse {
    public static final String MEGVII = "MEGVII";
    public static final String YIDAO_BOSHI = "YIDAO_BOSHI";
    private String errorCode;
    private byte[] faceBytes;
    private String faceResultId;
    private String faceType;
    private int resultCode;
    private String resultDesc;

    public String getErrorCode() {
        return this.errorCode;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made by one caller are seen by every
     * holder of this object.
     */
    public byte[] getFaceBytes() {
        return this.faceBytes;
    }

    public String getFaceResultId() {
        return this.faceResultId;
    }

    public String getFaceType() {
        return this.faceType;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public String getResultDesc() {
        return this.resultDesc;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Keeps the caller's array reference, so later edits to that array change what getFaceBytes
     * returns.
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

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
