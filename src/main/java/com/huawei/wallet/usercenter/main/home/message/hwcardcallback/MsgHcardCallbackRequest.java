/*
 * Carries the fields of one stored message to the callback endpoint. MessageCallBackManager fills
 * them through the setters, and MsgHcardCallbackTask reads them through the getters to build the
 * JSON body.
 */
package com.huawei.wallet.usercenter.main.home.message.hwcardcallback;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;

public class MsgHcardCallbackRequest extends BaseLibCardServerBaseRequest {

    /**
     * Holds the message's database id; it is the only numeric field and is written to JSON as a
     * number.
     */
    public long msgId;
    public String webServiceUrl;
    public String merchantId;
    public String templateId;
    /**
     * Copied from the stored message as is, so the literal text "null" or an empty value can pass
     * through unchanged.
     */
    public String webServiceParam;
    public String actionRelatedId;

    public String getActionRelatedId() {
        return actionRelatedId;
    }

    public long getMsgId() {
        return msgId;
    }

    public String getWebServiceParam() {
        return webServiceParam;
    }

    public String getWebServiceUrl() {
        return webServiceUrl;
    }

    public void setActionRelatedId(String actionRelatedId) {
        this.actionRelatedId = actionRelatedId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public void setWebServiceParam(String webServiceParam) {
        this.webServiceParam = webServiceParam;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setWebServiceUrl(String webServiceUrl) {
        this.webServiceUrl = webServiceUrl;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setTemplateId(String templateId) {
         this.templateId = templateId;
    }
}
