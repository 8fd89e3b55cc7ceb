/*
 * Carries the result of a face authentication back to the H5 page. It adds image data, image type,
 * a compression flag, a success flag and a pass type to the transaction id and return code it
 * inherits from HcardJsResponse.
 */
package com.huawei.wallet.business.huaweicard.function.thirdphone.entity;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 人脸鉴权结果
 */
@KeepNotProguard
public class HcAuthByFaceRes extends HcardJsResponse {
    /**
     * Gson writes this field under the key isCompressed rather than the field name; the boolean
     * getter is named getCompressed, not isCompressed.
     */
    @SerializedName("isCompressed")
    private boolean compressed;
    private String imgData;
    private String imgType;
    /**
     * Sent as isSuccess and set apart from the inherited returnCode, which already reads success
     * when the object is built.
     */
    @SerializedName("isSuccess")
    private boolean success;
    private String clientPassType;

    /**
     * The transaction id from the H5 request is handed to the base class so the reply can be
     * matched to its call.
     */
    public HcAuthByFaceRes(String transactionId) {
        super(transactionId);
    }

    public String getClientPassType() {
        return clientPassType;
    }

    public void setClientPassType(String clientPassType) {
        this.clientPassType = clientPassType;
    }

    public boolean getCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public String getImgData() {
        return imgData;
    }

    public void setImgData(String imgData) {
        this.imgData = imgData;
    }

    public String getImgType() {
        return imgType;
    }

    public void setImgType(String imgType) {
        this.imgType = imgType;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
