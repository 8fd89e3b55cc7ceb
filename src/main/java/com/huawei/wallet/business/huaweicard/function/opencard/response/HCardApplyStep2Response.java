/*
 * Response to the second card-application step. It holds the application type, license and bank
 * URLs, the credit limit, card and bank identifiers, applicant identity and a face-verification
 * flag. As a Parcelable it can be passed between Android components: the Parcel constructor and
 * writeToParcel move the same twelve fields in the same order, and only those fields. The string
 * constants give the values expected in needFaceVerify and applyType.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.business.huaweicard.base.response.HuaweiCardBaseResponse;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class HCardApplyStep2Response extends HuaweiCardBaseResponse implements Parcelable {
    /**
     * Compare getNeedFaceVerify() with these values using equals, since the field is a String.
     * Null or any other value matches neither.
     */
    public static final String NO_NEED_FACE_VERIFY = "0";
    public static final String NEED_FACE_VERIFY = "1";
    /**
     * Values for applyType. "1" also equals NEED_FACE_VERIFY, so compare each field only against
     * its own constants.
     */
    public static final String APPLYTYPE_NEW = "1";
    public static final String APPLYTYPE_OLD = "2";
    public static final String APPLYTYPE_IDENTIFY = "3";
    /**
     * Android uses this creator to rebuild instances from a Parcel and to allocate arrays of them.
     */
    public static final Creator<HCardApplyStep2Response> CREATOR = new Creator<HCardApplyStep2Response>() {
        @Override
        public HCardApplyStep2Response createFromParcel(Parcel source) {
            return new HCardApplyStep2Response(source);
        }

        @Override
        public HCardApplyStep2Response[] newArray(int size) {
            return new HCardApplyStep2Response[size];
        }
    };
    private String applyType;
    private String bankLicenseUrl;
    private String creditInquiryLicenseUrl;
    /**
     * The only int field. It defaults to 0 when never set and is marshalled with readInt/writeInt
     * rather than as a string.
     */
    private int creditLimit;
    private String cardType;
    private String bankId;
    private String licenses;
    private String bankIconUrl;
    private String name;
    private String certifId;
    private String bankApplyUrl;
    private String needFaceVerify; //需要人脸核验标志，"1"：需要，"0"：不需要

    public HCardApplyStep2Response() { }

    /**
     * Reads fields in the exact order writeToParcel writes them. A Parcel has no field names, so
     * swapping two lines here without the matching change there silently shifts values; for
     * example, bankId would receive cardType's text.
     */
    public HCardApplyStep2Response(Parcel source) {
        applyType = source.readString();
        bankLicenseUrl = source.readString();
        creditInquiryLicenseUrl = source.readString();
        // The fourth slot is an int. If the order is misaligned around it, every later string read
        // is also out of step.
        creditLimit = source.readInt();
        cardType = source.readString();
        bankId = source.readString();
        licenses = source.readString();
        bankIconUrl = source.readString();
        name = source.readString();
        certifId = source.readString();
        bankApplyUrl = source.readString();
        needFaceVerify = source.readString();
    }

    public String getApplyType() {
        return applyType;
    }

    public void setApplyType(String applyType) {
        this.applyType = applyType;
    }

    public String getBankLicenseUrl() {
        return bankLicenseUrl;
    }

    public void setBankLicenseUrl(String bankLicenseUrl) {
        this.bankLicenseUrl = bankLicenseUrl;
    }

    public String getCreditInquiryLicenseUrl() {
        return creditInquiryLicenseUrl;
    }

    public void setCreditInquiryLicenseUrl(String creditInquiryLicenseUrl) {
        this.creditInquiryLicenseUrl = creditInquiryLicenseUrl;
    }

    public int getCreditLimit() {
        return creditLimit;
    }

    public void setCreditLimit(int creditLimit) {
        this.creditLimit = creditLimit;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getLicenses() {
        return licenses;
    }

    public void setLicenses(String licenses) {
        this.licenses = licenses;
    }

    public String getBankIconUrl() {
        return bankIconUrl;
    }

    public void setBankIconUrl(String bankIconUrl) {
        this.bankIconUrl = bankIconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCertifId() {
        return certifId;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public String getBankApplyUrl() {
        return bankApplyUrl;
    }

    public void setBankApplyUrl(String bankApplyUrl) {
        this.bankApplyUrl = bankApplyUrl;
    }

    public String getNeedFaceVerify() {
        return needFaceVerify;
    }

    public void setNeedFaceVerify(String needFaceVerify) {
        this.needFaceVerify = needFaceVerify;
    }

    /**
     * Returning 0 declares that the parcelled data contains no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order mirrors the Parcel constructor, from applyType first to needFaceVerify
        // last. A new field must go at the same position in both methods.
        dest.writeString(applyType);
        dest.writeString(bankLicenseUrl);
        dest.writeString(creditInquiryLicenseUrl);
        dest.writeInt(creditLimit);
        dest.writeString(cardType);
        dest.writeString(bankId);
        dest.writeString(licenses);
        dest.writeString(bankIconUrl);
        dest.writeString(name);
        dest.writeString(certifId);
        dest.writeString(bankApplyUrl);
        dest.writeString(needFaceVerify);
    }
}
