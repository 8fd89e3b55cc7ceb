package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.logic.spi.serveraccess.request.BaseRequest;

/**
 * Refund request. appletAid, cardNo and refundOrderId are separate from the base fields the
 * constructor fills, and they stay null until set.
 */
public class RefundCardRequest extends BaseRequest {
    public String appletAid;

    public String cardNo;

    public String refundOrderId;

    public RefundCardRequest(String pinCode, String sourceChannel, String accessToken, String appletId, String aid) {
        setSessionId(pinCode);
        setAccessToken(sourceChannel);
        setOrderNo(accessToken);
        setAppletId(appletId);
        setAid(aid);
    }

    public String getRefundOrderId() {
        return this.refundOrderId;
    }

    public String getAppletAid() {
        return this.appletAid;
    }

    public String getCardNo() {
        return this.cardNo;
    }

    public void setRefundOrderId(String refundOrderId) {
        this.refundOrderId = refundOrderId;
    }

    public void setAppletAid(String appletAid) {
        this.appletAid = appletAid;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
