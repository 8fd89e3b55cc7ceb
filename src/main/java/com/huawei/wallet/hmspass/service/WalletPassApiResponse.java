/*
 * Response object passed through the modifyNFCCard Binder call, holding result code, message, pass
 * and card details, and two nested Parcelable kinds. writeToParcel and the Parcel constructor
 * serialise 17 values in one fixed order: thirteen strings, one single WalletPassStatus and two
 * typed lists. The reader takes values purely by position, so both sides must change together.
 * Property names do not all map to same-named fields: getCardId and setCardId use token, while
 * getToken and setToken use authToken.
 */
package com.huawei.wallet.hmspass.service;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

public class WalletPassApiResponse
  implements Parcelable
{
  /**
   * The Binder Stub calls this CREATOR after seeing a nonzero presence flag, so it always receives
   * a parcel positioned at this object's first string.
   */
  public static final Parcelable.Creator<WalletPassApiResponse> CREATOR = new Parcelable.Creator<WalletPassApiResponse>()
  {
    @Override
    public WalletPassApiResponse createFromParcel(Parcel parcel)
    {
      return new WalletPassApiResponse(parcel);
    }

    @Override
    public WalletPassApiResponse[] newArray(int size)
    {
      return new WalletPassApiResponse[size];
    }
  };
  /**
   * authToken is the backing field of getToken and setToken.
   */
  public String authToken;
  public List<WalletCardInfo> cardInfoList;
  public String cardNumber;
  public String cardStatus;
  public String deviceId;
  public String extraInfo;
  public String issuer;
  public String message;
  public String passId;
  public String passName;
  public WalletPassStatus passStatus;
  public List<WalletPassStatus> passStatusList;
  public String resultCode;
  public String responseStr;
  public String serviceName;
  /**
   * token is the backing field of getCardId and setCardId, not of getToken.
   */
  public String token;
  public String validTime;

  public WalletPassApiResponse()
  {
  }

  public WalletPassApiResponse(Parcel parcel)
  {
    this.resultCode = parcel.readString();
    this.message = parcel.readString();
    this.passId = parcel.readString();
    this.token = parcel.readString();
    this.cardNumber = parcel.readString();
    // createTypedArrayList returns null when the writer wrote a null list, so a null list on the
    // sending side stays null here.
    this.passStatusList = parcel.createTypedArrayList(WalletPassStatus.CREATOR);
    this.serviceName = parcel.readString();
    this.passName = parcel.readString();
    // readParcelable reads the class name written by writeParcelable and then uses this class
    // loader to resolve it, so a null passStatus comes back as null.
    this.passStatus = ((WalletPassStatus)parcel.readParcelable(WalletPassStatus.class.getClassLoader()));
    this.validTime = parcel.readString();
    this.authToken = parcel.readString();
    this.cardStatus = parcel.readString();
    this.issuer = parcel.readString();
    this.deviceId = parcel.readString();
    this.extraInfo = parcel.readString();
    this.responseStr = parcel.readString();
    this.cardInfoList = parcel.createTypedArrayList(WalletCardInfo.CREATOR);
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  /**
   * The card id is read from token, not from a separate card field.
   */
  public String getCardId()
  {
    return this.token;
  }

  public List<WalletCardInfo> getCardInfoList()
  {
    return this.cardInfoList;
  }

  public String getCardNumber()
  {
    return this.cardNumber;
  }

  public String getCardStatus()
  {
    return this.cardStatus;
  }

  public String getDeviceId()
  {
    return this.deviceId;
  }

  public String getExtraInfo()
  {
    return this.extraInfo;
  }

  public String getIssuer()
  {
    return this.issuer;
  }

  public String getMessage()
  {
    return this.message;
  }

  public String getPassId()
  {
    return this.passId;
  }

  public String getPassName()
  {
    return this.passName;
  }

  public WalletPassStatus getPassStatus()
  {
    return this.passStatus;
  }

  public List<WalletPassStatus> getPassStatusList()
  {
    return this.passStatusList;
  }

  @Keep
  public String getResponseStr()
  {
    return this.responseStr;
  }

  public String getResultCode()
  {
    return this.resultCode;
  }

  public String getServiceName()
  {
    return this.serviceName;
  }

  /**
   * Returns authToken, not the token field that getCardId uses.
   */
  public String getToken()
  {
    return this.authToken;
  }

  public String getValidTime()
  {
    return this.validTime;
  }

  /**
   * Stores into token, so a later getCardId returns this value.
   */
  public void setCardId(String token)
  {
    this.token = token;
  }

  public void setCardInfoList(List<WalletCardInfo> cardInfoList)
  {
    this.cardInfoList = cardInfoList;
  }

  public void setCardNumber(String cardNumber)
  {
    this.cardNumber = cardNumber;
  }

  public void setCardStatus(String cardStatus)
  {
    this.cardStatus = cardStatus;
  }

  public void setDeviceId(String deviceId)
  {
    this.deviceId = deviceId;
  }

  public void setExtraInfo(String extraInfo)
  {
    this.extraInfo = extraInfo;
  }

  public void setIssuer(String issuer)
  {
    this.issuer = issuer;
  }

  public void setMessage(String message)
  {
    this.message = message;
  }

  public void setPassId(String passId)
  {
    this.passId = passId;
  }

  public void setPassName(String passName)
  {
    this.passName = passName;
  }

  public void setPassStatus(WalletPassStatus passStatus)
  {
    this.passStatus = passStatus;
  }

  public void setPassStatusList(List<WalletPassStatus> passStatusList)
  {
    this.passStatusList = passStatusList;
  }

  public void setResponseStr(String responseStr)
  {
    this.responseStr = responseStr;
  }

  public void setResultCode(String resultCode)
  {
    this.resultCode = resultCode;
  }

  public void setServiceName(String serviceName)
  {
    this.serviceName = serviceName;
  }

  /**
   * Stores into authToken, which is serialised after validTime.
   */
  public void setToken(String authToken)
  {
    this.authToken = authToken;
  }

  public void setValidTime(String validTime)
  {
    this.validTime = validTime;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeString(this.resultCode);
    dest.writeString(this.message);
    dest.writeString(this.passId);
    dest.writeString(this.token);
    dest.writeString(this.cardNumber);
    // writeTypedList writes a null marker for a null list and otherwise a count followed by each
    // element, which createTypedArrayList mirrors.
    dest.writeTypedList(this.passStatusList);
    dest.writeString(this.serviceName);
    dest.writeString(this.passName);
    // Unlike the lists, the single status is written with its class name, which costs more bytes
    // but lets the reader rebuild it by that name.
    dest.writeParcelable(this.passStatus, flags);
    dest.writeString(this.validTime);
    dest.writeString(this.authToken);
    dest.writeString(this.cardStatus);
    dest.writeString(this.issuer);
    dest.writeString(this.deviceId);
    dest.writeString(this.extraInfo);
    dest.writeString(this.responseStr);
    dest.writeTypedList(this.cardInfoList);
  }
}
