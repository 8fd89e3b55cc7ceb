/*
 * Holds a person's contact and background details, including a nested AddressInfo, and moves them
 * through a Parcel. The Parcel constructor and writeToParcel must agree on one field order: the
 * address first as a nested Parcelable, then nine strings. Setters store values unchecked, and the
 * no-argument constructor leaves every field null.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 个人联系信息
 */
@KeepNotProguard
public class PersonInfo implements Parcelable {

    /**
     * 家庭地址
     */
    private AddressInfo homeAddress;

    /**
     * 家庭地址标识
     */
    private String homeAddressCode;

    /**
     * 居住类型
     */
    private String residentType;

    /**
     * 婚姻状况
     */
    private String maritalStatus;

    /**
     * 学历
     */
    private String education;

    private String mobileNo;
    /**
     * 证件号码
     */
    private String certifId;

    /**
     * 姓名
     */
    private String name;

    /**
     * 邮箱
     */
    private String emailAddress;

    /**
     * 年收入
     */
    private String annualIncome;

    public String getAnnualIncome() {
        return annualIncome;
    }

    public String getCertifId() {
        return certifId;
    }

    public String getEducation() {
        return education;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public AddressInfo getHomeAddress() {
        return homeAddress;
    }

    public String getHomeAddressCode() {
        return homeAddressCode;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getName() {
        return name;
    }

    public String getResidentType() {
        return residentType;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }

    public void setCertifId(String certifId) {
        this.certifId = certifId;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public void setHomeAddress(AddressInfo homeAddress) {
        this.homeAddress = homeAddress;
    }

    public void setHomeAddressCode(String homeAddressCode) {
        this.homeAddressCode = homeAddressCode;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setResidentType(String residentType) {
        this.residentType = residentType;
    }

    /**
     * Mirrors writeToParcel field by field, so a read inserted anywhere other than its matching
     * position misaligns every later string.
     */
    public PersonInfo(Parcel in) {
        // Passes the AddressInfo class loader so readParcelable can resolve that type; an address
        // written as null is read back as null.
        homeAddress = in.readParcelable(AddressInfo.class.getClassLoader());
        homeAddressCode = in.readString();
        residentType = in.readString();
        maritalStatus = in.readString();
        education = in.readString();
        mobileNo = in.readString();
        certifId = in.readString();
        name = in.readString();
        emailAddress = in.readString();
        annualIncome = in.readString();
    }

    /**
     * Leaves every field null, including homeAddress, so getHomeAddress() returns null until it is
     * set.
     */
    public PersonInfo() {
        super();
    }

    /**
     * Android finds this public static field by its exact name when rebuilding the object from a
     * Parcel.
     */
    public static final Creator<PersonInfo> CREATOR = new Creator<PersonInfo>() {
        @Override
        public PersonInfo createFromParcel(Parcel in) {
            return new PersonInfo(in);
        }

        @Override
        public PersonInfo[] newArray(int size) {
            return new PersonInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are in the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // homeAddress goes first and is written with the same flags this method received;
        // writeParcelable records its class name so the reader can rebuild it, or a null marker
        // when the address is null.
        dest.writeParcelable(homeAddress, flags);
        dest.writeString(homeAddressCode);
        dest.writeString(residentType);
        dest.writeString(maritalStatus);
        dest.writeString(education);
        dest.writeString(mobileNo);
        dest.writeString(certifId);
        dest.writeString(name);
        dest.writeString(emailAddress);
        dest.writeString(annualIncome);
    }
}
