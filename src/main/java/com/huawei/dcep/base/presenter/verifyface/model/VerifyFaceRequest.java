/*
 * Holds the fields of a face-verification request on top of the inherited identity data, and
 * flattens them into one JSON string for sending. Callers fill the fields through the setters,
 * then call toJsonString once everything is set.
 */
package com.huawei.dcep.base.presenter.verifyface.model;

import android.content.Context;

import com.google.gson.JsonObject;
import com.huawei.dcep.base.model.IdentityInfo;

public class VerifyFaceRequest extends IdentityInfo {
    /**
     * 请求流水号
     */
    private String requestId;
    /**
     * 人脸图像长度
     */
    private String imagelength;
    /**
     * 人脸图像
     */
    private String faceImage;
    /**
     * Sent under the JSON key widTk by toJsonString.
     */
    private String widTk;

    public VerifyFaceRequest(Context context) {
        super(context);
    }

    public String getWidTk() {
        return widTk;
    }

    public void setWidTk(String widTk) {
        this.widTk = widTk;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getImagelength() {
        return imagelength;
    }

    public void setImagelength(String imagelength) {
        this.imagelength = imagelength;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
    }

    /**
     * toJsonString
     *
     * @return toJsonString
     */
    public String toJsonString() {
        // Mixes inherited identity getters with this class's own fields. Unset values are written
        // as JSON null, because addProperty stores a null string as JsonNull, and keys keep this
        // insertion order.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("requestId", getRequestId());
        jsonObject.addProperty("userId", getUserId());
        jsonObject.addProperty("walletId", getWalletId());
        jsonObject.addProperty("sign", getSign());
        jsonObject.addProperty("identiNo", getIdentiNo());
        // A fixed literal, not read from any getter, so every request carries IT01 here.
        jsonObject.addProperty("identiType", "IT01");
        jsonObject.addProperty("identiName", getIdentiName());
        jsonObject.addProperty("imagelength", getImagelength());
        jsonObject.addProperty("faceImage", getFaceImage());
        jsonObject.addProperty("widTk", getWidTk());

        return jsonObject.toString();
    }
}
