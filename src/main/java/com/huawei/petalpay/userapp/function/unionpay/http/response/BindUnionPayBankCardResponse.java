/*
 * Carries a card-binding reply on top of RiskCheckResponse, so it has whatever that parent holds
 * plus nine text fields. These are the channel and sub-channel codes, a bind URL, a temporary
 * token, a customer id, sn, a request number, and a jump URL with its request body. Every accessor
 * is a plain get or set of one field with no checks. Any field that was never set stays null.
 */
package com.huawei.petalpay.userapp.function.unionpay.http.response;

import com.huawei.petalpay.usercommon.base.http.bean.RiskCheckResponse;
import com.huawei.petalpay.usercommon.base.proguard.KeepNotProguard;

@KeepNotProguard
public class BindUnionPayBankCardResponse extends RiskCheckResponse {
    private String channelCode;
    private String subChannelCode;
    /**
     * Stored exactly as given; no URL format or scheme is checked anywhere in this class.
     */
    private String bindBankUrl;
    private String temporaryToken;
    private String custId;
    private String sn;
    private String requestNo;
    /**
     * The jump URL and its request body are two separate fields, so a caller that needs both must
     * read each one and check each for null on its own.
     */
    private String nuccSignJumpUrl;
    private String nuccSignJumpReqBody;

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getSubChannelCode() {
        return subChannelCode;
    }

    public void setSubChannelCode(String subChannelCode) {
        this.subChannelCode = subChannelCode;
    }

    public String getBindBankUrl() {
        return bindBankUrl;
    }

    public void setBindBankUrl(String bindBankUrl) {
        this.bindBankUrl = bindBankUrl;
    }

    public String getTemporaryToken() {
        return temporaryToken;
    }

    public void setTemporaryToken(String temporaryToken) {
        this.temporaryToken = temporaryToken;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getNuccSignJumpUrl() {
        return nuccSignJumpUrl;
    }

    public void setNuccSignJumpUrl(String nuccSignJumpUrl) {
        this.nuccSignJumpUrl = nuccSignJumpUrl;
    }

    public String getNuccSignJumpReqBody() {
        return nuccSignJumpReqBody;
    }

    public void setNuccSignJumpReqBody(String nuccSignJumpReqBody) {
        this.nuccSignJumpReqBody = nuccSignJumpReqBody;
    }

    /**
     * These accessors for requestNo sit last, even though the field is declared before the two
     * jump fields; their order has no effect.
     */
    public String getRequestNo() {
        return requestNo;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }
}
