/*
 * Carries real-name authentication data: mobile number, identity number, type and name, a face
 * image string with its image length, and widTk. It can travel between Android components as a
 * Parcel or be sent as JSON under requestId 1003. The parcel form also packs the inherited user
 * id, wallet id and sign, so all ten values survive the trip. CREATOR rebuilds instances through
 * the no-argument constructor, since it has no Context to pass.
 */
package com.huawei.dcep.function.account.bankcard.setting.model.request;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.huawei.dcep.base.model.BaseRequest;

public class RealNameAuthenticationSendRequest extends BaseRequest implements Parcelable {
    private String mobileNo;//	手机号
    private String identiNo;//	证件号
    private String identiType;//	证件类型
    private String identiName;//	证件名称
    /**
     * As a primitive int this defaults to 0 when never set, so the JSON then holds the number 0,
     * never null.
     */
    private int imageLength;//	原始图片数据长度
    private String faceImage;//	人脸图片

    private String widTk;

    public String getWidTk() {
        return widTk;
    }

    public void setWidTk(String widTk) {
        this.widTk = widTk;
    }

    public RealNameAuthenticationSendRequest(Context context) {
        super(context);
    }

    /**
     * Used by CREATOR, which has no Context. The inherited user id, wallet id and sign are then
     * restored through setters from the parcel.
     */
    public RealNameAuthenticationSendRequest(){
        super();
    }

    public String getIdentiNo() {
        return identiNo;
    }

    public String getIdentiType() {
        return identiType;
    }

    public String getIdentiName() {
        return identiName;
    }

    public int getImageLength() {
        return imageLength;
    }

    public String getFaceImage() {
        return faceImage;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setIdentiNo(String identiNo) {
        this.identiNo = identiNo;
    }

    public void setIdentiType(String identiType) {
        this.identiType = identiType;
    }

    public void setIdentiName(String identiName) {
        this.identiName = identiName;
    }

    public void setImageLength(int imageLength) {
        this.imageLength = imageLength;
    }

    public void setFaceImage(String faceImage) {
        this.faceImage = faceImage;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: userId, identiNo, identiType,
     * identiName, imageLength as an int, faceImage, walletId, mobileNo, sign, widTk. A parcel has
     * no field names, so inserting or reordering a field on one side only shifts every later read,
     * for example reading an int where a string was written.
     */
    public static final Creator<RealNameAuthenticationSendRequest> CREATOR = new Creator<RealNameAuthenticationSendRequest>() {
        @Override
        public RealNameAuthenticationSendRequest createFromParcel(Parcel in) {
            RealNameAuthenticationSendRequest request = new RealNameAuthenticationSendRequest();
            request.setUserId(in.readString());
            request.setIdentiNo(in.readString());
            request.setIdentiType(in.readString());
            request.setIdentiName(in.readString());
            request.setImageLength(in.readInt());
            request.setFaceImage(in.readString());
            request.setWalletId(in.readString());
            request.setMobileNo(in.readString());
            request.setSign(in.readString());
            request.setWidTk(in.readString());
            return request;
        }

        @Override
        public RealNameAuthenticationSendRequest[] newArray(int size) {
            return new RealNameAuthenticationSendRequest[size];
        }
    };

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Inherited values are written through super getters, interleaved with this class's fields.
     * Any change here needs the same change, at the same position, in createFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(super.getUserId());
        dest.writeString(getIdentiNo());
        dest.writeString(getIdentiType());
        dest.writeString(getIdentiName());
        dest.writeInt(getImageLength());
        dest.writeString(getFaceImage());
        dest.writeString(super.getWalletId());
        dest.writeString(getMobileNo());
        dest.writeString(super.getSign());
        dest.writeString(getWidTk());
    }

    /**
     * Key order here differs from the parcel order, with sign last. imageLength is added as a JSON
     * number, so 2048 appears as 2048, not "2048".
     */
    public String toJsonString() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("requestId", "1003");
        jsonObject.addProperty("userId",getUserId());
        jsonObject.addProperty("walletId",getWalletId());
        jsonObject.addProperty("mobileNo",getMobileNo());
        jsonObject.addProperty("identiNo",getIdentiNo());
        jsonObject.addProperty("identiType",getIdentiType());
        jsonObject.addProperty("identiName",getIdentiName());
        jsonObject.addProperty("imageLength",getImageLength());
        jsonObject.addProperty("faceImage",getFaceImage());
        jsonObject.addProperty("widTk",getWidTk());
        jsonObject.addProperty("sign", getSign());
        return jsonObject.toString();
    }
}
