/*
 * Models the bank-card binding notice nested in a one-click bind-card registration result. It adds
 * transaction type, institution and channel result code and message pairs, merchant order number
 * and sign status to the fields inherited from BindUnionPayBankCardResultResponse.
 * QueryOneClickBindRegisterResultResponse holds one instance in its bindUnionCardNotifyRsp field.
 * Every field here is a String with a plain getter and setter and no checks or conversion. Any
 * field the reply does not fill stays null, and callers must allow for that.
 */
package com.huawei.petalpay.userapp.function.register.http.response;

import com.huawei.petalpay.userapp.function.unionpay.http.response.BindUnionPayBankCardResultResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

/**
 * 一键绑卡注册结果中的绑卡通知返回值
 *
 */
@KeepNotProguard
public class BindUnionCardNotifyResponse extends BindUnionPayBankCardResultResponse {
    private String transType;
    /**
     * The institution pair and the channel pair below are separate code and message pairs. Nothing
     * in this class derives one from the other or from the inherited result fields.
     */
    private String instResultCode;
    private String instResultMsg;
    private String channelResultCode;
    private String channelResultDesc;
    private String mercOrderNo;
    /**
     * Stored exactly as set; no allowed values are enforced here, so compare it as a raw string.
     */
    private String signStatus;

    /**
     * getChannelResultCode
     *
     * @return channelResultCode
     */
    public String getChannelResultCode() {
        // Returns null when the reply carried no channel result code.
        return this.channelResultCode;
    }

    /**
     * getChannelResultDesc
     *
     * @return channelResultDesc
     */
    public String getChannelResultDesc() {
        return this.channelResultDesc;
    }

    /**
     * getInstResultCode
     *
     * @return instResultCode
     */
    public String getInstResultCode() {
        return this.instResultCode;
    }

    /**
     * getInstResultMsg
     *
     * @return instResultMsg
     */
    public String getInstResultMsg() {
        return this.instResultMsg;
    }

    /**
     * getMercOrderNo
     *
     * @return mercOrderNo
     */
    public String getMercOrderNo() {
        // The merchant order number is passed through unchanged; nothing here links it to the
        // inherited fields.
        return this.mercOrderNo;
    }

    /**
     * getSignStatus
     *
     * @return signStatus
     */
    public String getSignStatus() {
        return this.signStatus;
    }

    /**
     * getTransType
     *
     * @return transType
     */
    public String getTransType() {
        return this.transType;
    }

    /**
     * setChannelResultCode
     *
     * @param channelResultCode channelResultCode
     */
    public void setChannelResultCode(String channelResultCode) {
        this.channelResultCode = channelResultCode;
    }

    /**
     * setChannelResultDesc
     *
     * @param channelResultDesc channelResultDesc
     */
    public void setChannelResultDesc(String channelResultDesc) {
        this.channelResultDesc = channelResultDesc;
    }

    /**
     * setInstResultCode
     *
     * @param instResultCode instResultCode
     */
    public void setInstResultCode(String instResultCode) {
        this.instResultCode = instResultCode;
    }

    /**
     * setInstResultMsg
     *
     * @param instResultMsg instResultMsg
     */
    public void setInstResultMsg(String instResultMsg) {
        this.instResultMsg = instResultMsg;
    }

    /**
     * setMercOrderNo
     *
     * @param mercOrderNo mercOrderNo
     */
    public void setMercOrderNo(String mercOrderNo) {
        this.mercOrderNo = mercOrderNo;
    }

    /**
     * setSignStatus
     *
     * @param signStatus signStatus
     */
    public void setSignStatus(String signStatus) {
        this.signStatus = signStatus;
    }

    /**
     * setTransType
     *
     * @param transType transType
     */
    public void setTransType(String transType) {
        this.transType = transType;
    }
}
