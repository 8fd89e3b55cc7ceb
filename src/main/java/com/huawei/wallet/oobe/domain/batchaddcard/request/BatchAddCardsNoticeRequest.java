/*
 * Holds the fields of one batch-add-cards notice. BatchAddCardsNoticeManager sets four of them,
 * and BatchAddCardsNoticeTask reads them back when building the JSON body. The transaction id and
 * service-token flag used in the header come from the inherited BaseLibCardServerBaseRequest.
 */
package com.huawei.wallet.oobe.domain.batchaddcard.request;

import com.huawei.server.uniwallet.request.BaseLibCardServerBaseRequest;
import com.huawei.wallet.proguard.KeepNotProguard;

@KeepNotProguard
public class BatchAddCardsNoticeRequest extends BaseLibCardServerBaseRequest {
    /**
     * Contains the VUDID when deviceType is "VUDID", otherwise the plain device id, as chosen by
     * the manager.
     */
    String deviceId;
    String deviceType;
    String messageId;
    String noticeBody;
    String noticeParam;

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public String getNoticeBody() {
        return this.noticeBody;
    }

    public String getNoticeParam() {
        return this.noticeParam;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setNoticeBody(String noticeBody) {
        this.noticeBody = noticeBody;
    }

    public void setNoticeParam(String noticeParam) {
        this.noticeParam = noticeParam;
    }
}
