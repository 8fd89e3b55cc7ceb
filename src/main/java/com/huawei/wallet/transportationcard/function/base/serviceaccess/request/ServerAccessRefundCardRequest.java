/*
 * Card refund request that adds a refund number, a session id and a refund type to the base
 * fields.
 */
package com.huawei.wallet.transportationcard.function.base.serviceaccess.request;

import com.huawei.nfc.carrera.server.card.request.ServerAccessBaseRequest;

public class ServerAccessRefundCardRequest extends ServerAccessBaseRequest {
    public String refundNo;

    /**
     * Declares its own sessionId with a getter and setter, so these accessors use this field.
     */
    public String sessionId;

    public String refundType;

    /**
     * Arguments map in order to issuer id, cplc, applet aid, device model and chip manufacturer.
     */
    public ServerAccessRefundCardRequest(String str, String str2, String str3, String str4, String str5) {
        setIssuerId(str);
        setCplc(str2);
        setAppletAid(str3);
        setDeviceModel(str4);
        setSeChipManuFacturer(str5);
    }

    public String getRefundNo() {
        return this.refundNo;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getRefundType() {
        return this.refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }
}
