/*
 * Holds the result of a system info query: several string values (serial number, session key, card
 * index, order id, pay amount, trade number, result code) and a BankCardInfo, on top of
 * RequestResponseBase. The fields are public and also have plain getters and setters, so a direct
 * write and a setter change the same value. The three constructors only forward to the matching
 * base constructors.
 */
package com.huawei.pay.server.payapi.iface.systeminfo;

import com.huawei.pay.model.BankCardInfo;
import com.huawei.pay.server.payapi.iface.RequestResponseBase;

public class SystemInfoResponse extends RequestResponseBase
{
    public String serialNo;
    
    public String sessionKey;
    
    public String cardIndex;
    
    public String orderId;
    
    public String payAmount;
    
    public String tradeNo;
    
    /**
     * The constructors here only call the base constructors, so bankCard and the string fields
     * start null until a setter or a direct write fills them.
     */
    public BankCardInfo bankCard;
    
    /**
     * resultCode is a field of this class and is separate from the errorCode that the constructors
     * pass on to RequestResponseBase.
     */
    public String resultCode;
    
    public String getCardIndex()
    {
        return cardIndex;
    }
    
    public BankCardInfo getBankCard()
    {
        return bankCard;
    }
    
    public String getSerialNo()
    {
        return serialNo;
    }
    
    public String getSessionKey()
    {
        return sessionKey;
    }
    
    public String getOrderId()
    {
        return orderId;
    }
    
    public String getPayAmount()
    {
        return payAmount;
    }
    
    public String getTradeNo()
    {
        return tradeNo;
    }
    
    public String getResultCode()
    {
        return resultCode;
    }
    
    public void setCardIndex(String cardIndex)
    {
        this.cardIndex = cardIndex;
    }
    
    public void setBankCard(BankCardInfo bankCard)
    {
        this.bankCard = bankCard;
    }
    
    public void setSerialNo(String serialNo)
    {
        this.serialNo = serialNo;
    }
    
    public void setSessionKey(String sessionKey)
    {
        this.sessionKey = sessionKey;
    }
    
    public void setOrderId(String orderId)
    {
        this.orderId = orderId;
    }
    
    public void setPayAmount(String payAmount)
    {
        this.payAmount = payAmount;
    }
    
    public void setTradeNo(String tradeNo)
    {
        this.tradeNo = tradeNo;
    }
    
    public void setResultCode(String resultCode)
    {
        this.resultCode = resultCode;
    }
    
    /**
     * <br> 构造函数
     */
    public SystemInfoResponse()
    {
        super();
    }
    
    /**
     * <br> 构造函数
     */
    public SystemInfoResponse(String errorCode)
    {
        // The error code goes straight to the base class; no field declared in this class is
        // touched.
        super(errorCode);
    }
    
    /**
     * <br> 构造函数
     */
    public SystemInfoResponse(String errorCode, String respDesc, String httpErrorCode)
    {
        super(errorCode, respDesc, httpErrorCode);
    }
    
}
