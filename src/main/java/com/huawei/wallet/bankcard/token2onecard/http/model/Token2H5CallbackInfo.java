/*
 * Carries five strings for one callback message, issuerid, msgID, msgType, respCode and respMsg,
 * with plain accessors and no logic; being Serializable, an instance can be passed or stored in
 * serialized form.
 */
package com.huawei.wallet.bankcard.token2onecard.http.model;

import com.huawei.wallet.logic.account.lite.KeepNotProguard;

import java.io.Serializable;

@KeepNotProguard
public class Token2H5CallbackInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java deserialization from rejecting stored instances after
     * compatible class changes; changing it makes older serialized forms fail with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 28007931270570856L;
    private String issuerid;
    private String msgID;
    private String msgType;
    private String respCode;
    private String respMsg;

    public String getIssuerid() {
        return this.issuerid;
    }

    public String getMsgID() {
        return this.msgID;
    }

    public String getMsgType() {
        return this.msgType;
    }

    public String getRespCode() {
        return this.respCode;
    }

    public String getRespMsg() {
        return this.respMsg;
    }

    public void setIssuerid(String issuerid) {
        this.issuerid = issuerid;
    }

    public void setMsgID(String msgID) {
        this.msgID = msgID;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setRespMsg(String respMsg) {
        this.respMsg = respMsg;
    }
}
