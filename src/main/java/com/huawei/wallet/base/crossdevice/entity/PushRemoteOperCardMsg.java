/*
 * Describes a remote card operation pushed to a device. It holds a long task id and eight strings:
 * user, operating, source and destination device ids, card info, operation type, status and last
 * processing info. Gson reads and writes it under the serialized names, and Parcelable moves it
 * between Android components. The Parcel constructor reads the fields in the exact order
 * writeToParcel writes them, so the two must change together.
 */
package com.huawei.wallet.base.crossdevice.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PushRemoteOperCardMsg
  implements Parcelable
{
  /**
   * Android looks up this creator by the field name CREATOR to rebuild instances from a Parcel.
   * newArray only allocates an empty array of the requested size.
   */
  public static final Parcelable.Creator<PushRemoteOperCardMsg> CREATOR = new Parcelable.Creator<PushRemoteOperCardMsg>()
  {
    @Override
    public PushRemoteOperCardMsg createFromParcel(Parcel parcel)
    {
      return new PushRemoteOperCardMsg(parcel);
    }

    @Override
    public PushRemoteOperCardMsg[] newArray(int size)
    {
      return new PushRemoteOperCardMsg[size];
    }
  };

  @Expose
  @SerializedName("cardInfo")
  private String cardInfo;

  @Expose
  @SerializedName("destDevId")
  private String destDevId;

  @Expose
  @SerializedName("lastProcInfo")
  private String lastProcInfo;

  @Expose
  @SerializedName("operDevId")
  private String operDevId;

  @Expose
  @SerializedName("operType")
  private String operType;

  @Expose
  @SerializedName("srcDevId")
  private String srcDevId;

  @Expose
  @SerializedName("status")
  private String status;

  @Expose
  @SerializedName("taskId")
  private long taskId;

  @Expose
  @SerializedName("userId")
  private String userId;

  public PushRemoteOperCardMsg()
  {
  }

  /**
   * Reads the long task id first and then eight strings, mirroring writeToParcel. If the reads
   * were reordered, values would land silently in the wrong fields, because nothing in a Parcel
   * labels them.
   */
  public PushRemoteOperCardMsg(Parcel parcel)
  {
    this.taskId = parcel.readLong();
    this.userId = parcel.readString();
    this.operDevId = parcel.readString();
    this.srcDevId = parcel.readString();
    this.destDevId = parcel.readString();
    this.cardInfo = parcel.readString();
    this.operType = parcel.readString();
    this.status = parcel.readString();
    this.lastProcInfo = parcel.readString();
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  public String getCardInfo()
  {
    return this.cardInfo;
  }

  public String getDestDevId()
  {
    return this.destDevId;
  }

  public String getLastProcInfo()
  {
    return this.lastProcInfo;
  }

  public String getOperDevId()
  {
    return this.operDevId;
  }

  public String getOperType()
  {
    return this.operType;
  }

  public String getSrcDevId()
  {
    return this.srcDevId;
  }

  public String getStatus()
  {
    return this.status;
  }

  public long getTaskId()
  {
    return this.taskId;
  }

  public String getUserId()
  {
    return this.userId;
  }

  public void setCardInfo(String cardInfo)
  {
    this.cardInfo = cardInfo;
  }

  public void setDestDevId(String destDevId)
  {
    this.destDevId = destDevId;
  }

  public void setLastProcInfo(String lastProcInfo)
  {
    this.lastProcInfo = lastProcInfo;
  }

  public void setOperDevId(String operDevId)
  {
    this.operDevId = operDevId;
  }

  public void setOperType(String operType)
  {
    this.operType = operType;
  }

  public void setSrcDevId(String srcDevId)
  {
    this.srcDevId = srcDevId;
  }

  public void setStatus(String status)
  {
    this.status = status;
  }

  public void setTaskId(long taskId)
  {
    this.taskId = taskId;
  }

  public void setUserId(String userId)
  {
    this.userId = userId;
  }

  /**
   * Ignores flags. Null strings survive the round trip, since Parcel.writeString accepts null and
   * readString returns it.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeLong(this.taskId);
    parcel.writeString(this.userId);
    parcel.writeString(this.operDevId);
    parcel.writeString(this.srcDevId);
    parcel.writeString(this.destDevId);
    parcel.writeString(this.cardInfo);
    parcel.writeString(this.operType);
    parcel.writeString(this.status);
    parcel.writeString(this.lastProcInfo);
  }
}
