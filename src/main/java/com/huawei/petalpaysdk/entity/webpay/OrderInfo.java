/*
 * Mutable data holder for one order's details, with every field kept as a String and reached only
 * through matching getters and setters; no parsing, validation or defaulting happens here, so
 * values come back exactly as they were set, including null.
 */
package com.huawei.petalpaysdk.entity.webpay;

public class OrderInfo {
    private String bizType;
    /**
     * Times are stored as raw text; no date parsing or format check is done, so the format is
     * whatever the setter received.
     */
    private String createTime;
    private String currency;
    private String finishTime;
    private String mercNo;
    private String mercOrderNo;
    /**
     * The amount stays a String, so no numeric parsing, rounding or currency scaling is applied in
     * this class.
     */
    private String orderAmount;
    /**
     * Any text is accepted; no set of allowed status values is enforced here.
     */
    private String orderStatus;
    private String payload;
    private String sysTransOrderNo;
    private String tradeSummary;

    public String getBizType()
    {
        return this.bizType;
    }

    public String getCreateTime()
    {
        return this.createTime;
    }

    public String getCurrency()
    {
        return this.currency;
    }

    public String getFinishTime()
    {
        return this.finishTime;
    }

    public String getMercNo()
    {
        return this.mercNo;
    }

    public String getMercOrderNo()
    {
        return this.mercOrderNo;
    }

    public String getOrderAmount()
    {
        return this.orderAmount;
    }

    public String getOrderStatus()
    {
        return this.orderStatus;
    }

    public String getPayload()
    {
        return this.payload;
    }

    public String getSysTransOrderNo()
    {
        return this.sysTransOrderNo;
    }

    public String getTradeSummary()
    {
        return this.tradeSummary;
    }

    /**
     * Each setter overwrites the field with its argument unchanged; null and empty strings are
     * accepted.
     */
    public void setBizType(String paramString)
    {
        this.bizType = paramString;
    }

    public void setCreateTime(String paramString)
    {
        this.createTime = paramString;
    }

    public void setCurrency(String paramString)
    {
        this.currency = paramString;
    }

    public void setFinishTime(String paramString)
    {
        this.finishTime = paramString;
    }

    public void setMercNo(String paramString)
    {
        this.mercNo = paramString;
    }

    public void setMercOrderNo(String paramString)
    {
        this.mercOrderNo = paramString;
    }

    public void setOrderAmount(String paramString)
    {
        this.orderAmount = paramString;
    }

    public void setOrderStatus(String paramString)
    {
        this.orderStatus = paramString;
    }

    public void setPayload(String paramString)
    {
        this.payload = paramString;
    }

    public void setSysTransOrderNo(String paramString)
    {
        this.sysTransOrderNo = paramString;
    }

    public void setTradeSummary(String paramString)
    {
        this.tradeSummary = paramString;
    }
}
