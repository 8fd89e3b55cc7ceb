/*
 * Serializable model of one ticket product: use and status flags, product name and id as ints, and
 * validity start and end as separate date and time strings. It also holds price, sale date and
 * time, zone validity, passenger class, and auto-renew status and expiry. Accessors store and
 * return values unchanged, with no parsing or checks.
 */
package com.huawei.wallet.transportationcard.function.nol.model;

import com.huawei.wallet.proguard.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class NolTrafficTicketInfo implements Serializable {
  /**
   * Fixed serial version id, so serialized instances still load after compatible changes to the
   * class; changing it makes older serialized data fail with InvalidClassException.
   */
  private static final long serialVersionUID = 2715662841877733207L;
  
  /**
   * The int fields default to 0 and the String fields to null until set.
   */
  private int isUsed;
  
  private int productStatus;
  
  private int productName;
  
  /**
   * Java serialization records this field under the name productID, though its accessors are
   * getTicketProductID and setTicketProductID; renaming the field changes the serialized form.
   */
  private int productID;
  
  private int autoRenewStatus;
  
  private String validityStartDate;
  
  private String validityStartTime;
  
  private String validityEndDate;
  
  private String validityEndTime;
  
  /**
   * The price is kept as a string; this class does no numeric conversion.
   */
  private String priceAmount;
  
  private String saleDate;
  
  private String saleTime;

  
  private String zoneValidity;
  
  private int passengerClass;
  
  private String autoRenewExpiryDate;

  
  public int getIsUsed() {
    return this.isUsed;
  }
  
  public void setIsUsed(int isUsed) {
    this.isUsed = isUsed;
  }
  
  public int getProductStatus() {
    return this.productStatus;
  }
  
  public void setProductStatus(int productStatus) {
    this.productStatus = productStatus;
  }
  
  public int getProductName()
  {
    return this.productName;
  }
  
  public void setProductName(int productName) {
    this.productName = productName;
  }

  public int getTicketProductID() {
    return this.productID;
  }
  
  public void setTicketProductID(int productID) {
    this.productID = productID;
  }

  public int getAutoRenewStatus() {
    return this.autoRenewStatus;
  }

  public String getValidityStartDate() {
    return this.validityStartDate;
  }
  
  public void setValidityStartDate(String validityStartDate) {
    this.validityStartDate = validityStartDate;
  }
  
  public String getValidityStartTime() {
    return this.validityStartTime;
  }
  
  public void setValidityStartTime(String validityStartTime) {
    this.validityStartTime = validityStartTime;
  }
  
  public String getValidityEndDate() {
    return this.validityEndDate;
  }
  
  public void setValidityEndDate(String validityEndDate) {
    this.validityEndDate = validityEndDate;
  }
  
  public String getValidityEndTime() {
    return this.validityEndTime;
  }
  
  public void setValidityEndTime(String validityEndTime) {
    this.validityEndTime = validityEndTime;
  }
  
  public String getPriceAmount() {
    return this.priceAmount;
  }
  
  public void setPriceAmount(String priceAmount) {
    this.priceAmount = priceAmount;
  }
  
  public String getSaleDate() {
    return this.saleDate;
  }
  
  public void setSaleDate(String saleDate) {
    this.saleDate = saleDate;
  }
  
  public String getSaleTime() {
    return this.saleTime;
  }
  
  public void setSaleTime(String saleTime) {
    this.saleTime = saleTime;
  }
  
  public String getZoneValidity() {
    return this.zoneValidity;
  }
  
  public void setZoneValidity(String zoneValidity) {
    this.zoneValidity = zoneValidity;
  }
  
  public int getPassengerClass() {
    return this.passengerClass;
  }

  public void setPassengerClass(int passengerClass) {
    this.passengerClass = passengerClass;
  }
  
  /**
   * Despite the is prefix, this returns the same int as getAutoRenewStatus; both read the one
   * autoRenewStatus field.
   */
  public int isAutoRenewStatus() {
    return this.autoRenewStatus;
  }
  
  public void setAutoRenewStatus(int autoRenewStatus) {
    this.autoRenewStatus = autoRenewStatus;
  }
  
  public String getAutoRenewExpiryDate() {
    return this.autoRenewExpiryDate;
  }
  
  public void setAutoRenewExpiryDate(String autoRenewExpiryDate) {
    this.autoRenewExpiryDate = autoRenewExpiryDate;
  }
}
