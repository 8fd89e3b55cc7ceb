package com.huawei.wallet.customview.messageview.bean;

/**
 * A message as the message server returns it (parsed by Gson).
 */
public class NewMessageServerBean implements Cloneable {
    private Long id;
    private String merchantId;
    private String createTime;
    private Integer msgCategory;
    private String cardStyleId;
    private Integer msgStyle;
    private String actionRelatedId;
    private String serviceType;
    private Integer status;
    private String updateTime;
    private Long boundaryTime;
    private String userId;
    private String msgContent;
    private String templateId;
    private String webServiceUrl;
    private String webServiceParam;
    private Integer frequency;
    private Integer categoryStatus;
    private String category;
    private Integer channelType;

    public Long getId() {
        return id;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Integer getMsgCategory() {
        return msgCategory;
    }

    public String getCardStyleId() {
        return cardStyleId;
    }

    public Integer getMsgStyle() {
        return msgStyle;
    }

    public String getActionRelatedId() {
        return actionRelatedId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public Integer getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public Long getBoundaryTime() {
        return boundaryTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getWebServiceUrl() {
        return webServiceUrl;
    }

    public void setWebServiceUrl(String webServiceUrl) {
        this.webServiceUrl = webServiceUrl;
    }

    public String getWebServiceParam() {
        return webServiceParam;
    }

    public void setWebServiceParam(String webServiceParam) {
        this.webServiceParam = webServiceParam;
    }

    public Integer getFrequency() {
        return frequency;
    }

    public Integer getCategoryStatus() {
        return categoryStatus;
    }

    public String getCategory() {
        return category;
    }

    public Integer getChannelType() {
        return channelType;
    }

    @Override
    public NewMessageServerBean clone() {
        try {
            return (NewMessageServerBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
