/*
 * Parcelable pair of a status code and a status message. writeToParcel and the Parcel constructor
 * both use code-then-message order. WalletPassApiResponse embeds it both as a single value and as
 * a typed list, so both nested read paths depend on this order.
 */
package com.huawei.wallet.hmspass.service;

import android.os.Parcel;
import android.os.Parcelable;

public class WalletPassStatus
  implements Parcelable
{
  /**
   * createTypedArrayList and readParcelable in WalletPassApiResponse both end up calling this
   * CREATOR.
   */
  public static final Parcelable.Creator<WalletPassStatus> CREATOR = new Parcelable.Creator<WalletPassStatus>()
  {
    @Override
    public WalletPassStatus createFromParcel(Parcel parcel)
    {
      return new WalletPassStatus(parcel);
    }

    @Override
    public WalletPassStatus[] newArray(int size)
    {
      return new WalletPassStatus[size];
    }
  };
  public String statusCode;
  public String statusMessage;

  public WalletPassStatus()
  {
  }

  /**
   * Reading message before code would swap the two values without any error, since both are
   * strings.
   */
  public WalletPassStatus(Parcel parcel)
  {
    this.statusCode = parcel.readString();
    this.statusMessage = parcel.readString();
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  public String getStatusCode()
  {
    return this.statusCode;
  }

  public String getStatusMessage()
  {
    return this.statusMessage;
  }

  public void setStatusCode(String statusCode)
  {
    this.statusCode = statusCode;
  }

  public void setStatusMessage(String statusMessage)
  {
    this.statusMessage = statusMessage;
  }

  /**
   * Flags are unused because both fields are strings.
   */
  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(this.statusCode);
    dest.writeString(this.statusMessage);
  }
}
