/*
 * Carries two groups of values as a mutable bean. One is a payment order: merchant, product,
 * amount, currency, signature, status, and the pay, return and notify URLs. The other is the
 * campaign details of a coin list entry. Every field is public, so code may read or write it
 * directly as well as through the accessors. The payment fields have getters and setters, while
 * the campaign fields have only setters. No method validates or converts a value.
 */
package com.huawei.oto.model.message;

public class OTOHcoinGetInfo
{
    /**
     * returnUrl, notifyUrl and payUrl are kept as separate strings, and none is derived from
     * another.
     */
    public String returnUrl;


    public String merchantId;


    public String remark;

    public String merchantName;


    /**
     * amount and status are ints that stay 0 until set, and no unit or range is enforced here.
     */
    public int amount;


    public String currency;


    /**
     * The signature is stored as given; nothing in this class computes or checks it.
     */
    public String signature;


    public String productName;


    public String orderNo;


    public int status;


    public String notifyUrl;


    public String productId;


    public String payUrl;

    /**
     * Leaves every String field null and every int 0, so callers fill the object through the
     * setters.
     */
    public OTOHcoinGetInfo()
    {
    }

    public String getCurrency()
    {
        return currency;
    }

    public String getMerchantName()
    {
        return merchantName;
    }

    public String getMerchantId()
    {
        return merchantId;
    }

    public String getPayUrl()
    {
        return payUrl;
    }

    public String getProductName()
    {
        return productName;
    }

    public String getRemark()
    {
        return remark;
    }

    public String getReturnUrl()
    {
        return returnUrl;
    }

    public int getAmount()
    {
        return amount;
    }

    public String getOrderNo()
    {
        return orderNo;
    }

    public String getNotifyUrl()
    {
        return notifyUrl;
    }

    public int getStatus()
    {
        return status;
    }

    public String getSignature()
    {
        return signature;
    }

    public String getProductId()
    {
        return productId;
    }

    public void setCurrency(String currency)
    {
        this.currency = currency;
    }

    public void setMerchantName(String merchantName)
    {
        this.merchantName = merchantName;
    }

    public void setMerchantId(String merchantId)
    {
        this.merchantId = merchantId;
    }

    public void setPayUrl(String payUrl)
    {
        this.payUrl = payUrl;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    public void setRemark(String remark)
    {
        this.remark = remark;
    }

    public void setReturnUrl(String returnUrl)
    {
        this.returnUrl = returnUrl;
    }

    public void setAmount(int amount)
    {
        this.amount = amount;
    }

    public void setOrderNo(String orderNo)
    {
        this.orderNo = orderNo;
    }

    public void setNotifyUrl(String notifyUrl)
    {
        this.notifyUrl = notifyUrl;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setSignature(String signature)
    {
        this.signature = signature;
    }

    public void setProductId(String productId)
    {
        this.productId = productId;
    }

    /** Campaign fields of the server's hcoin list. */
    public int hwCoinId;

    /**
     * These campaign fields are public and have no getters, so they are read directly. The time
     * fields are Strings, so their format is whatever the caller sets.
     */
    public String appId, appName, logoUrl, campaignName, subTitle, campaignDesc, expireTime, presentTime, claimTime, statusTime;

    public void setHwCoinId(int hwCoinId)
    {
        this.hwCoinId = hwCoinId;
    }

    public void setAppId(String appId)
    {
        this.appId = appId;
    }

    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    public void setLogoUrl(String logoUrl)
    {
        this.logoUrl = logoUrl;
    }

    public void setCampaignName(String campaignName)
    {
        this.campaignName = campaignName;
    }

    public void setSubTitle(String subTitle)
    {
        this.subTitle = subTitle;
    }

    public void setCampaignDesc(String campaignDesc)
    {
        this.campaignDesc = campaignDesc;
    }

    public void setExpireTime(String expireTime)
    {
        this.expireTime = expireTime;
    }

    public void setPresentTime(String presentTime)
    {
        this.presentTime = presentTime;
    }

    public void setClaimTime(String claimTime)
    {
        this.claimTime = claimTime;
    }

    public void setStatusTime(String statusTime)
    {
        this.statusTime = statusTime;
    }
}
