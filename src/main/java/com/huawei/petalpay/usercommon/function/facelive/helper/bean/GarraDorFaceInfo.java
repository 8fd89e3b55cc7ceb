/*
 * Carries one face check's image bytes, token and data strings, plus the detection type that
 * isMegviiDetect tests.
 */
package com.huawei.petalpay.usercommon.function.facelive.helper.bean;

/**
 * Face check information
 */
public class GarraDorFaceInfo {

    /**
     * Known faceType values; only MEGVII is checked in this class.
     */
    public static final String MEGVII = "MEGVII";
    public static final String YIDAO_BOSHI = "YIDAO_BOSHI";

    private byte[] faceBytes;

    private String bizToken;

    private String faceData;

    private String bizNo;

    private String faceType;

    /**
     * judge Megvii live detection
     *
     * @return Judgment results use Megvii detection
     */
    public boolean isMegviiDetect() {
        // Calling equals on the constant keeps a null faceType safe. Null, YIDAO_BOSHI or any
        // other value gives false, and the match is case-sensitive.
        return MEGVII.equals(faceType);
    }

    public String getBizNo() {
        return bizNo;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }

    public byte[] getFaceBytes() {
        return faceBytes;
    }

    public void setFaceBytes(byte[] faceBytes) {
        this.faceBytes = faceBytes;
    }

    public String getBizToken() {
        return bizToken;
    }

    public void setBizToken(String bizToken) {
        this.bizToken = bizToken;
    }

    public String getFaceData() {
        return faceData;
    }

    public void setFaceData(String faceData) {
        this.faceData = faceData;
    }

    public String getFaceType() {
        return faceType;
    }

    public void setFaceType(String faceType) {
        this.faceType = faceType;
    }
}
