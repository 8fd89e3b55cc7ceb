/*
 * Describes one pay method for an order as a Parcelable: a payType, five generic extend fields and
 * an isValid flag, all Strings. In the adapter, extend1 holds the amount or bank text, extend2
 * chooses the card kind and extend3 holds the second bank text, while isValid decides the dimming
 * and whether the row is enabled. Instances can only be built from a Parcel here, since that is
 * the only constructor.
 */
package com.huawei.wallet.business.paychange.function.openapppay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OpenpayOrderPayInfo
        implements Parcelable
{
    /**
     * Static CREATOR that Android uses to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<OpenpayOrderPayInfo> CREATOR = new Parcelable.Creator<OpenpayOrderPayInfo>()
    {
        @Override
        public OpenpayOrderPayInfo createFromParcel(Parcel parcel)
        {
            return new OpenpayOrderPayInfo(parcel);
        }

        @Override
        public OpenpayOrderPayInfo[] newArray(int size)
        {
            return new OpenpayOrderPayInfo[size];
        }
    };

    /**
     * The meaning of extend1 depends on payType; the adapter reads it as an amount for COIN and
     * MFUND and as bank text for BANKCARD.
     */
    private String extend1;

    /**
     * For BANKCARD, "2" and "3" choose between the two bank label formats.
     */
    private String extend2;

    private String extend3;

    private String extend4;

    private String extend5;

    /**
     * A string flag: "true" renders the row at full alpha, and "false" disables it.
     */
    private String isValid;

    private String payType;

    /**
     * The read order must match writeToParcel exactly, payType first and isValid last.
     */
    public OpenpayOrderPayInfo(Parcel parcel)
    {
        this.payType = parcel.readString();
        this.extend1 = parcel.readString();
        this.extend2 = parcel.readString();
        this.extend3 = parcel.readString();
        this.extend4 = parcel.readString();
        this.extend5 = parcel.readString();
        this.isValid = parcel.readString();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public String getExtend1()
    {
        return this.extend1;
    }

    public String getExtend2()
    {
        return this.extend2;
    }

    public String getExtend3()
    {
        return this.extend3;
    }

    public String getExtend4()
    {
        return this.extend4;
    }

    public String getExtend5()
    {
        return this.extend5;
    }

    public String getIsValid()
    {
        return this.isValid;
    }

    public String getPayType()
    {
        return this.payType;
    }

    public void setExtend1(String extend1)
    {
        this.extend1 = extend1;
    }

    public void setExtend2(String extend2)
    {
        this.extend2 = extend2;
    }

    public void setExtend3(String extend3)
    {
        this.extend3 = extend3;
    }

    public void setExtend4(String extend4)
    {
        this.extend4 = extend4;
    }

    public void setExtend5(String extend5)
    {
        this.extend5 = extend5;
    }

    public void setIsValid(String isValid)
    {
        this.isValid = isValid;
    }

    public void setPayType(String payType)
    {
        this.payType = payType;
    }

    /**
     * Same field order as the Parcel constructor; add new fields at the same spot on both sides.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(this.payType);
        parcel.writeString(this.extend1);
        parcel.writeString(this.extend2);
        parcel.writeString(this.extend3);
        parcel.writeString(this.extend4);
        parcel.writeString(this.extend5);
        parcel.writeString(this.isValid);
    }
}
