/*
 * Carries an identity document upload: holder id and name, front and back images each with a type
 * code and a content string, validity dates, a face id, issuing authority, household address and
 * an operation value. Besides the usual base constructors, it implements Android Parcelable so the
 * request can travel in a Parcel, for example in Intent extras. writeToParcel writes bankId,
 * cardFlag and then the twelve fields in a fixed order, and the Parcel constructor reads them back
 * in that same order, rebuilding the base part from bankId and cardFlag alone.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.business.huaweicard.base.request.HuaweiCardBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 上传身份证图片
 *
 */
@KeepNotProguard
public class UploadEidRequest extends HuaweiCardBaseRequest implements Parcelable {
    /**
     * Two-digit string codes for faceImageType and backImageType. The type fields are plain
     * String, and no code here checks them against these values.
     */
    public static final String IMAGE_TYPE_BMP = "04";
    public static final String IMAGE_TYPE_JPEG = "03";
    public static final String IMAGE_TYPE_JPG = "01";
    public static final String IMAGE_TYPE_PNG = "02";
    /**
     * Android requires this to rebuild instances from a Parcel. createFromParcel delegates to the
     * Parcel constructor, so both depend on the write order in writeToParcel.
     */
    public static final Parcelable.Creator<UploadEidRequest> CREATOR = new Parcelable.Creator<UploadEidRequest>() {
        @Override
        public UploadEidRequest createFromParcel(Parcel parcel) {
            return new UploadEidRequest(parcel);
        }

        // Returns an array of the requested size with every slot null, as the Parcelable contract
        // expects.
        @Override
        public UploadEidRequest[] newArray(int size) {
            return new UploadEidRequest[size];
        }
    };
    private String certifId;
    private String name;
    private String faceImageType;
    private String faceImageContent;
    private String backImageType;
    private String backImageContent;
    private String certValidStartDate;
    private String certValidEndDate;
    private String faceId;
    private String issuingAuthority;
    private String householdAddress;
    private String operation;

    public UploadEidRequest(String bankId) {
        super(bankId);
    }

    public UploadEidRequest(String bankId, String cardFlag) {
        super(bankId, cardFlag);
    }

    public UploadEidRequest(String bankId, int type, String first, String second, String third) {
        super(bankId, type, first, second, third);
    }

    /**
     * Reads must follow exactly the order that writeToParcel writes: two base strings first, then
     * the twelve fields. Adding or reordering a field on only one side shifts every later value
     * into the wrong field; for example, name would receive faceImageType.
     */
    public UploadEidRequest(Parcel parcel) {
        // The first two strings are bankId and cardFlag, matching the first two writes. They go
        // straight to the two-argument base constructor because super must be the first statement.
        super(parcel.readString(), parcel.readString());
        this.certifId = parcel.readString();
        this.name = parcel.readString();
        this.faceImageType = parcel.readString();
        this.faceImageContent = parcel.readString();
        this.backImageType = parcel.readString();
        this.backImageContent = parcel.readString();
        this.certValidStartDate = parcel.readString();
        this.certValidEndDate = parcel.readString();
        this.faceId = parcel.readString();
        this.issuingAuthority = parcel.readString();
        this.householdAddress = parcel.readString();
        this.operation = parcel.readString();
    }

    /**
     * 0 means the flattened data holds no file descriptors; every value here is a string.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getBackImageContent() {
        return this.backImageContent;
    }

    public String getBackImageType() {
        return this.backImageType;
    }

    public String getCertValidEndDate() {
        return this.certValidEndDate;
    }

    public String getCertValidStartDate() {
        return this.certValidStartDate;
    }

    public String getCertifId() {
        return this.certifId;
    }

    public String getFaceId() {
        return this.faceId;
    }

    public String getFaceImageContent() {
        return this.faceImageContent;
    }

    public String getFaceImageType() {
        return this.faceImageType;
    }

    public String getHouseholdAddress() {
        return this.householdAddress;
    }

    public String getIssuingAuthority() {
        return this.issuingAuthority;
    }

    public String getName() {
        return this.name;
    }

    public String getOperation() {
        return this.operation;
    }

    public void setBackImageContent(String backImageContent) {
        this.backImageContent = backImageContent;
    }

    public void setBackImageType(String backImageType) {
        this.backImageType = backImageType;
    }

    public void setCertValidEndDate(String certValidEndDate) {
        this.certValidEndDate = certValidEndDate;
    }

    public void setCertValidStartDate(String certValidStartDate) {
        this.certValidStartDate = certValidStartDate;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public void setFaceImageContent(String faceImageContent) {
        this.faceImageContent = faceImageContent;
    }

    public void setFaceImageType(String faceImageType) {
        this.faceImageType = faceImageType;
    }

    public void setHouseholdAddress(String householdAddress) {
        this.householdAddress = householdAddress;
    }

    public void setIssuingAuthority(String issuingAuthority) {
        this.issuingAuthority = issuingAuthority;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    /**
     * flags is not used. writeString accepts null and readString returns it as null, so unset
     * fields keep their null through the round trip.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(getBankId());
        parcel.writeString(getCardFlag());
        // From here on, the order mirrors the reads in the Parcel constructor one to one, so add
        // any new field at the same position in both places.
        parcel.writeString(this.certifId);
        parcel.writeString(this.name);
        parcel.writeString(this.faceImageType);
        parcel.writeString(this.faceImageContent);
        parcel.writeString(this.backImageType);
        parcel.writeString(this.backImageContent);
        parcel.writeString(this.certValidStartDate);
        parcel.writeString(this.certValidEndDate);
        parcel.writeString(this.faceId);
        parcel.writeString(this.issuingAuthority);
        parcel.writeString(this.householdAddress);
        parcel.writeString(this.operation);
    }
}
