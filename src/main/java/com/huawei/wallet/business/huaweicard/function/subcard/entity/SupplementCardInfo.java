/*
 * Holds one supplementary card record (accountNo, certifId, name, status, transNo) and lets it
 * pass between Android components as a Parcelable. writeToParcel writes accountNo, certifId, name
 * and status in that order. The Parcel constructor and readFromParcel read them back in the same
 * order, so these three methods must change together. CREATOR rebuilds instances through the
 * Parcel constructor.
 */
package com.huawei.wallet.business.huaweicard.function.subcard.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 副卡信息的实体类
 */
@KeepNotProguard
public class SupplementCardInfo implements Parcelable {

    /**
     * accountNo 附属卡号码
     */
    private String accountNo;

    /**
     * certifId
     */
    private String certifId;

    /**
     * name 附属卡号姓名
     */
    private String name;

    /**
     * status 状态
     */
    private String status;

    /**
     *  flow no
     */
    private String transNo;

    /**
     * The no-argument constructor leaves every field null, and values arrive later through the
     * setters.
     */
    public SupplementCardInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; reading in any other order would shift
     * values into the wrong fields.
     */
    public SupplementCardInfo(Parcel in) {
        accountNo = in.readString();
        certifId = in.readString();
        name = in.readString();
        status = in.readString();
    }

    /**
     * Required by the Parcelable contract; Android uses it on the receiving side to recreate
     * single objects and arrays of them.
     */
    public static final Creator<SupplementCardInfo> CREATOR = new Creator<SupplementCardInfo>() {
        @Override
        public SupplementCardInfo createFromParcel(Parcel in) {
            return new SupplementCardInfo(in);
        }

        @Override
        public SupplementCardInfo[] newArray(int size) {
            return new SupplementCardInfo[size];
        }
    };

    /**
     * 获取accountNo
     *
     * @return accountNo
     */
    public String getAccountNo() {
        return accountNo;
    }

    /**
     * 设置accountNo
     *
     * @param accountNo accountNo
     */
    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    /**
     * 获取certifId
     *
     * @return certifId
     */
    public String getCertifId() {
        return certifId;
    }

    /**
     * 设置certifId
     *
     * @param certifId certifId
     */
    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    /**
     * 获取name
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * 设置name
     *
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 获取transNo
     *
     * @return transNo
     */
    public String getTransNo() {
        return transNo;
    }

    /**
     * 设置transNo
     *
     * @param transNo transNo
     */
    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    /**
     * 获取status
     *
     * @return status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 设置status
     *
     * @param status status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountNo);
        dest.writeString(certifId);
        dest.writeString(name);
        dest.writeString(status);
    }

    /**
     * read fields from parcel
     *
     * @param parcel parcel
     */
    public void readFromParcel(Parcel parcel) {
        // Overwrites this instance's fields in place, in the same order as the Parcel constructor,
        // so an existing object can be reused.
        accountNo = parcel.readString();
        certifId = parcel.readString();
        name = parcel.readString();
        status = parcel.readString();
    }
}
