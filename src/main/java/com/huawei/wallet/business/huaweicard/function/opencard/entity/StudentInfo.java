/*
 * Holds student details, including an AddressInfo for the registered address, and moves them
 * through a Parcel. writeToParcel writes three strings, then the nested address, then four more
 * strings, and the Parcel constructor reads them back in that exact sequence. Dates are kept as
 * strings with no format check.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * 开卡添卡等涉及的学生信息
 */
@KeepNotProguard
public class StudentInfo implements Parcelable {

    /**
     * 学校名称
     */
    private String school;

    /**
     * 学院
     */
    private String college;

    /**
     * 入学日期
     */
    private String admissionDate;

    /**
     * 户籍地址
     */
    private AddressInfo romAddress;

    /**
     * 户籍地址标识
     */
    private String romAddressCode;

    /**
     * 校区
     */
    private String campus;

    /**
     * 专业
     */
    private String major;

    /**
     * 毕业日期
     */
    private String graduationDate;

    /**
     * Leaves every field null, so getRomAddress() returns null until it is set.
     */
    public StudentInfo() {
        super();
    }

    /**
     * The AddressInfo read is fourth, between admissionDate and romAddressCode, matching where
     * writeParcelable sits in writeToParcel; moving it in only one of the two methods breaks
     * decoding of every later field.
     */
    public StudentInfo(Parcel in) {
        school = in.readString();
        college = in.readString();
        admissionDate = in.readString();
        // Passes the AddressInfo class loader so readParcelable can load that class; an address
        // written as null comes back null.
        romAddress = in.readParcelable(AddressInfo.class.getClassLoader());
        romAddressCode = in.readString();
        campus = in.readString();
        major = in.readString();
        graduationDate = in.readString();
    }

    /**
     * Android requires this public static field, under exactly this name, for Parcelable lookup.
     */
    public static final Creator<StudentInfo> CREATOR = new Creator<StudentInfo>() {
        @Override
        public StudentInfo createFromParcel(Parcel in) {
            return new StudentInfo(in);
        }

        @Override
        public StudentInfo[] newArray(int size) {
            return new StudentInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(school);
        dest.writeString(college);
        dest.writeString(admissionDate);
        // Forwards this method's flags, so the nested address is written under the same flags as
        // this object.
        dest.writeParcelable(romAddress, flags);
        dest.writeString(romAddressCode);
        dest.writeString(campus);
        dest.writeString(major);
        dest.writeString(graduationDate);
    }

    public String getAdmissionDate() {
        return admissionDate;
    }

    public String getCampus() {
        return campus;
    }

    public String getCollege() {
        return college;
    }

    public String getGraduationDate() {
        return graduationDate;
    }

    public String getMajor() {
        return major;
    }

    public AddressInfo getRomAddress() {
        return romAddress;
    }

    public String getRomAddressCode() {
        return romAddressCode;
    }

    public String getSchool() {
        return school;
    }

    public void setAdmissionDate(String admissionDate) {
        this.admissionDate = admissionDate;
    }

    public void setCampus(String campus) {
        this.campus = campus;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public void setGraduationDate(String graduationDate) {
        this.graduationDate = graduationDate;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setRomAddress(AddressInfo romAddress) {
        this.romAddress = romAddress;
    }

    public void setRomAddressCode(String romAddressCode) {
        this.romAddressCode = romAddressCode;
    }

    public void setSchool(String school) {
        this.school = school;
    }
}
