/*
 * Describes one transit ticket as a serializable bean: product codes, status flags, price, sale
 * and validity dates, plus a nested NolTicketShowSwipeInfo and a TransferOrder. Dates and times
 * stay as the raw strings they were set with, and nothing here parses or checks them. Nested
 * constant interfaces group status, used-flag, day-count and ticket-type numbers under this
 * class's name.
 */
package com.huawei.nfc.carrera.logic.model;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class NolTrafficTicketInfo
  implements Serializable
{
  /**
   * Kept fixed so serialized data stays readable after compatible field changes. Changing the
   * value makes Java deserialization of older data throw InvalidClassException.
   */
  private static final long serialVersionUID = -8076014468971740014L;
  
  private String autoRenewExpiryDate;
  
  private int autoRenewStatus;
  
  private int isUsed;
  
  private int passengerClass;
  
  /**
   * Exposed as getTicketProductID and setTicketProductID rather than getProductID.
   */
  private int productID;
  
  /**
   * Held as an int code, not as display text.
   */
  private int productName;
  
  private int productStatus;
  
  private String priceAmount;
  
  private String saleDate;
  
  private String saleTime;
  
  private String serviceTime;
  
  /**
   * Serialized along with the ticket, which is why NolTicketShowSwipeInfo implements Serializable
   * too.
   */
  private NolTicketShowSwipeInfo swipeInfo;
  
  private int ticketUiViewType;
  
  private String ticketUiViewName;
  
  /**
   * Java serialization of a ticket throws NotSerializableException if the TransferOrder set here
   * is not Serializable.
   */
  private TransferOrder transferOrder;
  
  private String validityEndDate;
  
  private String validityEndTime;
  
  private String validityStartDate;
  
  private String validityStartTime;
  
  private String zoneValidity;
  
  public String getZoneValidity()
  {
    return this.zoneValidity;
  }
  
  public void setZoneValidity(String paramString)
  {
    this.zoneValidity = paramString;
  }
  
  public String getTicketUiViewName()
  {
    return this.ticketUiViewName;
  }
  
  public void setTicketUiViewName(String paramString)
  {
    this.ticketUiViewName = paramString;
  }
  
  public TransferOrder getTransferOrder()
  {
    return this.transferOrder;
  }
  
  public void setTransferOrder(TransferOrder paramTransferOrder)
  {
    this.transferOrder = paramTransferOrder;
  }
  
  /**
   * Returns the same int as getAutoRenewStatus despite the is prefix, so callers get the raw
   * status number, not a boolean.
   */
  public int isAutoRenewStatus()
  {
    return this.autoRenewStatus;
  }
  
  public String getAutoRenewExpiryDate()
  {
    return this.autoRenewExpiryDate;
  }
  
  public void setAutoRenewExpiryDate(String paramString)
  {
    this.autoRenewExpiryDate = paramString;
  }
  
  public int getAutoRenewStatus()
  {
    return this.autoRenewStatus;
  }
  
  public void setAutoRenewStatus(int paramInt)
  {
    this.autoRenewStatus = paramInt;
  }
  
  public int getTicketUiViewType()
  {
    return this.ticketUiViewType;
  }
  
  public void setTicketUiViewType(int paramInt)
  {
    this.ticketUiViewType = paramInt;
  }
  
  public String getPriceAmount()
  {
    return this.priceAmount;
  }
  
  public void setPriceAmount(String paramString)
  {
    this.priceAmount = paramString;
  }
  
  /**
   * productName is an int, so this returns a code rather than text.
   */
  public int getProductName()
  {
    return this.productName;
  }
  
  public void setProductName(int paramInt)
  {
    this.productName = paramInt;
  }
  
  public int getPassengerClass()
  {
    return this.passengerClass;
  }
  
  public void setPassengerClass(int paramInt)
  {
    this.passengerClass = paramInt;
  }
  
  public String getServiceTime()
  {
    return this.serviceTime;
  }
  
  public void setServiceTime(String paramString)
  {
    this.serviceTime = paramString;
  }
  
  public String getValidityEndDate()
  {
    return this.validityEndDate;
  }
  
  public void setValidityEndDate(String paramString)
  {
    this.validityEndDate = paramString;
  }
  
  public String getValidityEndTime()
  {
    return this.validityEndTime;
  }
  
  public void setValidityEndTime(String paramString)
  {
    this.validityEndTime = paramString;
  }
  
  public String getValidityStartDate()
  {
    return this.validityStartDate;
  }
  
  public void setValidityStartDate(String paramString)
  {
    this.validityStartDate = paramString;
  }
  
  public String getValidityStartTime()
  {
    return this.validityStartTime;
  }
  
  public void setValidityStartTime(String paramString)
  {
    this.validityStartTime = paramString;
  }
  
  public int getIsUsed()
  {
    return this.isUsed;
  }
  
  public void setIsUsed(int paramInt)
  {
    this.isUsed = paramInt;
  }
  
  public int getProductStatus()
  {
    return this.productStatus;
  }
  
  public void setProductStatus(int paramInt)
  {
    this.productStatus = paramInt;
  }
  
  public String getSaleDate()
  {
    return this.saleDate;
  }
  
  public void setSaleDate(String paramString)
  {
    this.saleDate = paramString;
  }
  
  public String getSaleTime()
  {
    return this.saleTime;
  }
  
  public void setSaleTime(String paramString)
  {
    this.saleTime = paramString;
  }
  
  public int getTicketProductID()
  {
    return this.productID;
  }
  
  public void setTicketProductID(int paramInt)
  {
    this.productID = paramInt;
  }
  
  public NolTicketShowSwipeInfo getSwipeInfo()
  {
    return this.swipeInfo;
  }
  
  public void setSwipeInfo(NolTicketShowSwipeInfo paramNolTicketShowSwipeInfo)
  {
    this.swipeInfo = paramNolTicketShowSwipeInfo;
  }
  
  /**
   * Members of these interfaces are implicitly public static final, so they are read as, for
   * example, NolTrafficTicketInfo.NolTicketStatus.statusCode1 without implementing anything.
   */
  public static abstract interface NolTicketStatus
  {
    public static final int statusCode0 = 0;
    
    public static final int statusCode1 = 1;
    
    public static final int statusCode2 = 2;
    
    public static final int statusCode3 = 3;
  }
  
  /**
   * Static nested, so it serializes without an outer ticket instance and carries its own
   * serialVersionUID. Each of its three fields is plain text.
   */
  @KeepNotProguard
  public static class NolTicketShowSwipeInfo
    implements Serializable
  {
    private static final long serialVersionUID = -636605519798209773L;
    
    private String ticketName;
    
    private String ticketRenewDes;
    
    private String validityDayAndTime;
    
    public String getTicketName()
    {
      return this.ticketName;
    }
    
    public void setTicketName(String paramString)
    {
      this.ticketName = paramString;
    }
    
    public String getTicketRenewDes()
    {
      return this.ticketRenewDes;
    }
    
    public void setTicketRenewDes(String paramString)
    {
      this.ticketRenewDes = paramString;
    }
    
    public String getValidityDayAndTime()
    {
      return this.validityDayAndTime;
    }
    
    public void setValidityDayAndTime(String paramString)
    {
      this.validityDayAndTime = paramString;
    }
  }
  
  public static abstract interface NolTicketUsed
  {
    public static final int usedFlag0 = 0;
    
    public static final int usedFlag1 = 1;
  }
  
  /**
   * Day counts 7, 30, 90, 180 and 365 as plain ints; nothing here turns them into dates.
   */
  public static abstract interface TicketDaysType
  {
    public static final int halfYearDays = 180;
    
    public static final int ninetyDays = 90;
    
    public static final int sevenDays = 7;
    
    public static final int thirtyDays = 30;
    
    public static final int yearDays = 365;
  }
  
  /**
   * Ticket type codes whose names repeat their values; for example, ticketType5100 is 5100.
   */
  public static abstract interface TicketType
  {
    public static final int ticketType4096 = 4096;
    
    public static final int ticketType5000 = 5000;
    
    public static final int ticketType5100 = 5100;
    
    public static final int ticketType5200 = 5200;
    
    public static final int ticketType7000 = 7000;
    
    public static final int ticketType9999 = 9999;
  }
}
