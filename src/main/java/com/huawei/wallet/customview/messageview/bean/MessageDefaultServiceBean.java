package com.huawei.wallet.customview.messageview.bean;

import com.huawei.wallet.customview.servicecard.BaseServiceCardBean;

/**
 * The default message card configured as a service card: text, pictures and link.
 */
public class MessageDefaultServiceBean extends BaseServiceCardBean {
    private String messageTextContent;
    private String messagePicUrl;
    private String messageLeftUrl;
    private String messageRightUrl;
    private String messageLinkContent;
    private String messageLinkUrl;

    public String getMessageTextContent() {
        return messageTextContent;
    }

    public void setMessageTextContent(String messageTextContent) {
        this.messageTextContent = messageTextContent;
    }

    public String getMessagePicUrl() {
        return messagePicUrl;
    }

    public void setMessagePicUrl(String messagePicUrl) {
        this.messagePicUrl = messagePicUrl;
    }

    public String getMessageLeftUrl() {
        return messageLeftUrl;
    }

    public void setMessageLeftUrl(String messageLeftUrl) {
        this.messageLeftUrl = messageLeftUrl;
    }

    public String getMessageRightUrl() {
        return messageRightUrl;
    }

    public void setMessageRightUrl(String messageRightUrl) {
        this.messageRightUrl = messageRightUrl;
    }

    public String getMessageLinkContent() {
        return messageLinkContent;
    }

    public void setMessageLinkContent(String messageLinkContent) {
        this.messageLinkContent = messageLinkContent;
    }

    public String getMessageLinkUrl() {
        return messageLinkUrl;
    }

    public void setMessageLinkUrl(String messageLinkUrl) {
        this.messageLinkUrl = messageLinkUrl;
    }

}
