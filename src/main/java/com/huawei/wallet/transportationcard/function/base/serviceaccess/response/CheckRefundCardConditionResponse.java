/*
 * Holds refund status and flags, balance, card and issuer identifiers, auto-refund orders and app
 * info on top of CardServerBaseResponse. It implements Parcelable, so it can be written to and
 * rebuilt from an Android Parcel. writeToParcel and the Parcel constructor move a fixed subset of
 * fields in one fixed order. Setters and getters just store and return values; setRefundOrders and
 * setCardNo write the same fields as setAutoRefundOrders and setCardNumber.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.nfc.carrera.logic.model.AppInfo;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.SAAutoRefundOrder;
import com.huawei.nfc.carrera.server.card.response.CardServerBaseResponse;

import java.util.ArrayList;
import java.util.List;

public class CheckRefundCardConditionResponse extends CardServerBaseResponse implements Parcelable {
  public String issuerId;
  
  public String signNo;
  
  public int refundStatus;
  
  public boolean cardValid;
  
  public String refundReason;
  
  /**
   * Written by both setAutoRefundOrders and setRefundOrders, and whichever runs last wins. After
   * the object is read from a Parcel, this is a new ArrayList and is never null.
   */
  public List<SAAutoRefundOrder> autoRefundOrders;
  
  public String balance;
  
  public boolean refundable;
  
  /**
   * Not part of the Parcel data, so an instance created through CREATOR has appInfo null.
   */
  public AppInfo appInfo;
  
  public boolean transferable;
  
  public boolean needSign;
  
  public String merchantOrderNo;
  
  public String url;
  
  /**
   * Written by both setCardNumber and setCardNo.
   */
  public String cardNumber;
  
  public String cplc;
    /**
     * These five private fields have setters only and are not written to or read from a Parcel. An
     * instance rebuilt through CREATOR has them null or false.
     */
    private String refundType;
    private String cardName;
    private boolean supportCloudRefund;
    private String logicCardNo;
    private boolean cloudRefundCheck;
  
  /**
   * Android reads this static field to rebuild instances. createFromParcel delegates to the Parcel
   * constructor, and newArray allocates an array of the given size with null entries.
   */
  public static final Parcelable.Creator<CheckRefundCardConditionResponse> CREATOR = new Parcelable.Creator<CheckRefundCardConditionResponse>() {
      public CheckRefundCardConditionResponse createFromParcel(Parcel param1Parcel) {
        return new CheckRefundCardConditionResponse(param1Parcel);
      }
      
      public CheckRefundCardConditionResponse[] newArray(int param1Int) {
        return new CheckRefundCardConditionResponse[param1Int];
      }
    };
  
  public CheckRefundCardConditionResponse() {}
  
  public void setNeedSign(boolean paramBoolean) {
    this.needSign = paramBoolean;
  }
  
  public void setMerchantOrderNo(String paramString) {
    this.merchantOrderNo = paramString;
  }
  
  public void setCardValid(boolean paramBoolean) {
    this.cardValid = paramBoolean;
  }
  
  public void setTransferable(boolean paramBoolean) {
    this.transferable = paramBoolean;
  }
  
  public void setUrl(String paramString) {
    this.url = paramString;
  }
  
  public List<SAAutoRefundOrder> getAutoRefundOrders() {
    return this.autoRefundOrders;
  }
  
  public String getCardNumber() {
    return this.cardNumber;
  }
  
  /**
   * Returns 0 because no file descriptors are written into the Parcel.
   */
  public int describeContents() {
    return 0;
  }
  
  public String getSignNo() {
    return this.signNo;
  }
  
  public AppInfo getAppInfo() {
    return this.appInfo;
  }
  
  public String getRefundReason() {
    return this.refundReason;
  }
  
  public String getBalance() {
    return this.balance;
  }
  
  public String getCplc() {
    return this.cplc;
  }
  
  public String getIssuerId() {
    return this.issuerId;
  }
  
  public String getUrl() {
    return this.url;
  }
  
  public int getRefundStatus() {
    return this.refundStatus;
  }
  
  public String getMerchantOrderNo() {
    return this.merchantOrderNo;
  }
  
  public boolean isRefundable() {
    return this.refundable;
  }
  
  public boolean isNeedSign() {
    return this.needSign;
  }
  
  public boolean isCardValid() {
    return this.cardValid;
  }
  
  public boolean isTransferable() {
    return this.transferable;
  }
  
  public void setBalance(String paramString) {
    this.balance = paramString;
  }
  
  public void setCplc(String paramString) {
    this.cplc = paramString;
  }
  
  public void setIssuerId(String paramString) {
    this.issuerId = paramString;
  }
  
  public void setAutoRefundOrders(List<SAAutoRefundOrder> paramList) {
    this.autoRefundOrders = paramList;
  }
  
  public void setCardNumber(String paramString) {
    this.cardNumber = paramString;
  }
  
  public void setSignNo(String paramString) {
    this.signNo = paramString;
  }
  
  public void setRefundable(boolean paramBoolean) {
    this.refundable = paramBoolean;
  }
  
  public void setAppInfo(AppInfo paramAppInfo) {
    this.appInfo = paramAppInfo;
  }
  
  public void setRefundReason(String paramString) {
    this.refundReason = paramString;
  }
  
  public void setRefundStatus(int paramInt) {
    this.refundStatus = paramInt;
  }
  
  /**
   * Writes fourteen values in a fixed order, and the Parcel constructor reads them back in that
   * same order. refundStatus is written as an int, the four booleans as one byte each (1 for true,
   * 0 for false), strings with writeString and the order list with writeList. Adding, removing or
   * reordering a write without the matching change in the constructor shifts every later read onto
   * the wrong value.
   */
  public void writeToParcel(Parcel paramParcel, int paramInt) {
    paramParcel.writeInt(this.refundStatus);
    paramParcel.writeByte(this.cardValid ? (byte) 1 : (byte) 0);
    paramParcel.writeString(this.balance);
    paramParcel.writeString(this.cardNumber);
    paramParcel.writeString(this.issuerId);
    paramParcel.writeString(this.signNo);
    paramParcel.writeByte(this.transferable ? (byte) 1 : (byte) 0);
    paramParcel.writeString(this.refundReason);
    paramParcel.writeList(this.autoRefundOrders);
    paramParcel.writeByte(this.needSign ? (byte) 1 : (byte) 0);
    paramParcel.writeString(this.cplc);
    paramParcel.writeString(this.merchantOrderNo);
    paramParcel.writeString(this.url);
    paramParcel.writeByte(this.refundable ? (byte) 1 : (byte) 0);
  }
  
  /**
   * Mirrors writeToParcel step by step; any field not read here keeps its Java default.
   */
  public CheckRefundCardConditionResponse(Parcel paramParcel) {
    this.refundStatus = paramParcel.readInt();
    // Any non-zero byte reads as true, so the byte 1 written for true comes back true and 0 comes
    // back false.
    this.cardValid = (paramParcel.readByte() != 0);
    this.balance = paramParcel.readString();
    this.cardNumber = paramParcel.readString();
    this.issuerId = paramParcel.readString();
    this.signNo = paramParcel.readString();
    this.transferable = (paramParcel.readByte() != 0);
    this.refundReason = paramParcel.readString();
    // A fresh list is created first because readList adds entries into an existing list. The
    // SAAutoRefundOrder class loader lets the Parcel find that type when it reads entries back.
    this.autoRefundOrders = new ArrayList<SAAutoRefundOrder>();
    paramParcel.readList(this.autoRefundOrders, SAAutoRefundOrder.class.getClassLoader());
    this.needSign = (paramParcel.readByte() != 0);
    this.cplc = paramParcel.readString();
    this.merchantOrderNo = paramParcel.readString();
    this.url = paramParcel.readString();
    this.refundable = (paramParcel.readByte() != 0);
  }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setSupportCloudRefund(boolean supportCloudRefund) {
        this.supportCloudRefund = supportCloudRefund;
    }

    public void setLogicCardNo(String logicCardNo) {
        this.logicCardNo = logicCardNo;
    }

    public void setCloudRefundCheck(boolean cloudRefundCheck) {
        this.cloudRefundCheck = cloudRefundCheck;
    }

    public void setRefundOrders(List<SAAutoRefundOrder> refundOrders) {
        this.autoRefundOrders = refundOrders;
    }

    public void setCardNo(String cardNo) {
        this.cardNumber = cardNo;
    }
}
