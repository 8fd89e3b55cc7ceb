/*
 * Client-side prepay request extending BaseReq with three strings: an inner prepay string, append
 * info and a terminal value.
 */
package com.huawei.petalpay.checkout.request.prepay.req;

import com.huawei.petalpay.checkout.request.base.BaseReq;

public class ClientPrepayRequest extends BaseReq {
    private String innerPrePayStr;
    private String appendInfo;
    private String terminal;

    public String getAppendInfo() {
        return appendInfo;
    }

    public String getInnerPrePayStr() {
        return innerPrePayStr;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setAppendInfo(String appendInfo) {
        this.appendInfo = appendInfo;
    }

    /**
     * The parameter name differs from the field; the value lands in innerPrePayStr and is what
     * getInnerPrePayStr returns.
     */
    public void setInnerPrePayStr(String prepayStr) {
        this.innerPrePayStr = prepayStr;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
