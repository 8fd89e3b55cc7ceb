/*
 * Holds a bank card's details together with the holder's reserved phone, ID and name, and moves
 * them across Android Parcels. writeToParcel writes the nine strings in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so both lists must
 * always change together.
 */
package com.huawei.petalpay.checkout.request.payorder.req;

import android.os.Parcel;
import android.os.Parcelable;

public class BindBankCard implements Parcelable {

    /**
     * CREATOR is the static factory Android looks up to rebuild instances from a Parcel.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of the
     * requested size with every slot null.
     */
    public static final Creator<BindBankCard> CREATOR = new Creator<BindBankCard>()
    {
        @Override
        public BindBankCard createFromParcel(Parcel in)
        {
            return new BindBankCard(in);
        }

        @Override
        public BindBankCard[] newArray(int size)
        {
            return new BindBankCard[size];
        }
    };
    // 银行代码
    private String bankCode;

    // 卡类型
    private String cardType;

    // 卡号
    private String cardNo;

    // 卡检验码
    private String cvv;

    // 卡有效期
    private String cardExpire;

    // 银行预留手机号, 类型为string
    private String bankPhoneNo;

    // 证件类型, 类型为string
    private String idType;

    // 证件号, 类型为string
    private String idNo;

    // 姓名, 类型为string
    private String name;

    /*** Construct ***/
    public BindBankCard()
    {

    }

    /**
     * Fields are read by position, because Parcel strings carry no names. Reading out of order
     * would shift values, for example putting the cardNo string into cardType.
     */
    public BindBankCard(Parcel in)
    {
        bankCode = in.readString();
        cardType = in.readString();
        cardNo = in.readString();
        cvv = in.readString();
        cardExpire = in.readString();
        bankPhoneNo = in.readString();
        idType = in.readString();
        idNo = in.readString();
        name = in.readString();
    }

    /*** getParams ***/
    public String getBankCode()
    {
        return bankCode;
    }

    public String getCardType()
    {
        return cardType;
    }

    public String getCardNo()
    {
        return cardNo;
    }

    public String getCvv()
    {
        return cvv;
    }

    public String getCardExpire()
    {
        return cardExpire;
    }

    public String getBankPhoneNo()
    {
        return bankPhoneNo;
    }

    public String getIdType()
    {
        return idType;
    }

    public String getIdNo()
    {
        return idNo;
    }

    public String getName()
    {
        return name;
    }

    /*** setParams ***/
    public void setBankCode(String bankCode)
    {
        this.bankCode = bankCode;
    }

    public void setCardType(String cardType)
    {
        this.cardType = cardType;
    }

    public void setCardNo(String cardNo)
    {
        this.cardNo = cardNo;
    }

    public void setCvv(String cvv)
    {
        this.cvv = cvv;
    }

    public void setCardExpire(String cardExpire)
    {
        this.cardExpire = cardExpire;
    }

    public void setBankPhoneNo(String bankPhoneNo)
    {
        this.bankPhoneNo = bankPhoneNo;
    }

    public void setIdType(String idType)
    {
        this.idType = idType;
    }

    public void setIdNo(String idNo)
    {
        this.idNo = idNo;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public int describeContents()
    {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flag)
    {
        // This order must match the reads in the Parcel constructor. writeString accepts null and
        // the matching readString returns null, so unset fields come back as null.
        dest.writeString(bankCode);
        dest.writeString(cardType);
        dest.writeString(cardNo);
        dest.writeString(cvv);
        dest.writeString(cardExpire);
        dest.writeString(bankPhoneNo);
        dest.writeString(idType);
        dest.writeString(idNo);
        dest.writeString(name);
    }
}
