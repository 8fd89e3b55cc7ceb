/*
 * Gathers the applicant's data for creating the lite account and carries it between Android
 * components as a Parcelable. It holds identity, contact, job, company, address, bank card,
 * account status, ID upload request and a protocol-signed flag. Two nested Parcelables,
 * AddressInfo and LiteCardInfo, travel inside it. writeToParcel and the private Parcel constructor
 * handle the same twelve values in the same order, which differs from the field declaration order.
 * A field added to one must be added at the same position in the other.
 */
package com.huawei.wallet.business.huaweicard.function.litecard.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.business.huaweicard.function.opencard.entity.AddressInfo;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class LiteCreateData implements Parcelable {
    /**
     * Android finds this CREATOR by name to rebuild an instance. It delegates to the private
     * constructor, so no other code can read a parcel into this type.
     */
    public static final Parcelable.Creator<LiteCreateData> CREATOR = new Parcelable.Creator<LiteCreateData>() {
        @Override
        public LiteCreateData createFromParcel(Parcel in) {
            return new LiteCreateData(in);
        }

        @Override
        public LiteCreateData[] newArray(int size) {
            return new LiteCreateData[size];
        }
    };
    private AddressInfo addressInfo;
    private String bankCardNum;
    private String certifId;
    private String coinAccountNo;
    private String companyName;
    private String job;
    private LiteCardInfo liteCardInfo;
    private String mobileNo;
    private String name;
    private String accountStatus;
    private String idUploadRequest;
    /**
     * Defaults to false; it travels as a single byte at the end of the parcel.
     */
    private boolean isSignedPetalPayProtocol = false;

    public LiteCreateData() {
    }

    private LiteCreateData(Parcel in) {
        this.name = in.readString();
        this.certifId = in.readString();
        this.mobileNo = in.readString();
        this.coinAccountNo = in.readString();
        // The class loader of each nested type is passed so that class's CREATOR can be found. A
        // null nested object written by writeParcelable reads back as null.
        this.addressInfo = (AddressInfo) in.readParcelable(AddressInfo.class.getClassLoader());
        this.job = in.readString();
        this.companyName = in.readString();
        this.liteCardInfo = (LiteCardInfo) in.readParcelable(LiteCardInfo.class.getClassLoader());
        this.bankCardNum = in.readString();
        this.accountStatus = in.readString();
        this.idUploadRequest = in.readString();
        // Only a byte equal to 1 reads as true, matching the 1 or 0 written at the end of
        // writeToParcel.
        this.isSignedPetalPayProtocol = in.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccountStatus() {
        return this.accountStatus;
    }

    public AddressInfo getAddressInfo() {
        return this.addressInfo;
    }

    public String getBankCardNum() {
        return this.bankCardNum;
    }

    public String getCertifId() {
        return this.certifId;
    }

    public String getCoinAccountNo() {
        return this.coinAccountNo;
    }

    public String getCompanyName() {
        return this.companyName;
    }

    public String getIdUploadRequest() {
        return this.idUploadRequest;
    }

    public boolean getIsSignedPetalPayProtocol() {
        return this.isSignedPetalPayProtocol;
    }

    public String getJob() {
        return this.job;
    }

    public LiteCardInfo getLiteCardInfo() {
        return this.liteCardInfo;
    }

    public String getMobileNo() {
        return this.mobileNo;
    }

    public String getName() {
        return this.name;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setBankCardNum(String bankCardNum) {
        this.bankCardNum = bankCardNum;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public void setCoinAccountNo(String coinAccountNo) {
        this.coinAccountNo = coinAccountNo;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setIdUploadRequest(String idUploadRequest) {
        this.idUploadRequest = idUploadRequest;
    }

    public void setIsSignedPetalPayProtocol(boolean isSignedPetalPayProtocol) {
        this.isSignedPetalPayProtocol = isSignedPetalPayProtocol;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public void setLiteCardInfo(LiteCardInfo liteCardInfo) {
        this.liteCardInfo = liteCardInfo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.certifId);
        dest.writeString(this.mobileNo);
        dest.writeString(this.coinAccountNo);
        // The flags are passed on to the nested objects so they see the same write context, such
        // as a return-value write.
        dest.writeParcelable(this.addressInfo, flags);
        dest.writeString(this.job);
        dest.writeString(this.companyName);
        dest.writeParcelable(this.liteCardInfo, flags);
        dest.writeString(this.bankCardNum);
        dest.writeString(this.accountStatus);
        dest.writeString(this.idUploadRequest);
        dest.writeByte(this.isSignedPetalPayProtocol ? (byte) 1 : 0);
    }
}
