/*
 * Holds an applicant's job status together with person, student, company and contact details, and
 * carries them between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order: job status, student info, contact list,
 * company info, person info. If one side is reordered and not the other, later reads land on the
 * wrong data. The public no-argument constructor lets callers build an instance through the
 * setters instead.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.util.List;

@KeepNotProguard
public class UserInfo implements Parcelable {
    /**
     * Parcel uses CREATOR to rebuild instances; newArray only allocates an empty array of the
     * requested size.
     */
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        public UserInfo createFromParcel(Parcel parcel) {
            return new UserInfo(parcel);
        }

        public UserInfo[] newArray(int i) {
            return new UserInfo[i];
        }
    };
    private CompanyInfo companyInfo;
    private List<ContactInfo> contactInfos;
    private String jobStatus;
    private PersonInfo personInfo;
    private StudentInfo studentInfo;

    public int describeContents() {
        return 0;
    }

    public CompanyInfo getCompanyInfo() {
        return this.companyInfo;
    }

    public List<ContactInfo> getContactInfos() {
        return this.contactInfos;
    }

    public String getJobStatus() {
        return this.jobStatus;
    }

    public PersonInfo getPersonInfo() {
        return this.personInfo;
    }

    public StudentInfo getStudentInfo() {
        return this.studentInfo;
    }

    public void setCompanyInfo(CompanyInfo companyInfo) {
        this.companyInfo = companyInfo;
    }

    public void setContactInfos(List<ContactInfo> contactInfos) {
        this.contactInfos = contactInfos;
    }

    public void setJobStatus(String jobStatus) {
        this.jobStatus = jobStatus;
    }

    public void setPersonInfo(PersonInfo personInfo) {
        this.personInfo = personInfo;
    }

    public void setStudentInfo(StudentInfo studentInfo) {
        this.studentInfo = studentInfo;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.jobStatus);
        parcel.writeParcelable(this.studentInfo, i);
        // writeTypedList writes the element count first, or -1 for a null list, so
        // createTypedArrayList on the read side gives back null rather than an empty list.
        parcel.writeTypedList(this.contactInfos);
        parcel.writeParcelable(this.companyInfo, i);
        parcel.writeParcelable(this.personInfo, i);
    }

    public UserInfo() {
    }

    public UserInfo(Parcel parcel) {
        this.jobStatus = parcel.readString();
        // Each nested Parcelable is read with its own class's loader so the Parcel can create that
        // concrete type; the cast matches the type written in the same position.
        this.studentInfo = (StudentInfo) parcel.readParcelable(StudentInfo.class.getClassLoader());
        this.contactInfos = parcel.createTypedArrayList(ContactInfo.CREATOR);
        this.companyInfo = (CompanyInfo) parcel.readParcelable(CompanyInfo.class.getClassLoader());
        this.personInfo = (PersonInfo) parcel.readParcelable(PersonInfo.class.getClassLoader());
    }
}
