/*
 * Plain row object for the message_center table, one field per column. NewMessageDBHelper reads it
 * to build insert and update statements and names it as the entity class for query results. Which
 * fields are set decides what an update does, so callers fill only the fields their kind of update
 * needs.
 */
package com.huawei.wallet.newmessage.db;

public class NewMessageCenterDBInfo
{
    private String actionRelatedId;
    /**
     * Stored in a text column; the insert writes it through String.valueOf, so a null time becomes
     * the text null.
     */
    private Long boundaryTime;
    private String cardStyleId;
    /**
     * Written on insert but never changed by any update statement.
     */
    private String category;
    /**
     * Starts at 1 because the categoryStatus column is declared not null.
     */
    private Integer categoryStatus = Integer.valueOf(1);
    /**
     * Its column is not null, so a null channelType makes the insert fail; updates never change
     * it.
     */
    private Integer channelType;
    /**
     * The insert always writes 0 here, whatever the field holds; only the full-row update writes
     * this field.
     */
    private Integer completeClickTimes;
    /**
     * The insert always writes an empty string here; only the full-row update writes this field.
     */
    private String completeDays;
    /**
     * The insert always writes 0; only the full-row update writes this field.
     */
    private Integer completeTimes;
    private String createTime;
    /**
     * Column is not null: the full-row update writes 0 for a null frequency, but the insert passes
     * it unchanged.
     */
    private Integer frequency;
    /**
     * Row key; a null id on insert lets SQLite assign one, and a set id with no userId makes an
     * update mark that row status 4.
     */
    private Long id;
    private String lastExhibitTime;
    private String merchantId;
    /**
     * On an update with no userId, id or status, a set category resets categoryStatus; 5 selects
     * rows by style and status instead of by category.
     */
    private Integer msgCategory;
    /**
     * The value "syncStatus" turns an update into a status-only change for this row's id.
     */
    private String msgContent;
    private Integer msgStyle;
    private String serviceType;
    /**
     * On an update with no userId, rows holding this status are moved to status 1.
     */
    private Integer status;
    private String templateId;
    private String updateTime;
    /**
     * A non-null userId selects the full-row update that rewrites almost every column.
     */
    private String userId;
    private String webServiceParam;
    private String webServiceUrl;

    public String getActionRelatedId()
    {
        return this.actionRelatedId;
    }

    public Long getBoundaryTime()
    {
        return this.boundaryTime;
    }

    public String getCardStyleId()
    {
        return this.cardStyleId;
    }

    public String getCategory()
    {
        return this.category;
    }

    public Integer getCategoryStatus()
    {
        return this.categoryStatus;
    }

    public Integer getChannelType()
    {
        return this.channelType;
    }

    public Integer getCompleteClickTimes()
    {
        return this.completeClickTimes;
    }

    public String getCompleteDays()
    {
        return this.completeDays;
    }

    public Integer getCompleteTimes()
    {
        return this.completeTimes;
    }

    public String getCreateTime()
    {
        return this.createTime;
    }

    public Integer getFrequency()
    {
        return this.frequency;
    }

    public Long getId()
    {
        return this.id;
    }

    public String getLastExhibitTime()
    {
        return this.lastExhibitTime;
    }

    public String getMerchantId()
    {
        return this.merchantId;
    }

    public Integer getMsgCategory()
    {
        return this.msgCategory;
    }

    public String getMsgContent()
    {
        return this.msgContent;
    }

    public Integer getMsgStyle()
    {
        return this.msgStyle;
    }

    public String getServiceType()
    {
        return this.serviceType;
    }

    public Integer getStatus()
    {
        return this.status;
    }

    public String getTemplateId()
    {
        return this.templateId;
    }

    public String getUpdateTime()
    {
        return this.updateTime;
    }

    public String getUserId()
    {
        return this.userId;
    }

    public String getWebServiceParam()
    {
        return this.webServiceParam;
    }

    public String getWebServiceUrl()
    {
        return this.webServiceUrl;
    }

    public void setActionRelatedId(String paramString)
    {
        this.actionRelatedId = paramString;
    }

    public void setBoundaryTime(Long paramLong)
    {
        this.boundaryTime = paramLong;
    }

    public void setCardStyleId(String paramString)
    {
        this.cardStyleId = paramString;
    }

    public void setCategory(String paramString)
    {
        this.category = paramString;
    }

    public void setCategoryStatus(Integer paramInteger)
    {
        this.categoryStatus = paramInteger;
    }

    public void setChannelType(Integer paramInteger)
    {
        this.channelType = paramInteger;
    }

    public void setCompleteClickTimes(Integer paramInteger)
    {
        this.completeClickTimes = paramInteger;
    }

    public void setCompleteDays(String paramString)
    {
        this.completeDays = paramString;
    }

    public void setCompleteTimes(Integer paramInteger)
    {
        this.completeTimes = paramInteger;
    }

    public void setCreateTime(String paramString)
    {
        this.createTime = paramString;
    }

    public void setFrequency(Integer paramInteger)
    {
        this.frequency = paramInteger;
    }

    public void setId(Long paramLong)
    {
        this.id = paramLong;
    }

    public void setLastExhibitTime(String paramString)
    {
        this.lastExhibitTime = paramString;
    }

    public void setMerchantId(String paramString)
    {
        this.merchantId = paramString;
    }

    public void setMsgCategory(Integer paramInteger)
    {
        this.msgCategory = paramInteger;
    }

    public void setMsgContent(String paramString)
    {
        this.msgContent = paramString;
    }

    public void setMsgStyle(Integer paramInteger)
    {
        this.msgStyle = paramInteger;
    }

    public void setServiceType(String paramString)
    {
        this.serviceType = paramString;
    }

    public void setStatus(Integer paramInteger)
    {
        this.status = paramInteger;
    }

    public void setTemplateId(String paramString)
    {
        this.templateId = paramString;
    }

    public void setUpdateTime(String paramString)
    {
        this.updateTime = paramString;
    }

    public void setUserId(String paramString)
    {
        this.userId = paramString;
    }

    public void setWebServiceParam(String paramString)
    {
        this.webServiceParam = paramString;
    }

    public void setWebServiceUrl(String paramString)
    {
        this.webServiceUrl = paramString;
    }
}
