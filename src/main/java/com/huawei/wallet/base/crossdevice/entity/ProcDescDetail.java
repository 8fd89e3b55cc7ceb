/*
 * Carries the outcome of a cross-device card operation: a numeric result code, an optional text
 * description, a second result code, operation status, current device, balance and a refund flag.
 * Gson maps the fields to short JSON keys such as bal, resDes and isRefFee, while Parcelable lets
 * the same object pass between Android components. A static table turns result codes into readable
 * messages for getErrorDesc. writeToParcel and the Parcel constructor must keep the same field
 * order, because a Parcel is read back by position, not by name.
 */
package com.huawei.wallet.base.crossdevice.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class ProcDescDetail
  implements Parcelable
{
  /**
   * Result codes meant for the result field; getErrorDesc looks each one up in ERROR_DESC_MAP when
   * no explicit description is set.
   */
  public static final int ACCESS_4K_MORE_THAN_3 = 24;
  public static final int ACCESS_MORE_THAN_5 = 15;

  public static final Parcelable.Creator<ProcDescDetail> CREATOR;
  public static final int CANCEL_BY_USER = 18;
  public static final int CARD_DOWNLOADING = 20;
  public static final int CLEAR_SAPCE_FAILED = 13;
  /**
   * Filled once in the static block during class initialization and only read afterwards. Codes 0
   * through 26 have entries except 17, and codes 6 and 18 share the same message.
   */
  private static final Map<Integer, String> ERROR_DESC_MAP = new HashMap<>();
  public static final int EXIST_DEST_CARD = 3;
  public static final int FIND_PASSINFO_FAILED = 10;
  public static final int FIND_PASS_FAILED_TO_DELETE = 23;
  public static final int GET_FROM_SERVER_FAILED = 12;
  public static final int HTTP_RETURN_401 = 5;
  public static final int INCOMPLETE_M1 = 16;
  public static final int LOCAL_DELETE_STATUS = 26;
  public static final int MAY_INTERRUPT = 19;
  public static final int NOT_OPEN_NFC = 6;
  public static final int NOT_SUPPORT = 8;
  public static final int NOT_SUPPORT_TRANSFER = 17;
  public static final int NO_AUTH_BACKUP_RECOVERY = 22;
  public static final int NO_PERMISSION = 21;
  public static final int NULL_INFO = 9;
  public static final int PARAM_ERROR = 1;
  public static final int SAPCE_USE_BY_OTHER = 7;
  public static final int SERVER_DELETE_STATUS = 25;
  public static final int SPACE_NOT_ENOUGH = 2;
  public static final int SUCCESS = 0;
  public static final int TIMEOUT = 14;
  public static final int WRITE_CARD_FAILED = 4;

  @Expose
  @SerializedName("bal")
  private String balance;

  @Expose
  @SerializedName("curDev")
  private String currentDevice;

  @Expose
  @SerializedName("newCode")
  private int newResultCode;

  @Expose
  @SerializedName("opSta")
  private String operStatus;

  @Expose
  @SerializedName("result")
  private int result;

  @Expose
  @SerializedName("resDes")
  private String resultDesc;

  @Expose
  @SerializedName("isRefFee")
  private boolean isRefundIssueFee;

  /**
   * Runs when the class loads, building the message table and CREATOR before any instance exists.
   * Android finds the creator by the exact field name CREATOR when unmarshalling.
   */
  static
  {
    ERROR_DESC_MAP.put(0, "success");
    ERROR_DESC_MAP.put(1, "param error");
    ERROR_DESC_MAP.put(2, "space not enough");
    ERROR_DESC_MAP.put(3, "exist dest card");
    ERROR_DESC_MAP.put(4, "open card download applet or ta failed");
    ERROR_DESC_MAP.put(5, "dowanload trusteeship return 401");
    ERROR_DESC_MAP.put(6, "user cancel");
    ERROR_DESC_MAP.put(7, "space is used by other");
    ERROR_DESC_MAP.put(8, "this card is not support");
    ERROR_DESC_MAP.put(9, "get param is null");
    ERROR_DESC_MAP.put(10, "can`t find in ta or pass");
    ERROR_DESC_MAP.put(11, "delete card failed");
    ERROR_DESC_MAP.put(12, "can`t get trusteeship from server");
    ERROR_DESC_MAP.put(13, "clear space failed");
    ERROR_DESC_MAP.put(14, "time out");
    ERROR_DESC_MAP.put(15, "add access card more than limit");
    ERROR_DESC_MAP.put(16, "m1 card incomplete pass");
    ERROR_DESC_MAP.put(18, "user cancel");
    ERROR_DESC_MAP.put(19, "may be interrupted");
    ERROR_DESC_MAP.put(20, "card is downloading by other");
    ERROR_DESC_MAP.put(21, "not have storage permission");
    ERROR_DESC_MAP.put(22, "no auth backup recovery");
    ERROR_DESC_MAP.put(23, "find pass failed , remind to delete");
    ERROR_DESC_MAP.put(24, "2k and 4k card more than 3");
    ERROR_DESC_MAP.put(25, "card is deleted in account, but exist in device");
    ERROR_DESC_MAP.put(26, "card is deleted in the device, but exist in account");
    CREATOR = new Parcelable.Creator<ProcDescDetail>()
    {
      @Override
      public ProcDescDetail createFromParcel(Parcel parcel)
      {
        return new ProcDescDetail(parcel);
      }

      @Override
      public ProcDescDetail[] newArray(int size)
      {
        return new ProcDescDetail[size];
      }
    };
  }

  public ProcDescDetail()
  {
  }

  /**
   * Sets only the result code; the strings stay null, newResultCode stays 0 and isRefundIssueFee
   * stays false.
   */
  public ProcDescDetail(int result)
  {
    this.result = result;
  }

  /**
   * Reads in the exact order writeToParcel writes: device, result, status, newResultCode,
   * description, balance, flag. The flag comes back from a single byte, where any non-zero value
   * means true.
   */
  public ProcDescDetail(Parcel parcel)
  {
    this.currentDevice = parcel.readString();
    this.result = parcel.readInt();
    this.operStatus = parcel.readString();
    this.newResultCode = parcel.readInt();
    this.resultDesc = parcel.readString();
    this.balance = parcel.readString();
    this.isRefundIssueFee = parcel.readByte() != 0;
  }

  /**
   * No file descriptors are written, so the content flags are zero.
   */
  @Override
  public int describeContents()
  {
    return 0;
  }

  public String getBalance()
  {
    return this.balance;
  }

  public String getCurrentDevice()
  {
    return this.currentDevice;
  }

  /**
   * An explicit resultDesc wins; TextUtils.isEmpty treats both null and "" as absent. Otherwise
   * result is looked up in the table, with failed as the fallback. For example, result 14 with an
   * empty resultDesc gives time out, and result 17 gives failed because it has no entry.
   */
  public String getErrorDesc()
  {
    if (!TextUtils.isEmpty(this.resultDesc))
    {
      return this.resultDesc;
    }
    String desc = ERROR_DESC_MAP.get(this.result);
    if (TextUtils.isEmpty(desc))
      desc = "failed";
    return desc;
  }

  public int getNewResultCode()
  {
    return this.newResultCode;
  }

  public String getOperStatus()
  {
    return this.operStatus;
  }

  public int getResult()
  {
    return this.result;
  }

  public String getResultDesc()
  {
    return this.resultDesc;
  }

  public boolean isRefundIssueFee()
  {
    return this.isRefundIssueFee;
  }

  public void setBalance(String balance)
  {
    this.balance = balance;
  }

  public void setCurrentDevice(String currentDevice)
  {
    this.currentDevice = currentDevice;
  }

  public void setNewResultCode(int newResultCode)
  {
    this.newResultCode = newResultCode;
  }

  public void setOperStatus(String operStatus)
  {
    this.operStatus = operStatus;
  }

  public void setRefundIssueFee(boolean isRefundIssueFee)
  {
    this.isRefundIssueFee = isRefundIssueFee;
  }

  public void setResult(int result)
  {
    this.result = result;
  }

  public void setResultDesc(String resultDesc)
  {
    this.resultDesc = resultDesc;
  }

  /**
   * Writes seven values whose order the Parcel constructor mirrors, so a new field must be added
   * at the same position in both. The boolean is stored as the byte 1 or 0, and flags is not used.
   */
  @Override
  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeString(this.currentDevice);
    parcel.writeInt(this.result);
    parcel.writeString(this.operStatus);
    parcel.writeInt(this.newResultCode);
    parcel.writeString(this.resultDesc);
    parcel.writeString(this.balance);
    parcel.writeByte(this.isRefundIssueFee ? (byte) 1 : (byte) 0);
  }
}
