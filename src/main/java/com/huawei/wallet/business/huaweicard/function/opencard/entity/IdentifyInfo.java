/*
 * Holds identity and contact values as one mutable bean that can cross Android component
 * boundaries through a Parcel. writeToParcel writes ten strings and one byte in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order, so those
 * two methods together define the wire format. The remaining members are plain getters and setters
 * that store values without checks.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class IdentifyInfo implements Parcelable {

    private String bankId;
    private String identityStatus;
    private String name;
    private String certifId;
    private String channel;
    private String extendInfo;
    private String channelExt;
    private String phoneNum;
    private String certIdLast4;
    /**
     * Starts as false for beans made with the no-argument constructor; on a Parcel it travels as a
     * single byte, not a string.
     */
    private boolean isUserFilled = false; //身份证信息是否用户手动输入
    private String reapprovalNo;

    public IdentifyInfo() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them, because a Parcel carries no
     * field names; one swapped or skipped read shifts every later value into the wrong field.
     */
    public IdentifyInfo(Parcel in) {
        bankId = in.readString();
        identityStatus = in.readString();
        name = in.readString();
        certifId = in.readString();
        channel = in.readString();
        extendInfo = in.readString();
        channelExt = in.readString();
        phoneNum = in.readString();
        certIdLast4 = in.readString();
        // Decodes the flag written as 1 or 0; any non-zero byte counts as true.
        isUserFilled = in.readByte() != 0;
        reapprovalNo = in.readString();
    }

    /**
     * Android looks up this public static field by name when unmarshalling, so it has to keep the
     * name CREATOR.
     */
    public static final Creator<IdentifyInfo> CREATOR = new Creator<IdentifyInfo>() {
        @Override
        public IdentifyInfo createFromParcel(Parcel in) {
            return new IdentifyInfo(in);
        }

        @Override
        public IdentifyInfo[] newArray(int size) {
            // Only allocates the array; every slot starts null.
            return new IdentifyInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format, so a new field must be added at the same position
        // here and in the Parcel constructor.
        dest.writeString(bankId);
        dest.writeString(identityStatus);
        dest.writeString(name);
        dest.writeString(certifId);
        dest.writeString(channel);
        dest.writeString(extendInfo);
        dest.writeString(channelExt);
        dest.writeString(phoneNum);
        dest.writeString(certIdLast4);
        // Stores the boolean as one byte, 1 for true and 0 for false, to match the readByte check
        // in the constructor.
        dest.writeByte((byte) (isUserFilled ? 1 : 0));
        dest.writeString(reapprovalNo);
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    public String getIdentityStatus() {
        return identityStatus;
    }

    public void setIdentityStatus(String identityStatus) {
        this.identityStatus = identityStatus;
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

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public String getChannelExt() {
        return channelExt;
    }

    public void setChannelExt(String channelExt) {
        this.channelExt = channelExt;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getCertIdLast4() {
        return certIdLast4;
    }

    public void setCertIdLast4(String certIdLast4) {
        this.certIdLast4 = certIdLast4;
    }

    public boolean isUserFilled() {
        return isUserFilled;
    }

    public void setUserFilled(boolean userFilled) {
        isUserFilled = userFilled;
    }

    public String getReapprovalNo() {
        return reapprovalNo;
    }

    public void setReapprovalNo(String reapprovalNo) {
        this.reapprovalNo = reapprovalNo;
    }
}
