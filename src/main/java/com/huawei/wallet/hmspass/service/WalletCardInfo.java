/*
 * Carries one card's five string fields across Binder as a Parcelable. writeToParcel and the
 * Parcel constructor use the same fixed order (id, number, name, type, status), which differs from
 * the field declaration order. Instances also travel as a typed list inside WalletPassApiResponse.
 */
package com.huawei.wallet.hmspass.service;

import android.os.Parcel;
import android.os.Parcelable;

public class WalletCardInfo
  implements Parcelable
{
  /**
   * Android uses CREATOR to rebuild instances, including each element when WalletPassApiResponse
   * reads its card list with createTypedArrayList.
   */
  public static final Parcelable.Creator<WalletCardInfo> CREATOR = new Parcelable.Creator<WalletCardInfo>()
  {
    @Override
    public WalletCardInfo createFromParcel(Parcel parcel)
    {
      return new WalletCardInfo(parcel);
    }

    @Override
    public WalletCardInfo[] newArray(int size)
    {
      return new WalletCardInfo[size];
    }
  };
  public String cardId;
  public String cardName;
  public String cardNumber;
  public String cardStatus;
  public String cardType;

  /**
   * The no-argument constructor leaves all fields null; null strings survive a parcel round trip
   * as null.
   */
  public WalletCardInfo()
  {
  }

  /**
   * The read order must match writeToParcel exactly, because reordering either side silently swaps
   * values such as number and name.
   */
  public WalletCardInfo(Parcel parcel)
  {
    this.cardId = parcel.readString();
    this.cardNumber = parcel.readString();
    this.cardName = parcel.readString();
    this.cardType = parcel.readString();
    this.cardStatus = parcel.readString();
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  public String getCardId()
  {
    return this.cardId;
  }

  public String getCardName()
  {
    return this.cardName;
  }

  public String getCardNumber()
  {
    return this.cardNumber;
  }

  public String getCardStatus()
  {
    return this.cardStatus;
  }

  public String getCardType()
  {
    return this.cardType;
  }

  public void setCardId(String cardId)
  {
    this.cardId = cardId;
  }

  public void setCardName(String cardName)
  {
    this.cardName = cardName;
  }

  public void setCardNumber(String cardNumber)
  {
    this.cardNumber = cardNumber;
  }

  public void setCardStatus(String cardStatus)
  {
    this.cardStatus = cardStatus;
  }

  public void setCardType(String cardType)
  {
    this.cardType = cardType;
  }

  /**
   * Flags are ignored because every field is a plain string.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(this.cardId);
    dest.writeString(this.cardNumber);
    dest.writeString(this.cardName);
    dest.writeString(this.cardType);
    dest.writeString(this.cardStatus);
  }
}
