/*
 * Bundles company details and parcels them for transfer between Android components. These are the
 * company name, industry, position, job, office number, an address code and a nested AddressInfo.
 * The Parcel constructor and writeToParcel handle the seven values in one fixed order. The address
 * is nested as its own Parcelable, so its fields are written inline between position and
 * companyAddressCode.
 */
package com.huawei.wallet.business.huaweicard.function.opencard.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

/**
 * Office
 */
@KeepNotProguard
public class CompanyInfo implements Parcelable
{

    private String companyName;

    private String industry;

    private String position;

    private AddressInfo companyAddress;

    private String companyAddressCode;

    private String job;

    private String officeNumber;

    public CompanyInfo()
    {
    }

    public CompanyInfo(Parcel in)
    {
        this.companyName = in.readString();
        this.industry = in.readString();
        this.position = in.readString();
        // AddressInfo's class loader lets the Parcel re-create the nested address. A null address
        // written by writeParcelable is read back as null.
        this.companyAddress = in.readParcelable(AddressInfo.class.getClassLoader());
        this.companyAddressCode = in.readString();
        this.job = in.readString();
        this.officeNumber = in.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Returns the held AddressInfo itself, not a copy, so edits made through it change this
     * object.
     */
    public AddressInfo getCompanyAddress()
    {
        return companyAddress;
    }

    public String getCompanyAddressCode()
    {
        return companyAddressCode;
    }

    public String getCompanyName()
    {
        return companyName;
    }

    public String getIndustry()
    {
        return industry;
    }

    public String getJob()
    {
        return job;
    }

    public String getOfficeNumber()
    {
        return officeNumber;
    }

    public String getPosition()
    {
        return position;
    }

    public void setCompanyAddress(AddressInfo companyAddress)
    {
        this.companyAddress = companyAddress;
    }

    public void setCompanyAddressCode(String companyAddressCode)
    {
        this.companyAddressCode = companyAddressCode;
    }

    public void setCompanyName(String companyName)
    {
        this.companyName = companyName;
    }

    public void setIndustry(String industry)
    {
        this.industry = industry;
    }

    public void setJob(String job)
    {
        this.job = job;
    }

    public void setOfficeNumber(String officeNumber)
    {
        this.officeNumber = officeNumber;
    }

    public void setPosition(String position)
    {
        this.position = position;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.companyName);
        dest.writeString(this.industry);
        dest.writeString(this.position);
        // Writes the nested address with the same flags. The reader expects it exactly here, after
        // position and before companyAddressCode.
        dest.writeParcelable(this.companyAddress, flags);
        dest.writeString(this.companyAddressCode);
        dest.writeString(this.job);
        dest.writeString(this.officeNumber);
    }

    /**
     * The framework looks up this field to rebuild instances and arrays of this type from a
     * Parcel.
     */
    public static final Creator<CompanyInfo> CREATOR = new Creator<CompanyInfo>()
    {
        @Override
        public CompanyInfo createFromParcel(Parcel source)
        {
            return new CompanyInfo(source);
        }

        @Override
        public CompanyInfo[] newArray(int size)
        {
            return new CompanyInfo[size];
        }
    };
}
