/*
 * Carries the six consume-pay fields (cert id, signature, sign type, encrypt type, key and data)
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order, since a Parcel has no field names. The no-arg constructor plus
 * setters build an instance before it is sent.
 */
package com.huawei.wallet.business.paychange.function.openapppay.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class OpenpayConsumePayInfo
        implements Parcelable
{
    /**
     * Android looks up this static CREATOR by name to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<OpenpayConsumePayInfo> CREATOR = new Parcelable.Creator<OpenpayConsumePayInfo>()
    {
        @Override
        public OpenpayConsumePayInfo createFromParcel(Parcel parcel)
        {
            return new OpenpayConsumePayInfo(parcel);
        }

        @Override
        public OpenpayConsumePayInfo[] newArray(int size)
        {
            return new OpenpayConsumePayInfo[size];
        }
    };

    private String certId;

    private String encryptData;

    private String encryptKey;

    private String encryptType;

    private String signType;

    private String signature;

    /**
     * Leaves all fields null; fill them with the setters before writing to a Parcel.
     */
    public OpenpayConsumePayInfo() {}

    /**
     * Reads the fields in the order writeToParcel writes them, certId first and encryptData last;
     * reordering either side shifts every value.
     */
    public OpenpayConsumePayInfo(Parcel parcel)
    {
        this.certId = parcel.readString();
        this.signature = parcel.readString();
        this.signType = parcel.readString();
        this.encryptType = parcel.readString();
        this.encryptKey = parcel.readString();
        this.encryptData = parcel.readString();
    }

    @Override
    public int describeContents()
    {
        // 0 because no file descriptors are written.
        return 0;
    }

    public String getCertId()
    {
        return this.certId;
    }

    public String getEncryptData()
    {
        return this.encryptData;
    }

    public String getEncryptKey()
    {
        return this.encryptKey;
    }

    public String getEncryptType()
    {
        return this.encryptType;
    }

    public String getSignType()
    {
        return this.signType;
    }

    public String getSignature()
    {
        return this.signature;
    }

    public void setCertId(String certId)
    {
        this.certId = certId;
    }

    public void setEncryptData(String encryptData)
    {
        this.encryptData = encryptData;
    }

    public void setEncryptKey(String encryptKey)
    {
        this.encryptKey = encryptKey;
    }

    public void setEncryptType(String encryptType)
    {
        this.encryptType = encryptType;
    }

    public void setSignType(String signType)
    {
        this.signType = signType;
    }

    public void setSignature(String signature)
    {
        this.signature = signature;
    }

    /**
     * Nulls are written as they are and come back as null from readString.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(this.certId);
        parcel.writeString(this.signature);
        parcel.writeString(this.signType);
        parcel.writeString(this.encryptType);
        parcel.writeString(this.encryptKey);
        parcel.writeString(this.encryptData);
    }
}
