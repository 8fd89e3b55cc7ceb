/*
 * Holds one contact entry of name, mobile number and relation, all as strings. The entry is
 * parcelled in the fixed order name, mobileNo, relation, and the Parcel constructor and
 * writeToParcel must keep that order identical.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 *
 * Emergency contact person
 */
@KeepNotProguard
public class ContactInfo implements Parcelable
{

    private String name;

    /**
     * Mobile phone
     */
    private String mobileNo;

    private String relation;

    public ContactInfo()
    {
    }

    /**
     * Reads the three strings back in write order. Swapping two lines raises no error and only
     * swaps the values, because all three are strings and the Parcel carries no field tags.
     */
    public ContactInfo(Parcel in)
    {
        this.name = in.readString();
        this.mobileNo = in.readString();
        this.relation = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getMobileNo()
    {
        return mobileNo;
    }

    public String getName()
    {
        return name;
    }

    public String getRelation()
    {
        return relation;
    }

    public void setMobileNo(String mobileNo)
    {
        this.mobileNo = mobileNo;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setRelation(String relation)
    {
        this.relation = relation;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.name);
        dest.writeString(this.mobileNo);
        dest.writeString(this.relation);
    }

    /**
     * The framework uses this to rebuild instances and arrays of this type from a Parcel.
     */
    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>()
    {
        @Override
        public ContactInfo createFromParcel(Parcel source)
        {
            return new ContactInfo(source);
        }

        @Override
        public ContactInfo[] newArray(int size)
        {
            return new ContactInfo[size];
        }
    };
}
