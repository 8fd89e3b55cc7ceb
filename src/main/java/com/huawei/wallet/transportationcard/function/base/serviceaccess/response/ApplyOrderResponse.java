/*
 * Carries order, payment, transfer and amount data on top of BaseResponse. Every field is public
 * with a matching getter and setter, and nothing is parsed or validated: amounts, times and
 * currency stay strings exactly as set. Getters for maps, lists and objects return the stored
 * references, so callers share those objects with this response.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.response;

import com.huawei.nfc.carrera.logic.spi.serveraccess.model.ApplyOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.model.TransferOrder;
import com.huawei.nfc.carrera.logic.spi.serveraccess.response.BaseResponse;
import com.huawei.wallet.transportationcard.function.base.serviceaccess.model.PaymentOrder;

import java.util.HashMap;
import java.util.List;

public class ApplyOrderResponse extends BaseResponse {
  public String orderId;
  
  public String payUrl;
  
  public String tradeStatus;
  
  /**
   * Null until setExtraParams runs, so callers must check it before reading keys. Values are typed
   * as Object, so a reader has to cast them.
   */
  public HashMap<String, Object> extraParams = null;
  
  public String merchantId;
  
  /**
   * Null by default rather than an empty list, so a response with no orders set returns null from
   * getApplyOrders.
   */
  public List<ApplyOrder> applyOrders = null;
  
  public PaymentOrder paymentOrder;
  
  /**
   * Null by default, like applyOrders. paymentOrder has no initializer and is also null until set.
   */
  public TransferOrder transferOrder = null;
  
  public String logicCardNo;
  
  public String getOrderId() {
    return this.orderId;
  }
  
  public String getPayUrl() {
    return this.payUrl;
  }
  
  public String getTradeStatus() {
    return this.tradeStatus;
  }
  
  public HashMap<String, Object> getExtraParams() {
    return this.extraParams;
  }
  
  public String getMerchantId() {
    return this.merchantId;
  }
  
  public List<ApplyOrder> getApplyOrders() {
    return this.applyOrders;
  }
  
  public PaymentOrder getPaymentOrder() {
    return this.paymentOrder;
  }
  
  public TransferOrder getTransferOrder() {
    return this.transferOrder;
  }
  
  public String getLogicCardNo() {
    return this.logicCardNo;
  }
  
  public void setOrderId(String paramString) {
    this.orderId = paramString;
  }
  
  public void setPayUrl(String paramString) {
    this.payUrl = paramString;
  }
  
  public void setTradeStatus(String paramString) {
    this.tradeStatus = paramString;
  }
  
  public void setExtraParams(HashMap<String, Object> paramHashMap) {
    this.extraParams = paramHashMap;
  }
  
  public void setMerchantId(String paramString) {
    this.merchantId = paramString;
  }
  
  public void setApplyOrders(List<ApplyOrder> paramList) {
    this.applyOrders = paramList;
  }
  
  public void setPaymentOrder(PaymentOrder paramPaymentOrder) {
    this.paymentOrder = paramPaymentOrder;
  }
  
  public void setTransferOrder(TransferOrder paramTransferOrder) {
    this.transferOrder = paramTransferOrder;
  }
  
  public void setLogicCardNo(String paramString) {
    this.logicCardNo = paramString;
  }

    public String sign;

    public String getSign() {
        return this.sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String payInfo;

    public String getPayInfo() {
        return this.payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public String expireTime;

    public String getExpireTime() {
        return this.expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    /**
     * Kept as a string, along with discountAmount. Any arithmetic on these values needs parsing by
     * the caller, and no format is checked when they are set.
     */
    public String totalAmount;

    public String getTotalAmount() {
        return this.totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    /**
     * Nothing in this class gives it a default, so it stays null until setCurrency runs.
     */
    public String currency;

    public String getCurrency() {
        return this.currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String merchantName;

    public String getMerchantName() {
        return this.merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String discountAmount;

    public String getDiscountAmount() {
        return this.discountAmount;
    }

    public void setDiscountAmount(String discountAmount) {
        this.discountAmount = discountAmount;
    }
}
