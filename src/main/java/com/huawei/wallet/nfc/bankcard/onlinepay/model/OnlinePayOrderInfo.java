/*
 * Holds the details of an online pay order as reported by the order query, as a serializable bean
 * filled from JSON or through plain getters and setters. fromJson copies a fixed set of string
 * keys into fields and renames some on the way: "merId" becomes merchantId, "merName" becomes
 * merchantName and "type" becomes orderType. The keys merName, userId, tradeType, productCode and
 * currency are read only when present, so their fields stay null when the key is absent.
 */
package com.huawei.wallet.nfc.bankcard.onlinepay.model;

import com.huawei.wallet.commonbase.log.LogC;
import com.huawei.wallet.utils.JSONHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlinePayOrderInfo
  implements Serializable
{
  /**
   * Changing this value makes instances serialized under the old value fail to deserialize.
   */
  private static final long serialVersionUID = 12345L;
  public static final String TAG = "OnlinePayOrderInfo";
  public String amount;
  public String currency;
  public String deviceModel;
  public String merchantId;
  public String merchantName;
  public String orderId;
  public String orderTime;
  public String orderType;
  public String productCode;
  public String productName;
  public String requestId;
  public String tradeStatus;
  public String tradeTime;
  public String tradeType;
  public String userId;
  
  /**
   * Returns null for null input. Any JSONException from a read discards the whole object and
   * returns null, so one bad field loses every other field too. A guarded key cannot cause that by
   * being absent, because json.has is checked before it is read.
   */
  public static OnlinePayOrderInfo fromJson(JSONObject json)
  {
    if (json == null) {
      return null;
    }
    OnlinePayOrderInfo orderInfo = new OnlinePayOrderInfo();
    try
    {
      orderInfo.merchantId = JSONHelper.getStringValue(json, "merId");
      // A guarded read like this one leaves the field null when the key is missing. Unguarded
      // reads such as merId depend on how JSONHelper.getStringValue handles a missing key.
      if (json.has("merName")) {
        orderInfo.merchantName = JSONHelper.getStringValue(json, "merName");
      }
      orderInfo.requestId = JSONHelper.getStringValue(json, "requestId");
      orderInfo.orderId = JSONHelper.getStringValue(json, "orderId");
      if (json.has("userId")) {
        orderInfo.userId = JSONHelper.getStringValue(json, "userId");
      }
      orderInfo.deviceModel = JSONHelper.getStringValue(json, "deviceModel");
      if (json.has("tradeType")) {
        orderInfo.tradeType = JSONHelper.getStringValue(json, "tradeType");
      }
      orderInfo.productName = JSONHelper.getStringValue(json, "productName");
      if (json.has("productCode")) {
        orderInfo.productCode = JSONHelper.getStringValue(json, "productCode");
      }
      // The wire key is "type", not "orderType"; renaming either side breaks the mapping.
      orderInfo.orderType = JSONHelper.getStringValue(json, "type");
      orderInfo.orderTime = JSONHelper.getStringValue(json, "orderTime");
      orderInfo.tradeTime = JSONHelper.getStringValue(json, "tradeTime");
      orderInfo.tradeStatus = JSONHelper.getStringValue(json, "tradeStatus");
      orderInfo.amount = JSONHelper.getStringValue(json, "amount");
      if (json.has("currency")) {
        orderInfo.currency = JSONHelper.getStringValue(json, "currency");
      }
    }
    catch (JSONException e)
    {
      // Only a fixed message is logged, not the JSON or the exception, so order data stays out of
      // the log.
      LogC.errorWithFlagRaw("OnlinePayOrderInfo", "OnlinePayOrderInfo buildFromJson, JSONException", false);
      orderInfo = null;
    }
    return orderInfo;
  }
  
  public String getAmount()
  {
    return this.amount;
  }
  
  public String getCurrency()
  {
    return this.currency;
  }
  
  public String getDeviceModel()
  {
    return this.deviceModel;
  }
  
  public String getMerchantId()
  {
    return this.merchantId;
  }
  
  public String getMerchantName()
  {
    return this.merchantName;
  }
  
  public String getOrderId()
  {
    return this.orderId;
  }
  
  public String getOrderTime()
  {
    return this.orderTime;
  }
  
  public String getOrderType()
  {
    return this.orderType;
  }
  
  public String getProductCode()
  {
    return this.productCode;
  }
  
  public String getProductName()
  {
    return this.productName;
  }
  
  public String getRequestId()
  {
    return this.requestId;
  }
  
  public String getTradeStatus()
  {
    return this.tradeStatus;
  }
  
  public String getTradeTime()
  {
    return this.tradeTime;
  }
  
  public String getTradeType()
  {
    return this.tradeType;
  }
  
  public String getUserId()
  {
    return this.userId;
  }
  
  public void setAmount(String amount)
  {
    this.amount = amount;
  }
  
  public void setCurrency(String currency)
  {
    this.currency = currency;
  }
  
  public void setDeviceModel(String deviceModel)
  {
    this.deviceModel = deviceModel;
  }
  
  public void setMerchantId(String merchantId)
  {
    this.merchantId = merchantId;
  }
  
  public void setMerchantName(String merchantName)
  {
    this.merchantName = merchantName;
  }
  
  public void setOrderId(String orderId)
  {
    this.orderId = orderId;
  }
  
  public void setOrderTime(String orderTime)
  {
    this.orderTime = orderTime;
  }
  
  public void setOrderType(String orderType)
  {
    this.orderType = orderType;
  }
  
  public void setProductCode(String productCode)
  {
    this.productCode = productCode;
  }
  
  public void setProductName(String productName)
  {
    this.productName = productName;
  }
  
  public void setRequestId(String requestId)
  {
    this.requestId = requestId;
  }
  
  public void setTradeStatus(String tradeStatus)
  {
    this.tradeStatus = tradeStatus;
  }
  
  public void setTradeTime(String tradeTime)
  {
    this.tradeTime = tradeTime;
  }
  
  public void setTradeType(String tradeType)
  {
    this.tradeType = tradeType;
  }
  
  public void setUserId(String userId)
  {
    this.userId = userId;
  }
}
