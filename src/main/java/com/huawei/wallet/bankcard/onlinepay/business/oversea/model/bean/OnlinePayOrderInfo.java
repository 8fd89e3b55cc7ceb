/*
 * Collects the details of one payment order, either through setters or from a Bundle via
 * fromBundle. fromBundle reads string values by fixed keys through a SafeBundle wrapper and takes
 * the order id from a separate argument; the remaining fields are filled only by their setters.
 */
package com.huawei.wallet.bankcard.onlinepay.business.oversea.model.bean;

import android.os.Bundle;

import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.List;

public class OnlinePayOrderInfo
{
  public String applicationData;
  public String discountAmount;
  public String extInfo;
  public String merchantCode;
  public String merchantDisplayName;
  public String merchantName;
  /**
   * Amounts stay strings exactly as the bundle supplies them; nothing in this class parses them,
   * so payAmount is not computed from orderAmount minus discountAmount.
   */
  public String orderAmount;
  public String orderDetail;
  public String orderId;
  public String payAmount;
  public String payerInfo;
  public String supCardAttr;
  public List<String> tokenList;
  
  /**
   * orderId comes from paramString, not from the bundle. Eight values are read by key:
   * application_data, mchnt_nm, order_amt, discount_amt, pay_amt, sup_card_attr, mchnt_nm again
   * and mchnt_cd. extInfo, orderDetail, payerInfo and tokenList stay null.
   */
  public static OnlinePayOrderInfo fromBundle(String paramString, Bundle paramBundle)
  {
    OnlinePayOrderInfo localOnlinePayOrderInfo = new OnlinePayOrderInfo();
    // Wraps the incoming Bundle once so every key read below goes through the same SafeBundle.
    SafeBundle safeBundle = new SafeBundle(paramBundle);
    localOnlinePayOrderInfo.setOrderId(paramString);
    localOnlinePayOrderInfo.setApplicationData(safeBundle.getString("application_data"));
    localOnlinePayOrderInfo.setMerchantName(safeBundle.getString("mchnt_nm"));
    localOnlinePayOrderInfo.setOrderAmount(safeBundle.getString("order_amt"));
    localOnlinePayOrderInfo.setDiscountAmount(safeBundle.getString("discount_amt"));
    localOnlinePayOrderInfo.setPayAmount(safeBundle.getString("pay_amt"));
    localOnlinePayOrderInfo.setSupCardAttr(safeBundle.getString("sup_card_attr"));
    // Same key as merchantName, so both fields start equal; set the display name afterwards if it
    // should differ.
    localOnlinePayOrderInfo.setMerchantDisplayName(safeBundle.getString("mchnt_nm"));
    localOnlinePayOrderInfo.setMerchantCode(safeBundle.getString("mchnt_cd"));
    return localOnlinePayOrderInfo;
  }
  
  public String getApplicationData()
  {
    return this.applicationData;
  }
  
  public String getDiscountAmount()
  {
    return this.discountAmount;
  }
  
  public String getExtInfo()
  {
    return this.extInfo;
  }
  
  public String getMerchantCode()
  {
    return this.merchantCode;
  }
  
  public String getMerchantDisplayName()
  {
    return this.merchantDisplayName;
  }
  
  public String getMerchantName()
  {
    return this.merchantName;
  }
  
  public String getOrderAmount()
  {
    return this.orderAmount;
  }
  
  public String getOrderDetail()
  {
    return this.orderDetail;
  }
  
  public String getOrderId()
  {
    return this.orderId;
  }
  
  public String getPayAmount()
  {
    return this.payAmount;
  }
  
  public String getPayerInfo()
  {
    return this.payerInfo;
  }
  
  public String getSupCardAttr()
  {
    return this.supCardAttr;
  }
  
  public List<String> getTokenList()
  {
    return this.tokenList;
  }
  
  public void setApplicationData(String paramString)
  {
    this.applicationData = paramString;
  }
  
  public void setDiscountAmount(String paramString)
  {
    this.discountAmount = paramString;
  }
  
  public void setExtInfo(String paramString)
  {
    this.extInfo = paramString;
  }
  
  public void setMerchantCode(String paramString)
  {
    this.merchantCode = paramString;
  }
  
  public void setMerchantDisplayName(String paramString)
  {
    this.merchantDisplayName = paramString;
  }
  
  public void setMerchantName(String paramString)
  {
    this.merchantName = paramString;
  }
  
  public void setOrderAmount(String paramString)
  {
    this.orderAmount = paramString;
  }
  
  public void setOrderDetail(String paramString)
  {
    this.orderDetail = paramString;
  }
  
  public void setOrderId(String paramString)
  {
    this.orderId = paramString;
  }
  
  public void setPayAmount(String paramString)
  {
    this.payAmount = paramString;
  }
  
  public void setPayerInfo(String paramString)
  {
    this.payerInfo = paramString;
  }
  
  public void setSupCardAttr(String paramString)
  {
    this.supCardAttr = paramString;
  }
  
  /**
   * Stores the caller's list reference, not a copy, so later changes to that list show through
   * getTokenList.
   */
  public void setTokenList(List<String> paramList)
  {
    this.tokenList = paramList;
  }
}
