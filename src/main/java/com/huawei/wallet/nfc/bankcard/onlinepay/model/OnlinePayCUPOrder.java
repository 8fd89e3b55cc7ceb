/*
 * Holds an online pay order returned by the order-creation call, as a serializable bean filled
 * partly from JSON and partly through setters. fromJson reads only the request id and the "tn"
 * trade number. Amount, merchant, status, time and the later fields (orderNo, sign, payUrl,
 * payData, merId) are set separately. Some getters alias fields: getTn returns tradeNo,
 * getTransactionId returns requestId, and getOrderNo falls back to requestId when no order number
 * was set.
 */
package com.huawei.wallet.nfc.bankcard.onlinepay.model;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlinePayCUPOrder
  implements Serializable
{
  private static final long serialVersionUID = 12366L;
  public static final String TAG = "OnlinePayCUPOrder";
  public String amount;
  public String merchantName;
  public String orderStatus;
  public String orderTime;
  public String requestId;
  public String tradeNo;
  
  /**
   * Returns null for a null object, and also when either read throws JSONException, so callers
   * must null-check rather than expect a half-filled order.
   */
  public static OnlinePayCUPOrder fromJson(JSONObject json)
  {
    if (json == null) {
      return null;
    }
    OnlinePayCUPOrder order = new OnlinePayCUPOrder();
    try
    {
      order.requestId = JSONHelper.getStringValue(json, "requestId");
      order.tradeNo = JSONHelper.getStringValue(json, "tn");
    }
    catch (JSONException e)
    {
      LogC.errorWithFlagRaw("OnlinePayCUPOrder", "OnlinePayCUPOrder buildFromJson, JSONException", false);
      order = null;
    }
    return order;
  }
  
  public String getAmount()
  {
    return this.amount;
  }
  
  public String getMerchantName()
  {
    return this.merchantName;
  }
  
  public String getOrderStatus()
  {
    return this.orderStatus;
  }
  
  public String getOrderTime()
  {
    return this.orderTime;
  }
  
  public String getRequestId()
  {
    return this.requestId;
  }
  
  public String getTradeNo()
  {
    return this.tradeNo;
  }
  
  public void setAmount(String amount)
  {
    this.amount = amount;
  }
  
  public void setMerchantName(String merchantName)
  {
    this.merchantName = merchantName;
  }
  
  public void setOrderStatus(String orderStatus)
  {
    this.orderStatus = orderStatus;
  }
  
  public void setOrderTime(String orderTime)
  {
    this.orderTime = orderTime;
  }
  
  public void setRequestId(String requestId)
  {
    this.requestId = requestId;
  }
  
  public void setTradeNo(String tradeNo)
  {
    this.tradeNo = tradeNo;
  }

  /**
   * Of these fields, only orderNo is read back here, through getOrderNo; the others have setters
   * only.
   */
  public String orderNo;
  public String sign;
  public String payUrl;
  public String payData;
  public String merId;

  /** The union pay trade number ("tn"). */
  public String getTn()
  {
    return this.tradeNo;
  }

  public String getTransactionId()
  {
    return this.requestId;
  }

  /** The merchant's order number; orders made by signing a contract have only the request id. */
  public String getOrderNo()
  {
    // Example: with orderNo unset and requestId "R1" this returns "R1"; after setOrderNo("A7") it
    // returns "A7".
    return this.orderNo != null ? this.orderNo : this.requestId;
  }

  public void setOrderNo(String orderNo)
  {
    this.orderNo = orderNo;
  }

  public void setSign(String sign)
  {
    this.sign = sign;
  }

  public void setPayUrl(String payUrl)
  {
    this.payUrl = payUrl;
  }

  public void setPayData(String payData)
  {
    this.payData = payData;
  }

  public void setMerId(String merId)
  {
    this.merId = merId;
  }
}
