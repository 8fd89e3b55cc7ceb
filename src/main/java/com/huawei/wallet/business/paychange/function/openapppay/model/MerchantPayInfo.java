/*
 * Holds a merchant's order for payment: merchant and order identifiers, product name, amounts,
 * discount data, settle time, signature and signature type, and a callback URL. Every value,
 * amounts included, is a String. It only holds data through plain getters and setters, and the
 * annotation keeps its names through ProGuard so field-name mapping such as Gson's still works.
 */
package com.huawei.wallet.business.paychange.function.openapppay.model;

import com.google.gson.annotations.SerializedName;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class MerchantPayInfo
{
    /**
     * Gson maps the JSON key "callbackUrl" onto this differently cased field; the remaining fields
     * use their own names as keys.
     */
    @SerializedName("callbackUrl")
    String callbackURL;

    /**
     * Amount fields are kept as unparsed strings, so no number format is checked here.
     */
    String discountAmount;

    String discountRuleNo;

    String explain;

    String merchantName;

    String merchantNo;

    String orderNo;

    String payAmt;

    String payType;

    String productName;

    String settleTime;

    /**
     * Signature text and its type are carried as given; nothing here checks them.
     */
    String signature;

    String signatureType;

    String transAmt;

    public String getCallbackURL()
    {
        return this.callbackURL;
    }

    public String getDiscountAmount()
    {
        return this.discountAmount;
    }

    public String getDiscountRuleNo()
    {
        return this.discountRuleNo;
    }

    public String getExplain()
    {
        return this.explain;
    }

    public String getMerchantName()
    {
        return this.merchantName;
    }

    public String getMerchantNo()
    {
        return this.merchantNo;
    }

    public String getOrderNo()
    {
        return this.orderNo;
    }

    public String getPayAmt()
    {
        return this.payAmt;
    }

    public String getPayType()
    {
        return this.payType;
    }

    public String getProductName()
    {
        return this.productName;
    }

    public String getSettleTime()
    {
        return this.settleTime;
    }

    public String getSignature()
    {
        return this.signature;
    }

    public String getSignatureType()
    {
        return this.signatureType;
    }

    public String getTransAmt()
    {
        return this.transAmt;
    }

    public void setCallbackURL(String callbackURL)
    {
        this.callbackURL = callbackURL;
    }

    public void setDiscountAmount(String discountAmount)
    {
        this.discountAmount = discountAmount;
    }

    public void setDiscountRuleNo(String discountRuleNo)
    {
        this.discountRuleNo = discountRuleNo;
    }

    public void setExplain(String explain)
    {
        this.explain = explain;
    }

    public void setMerchantName(String merchantName)
    {
        this.merchantName = merchantName;
    }

    public void setMerchantNo(String merchantNo)
    {
        this.merchantNo = merchantNo;
    }

    public void setOrderNo(String orderNo)
    {
        this.orderNo = orderNo;
    }

    public void setPayAmt(String payAmt)
    {
        this.payAmt = payAmt;
    }

    public void setPayType(String payType)
    {
        this.payType = payType;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public void setSettleTime(String settleTime)
    {
        this.settleTime = settleTime;
    }

    public void setSignature(String signature)
    {
        this.signature = signature;
    }

    public void setSignatureType(String signatureType)
    {
        this.signatureType = signatureType;
    }

    public void setTransAmt(String transAmt)
    {
        this.transAmt = transAmt;
    }
}
