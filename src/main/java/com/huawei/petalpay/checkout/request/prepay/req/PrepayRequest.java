/*
 * Prepay request extending BaseReq that identifies the prepay order by prepayId and adds append
 * info and a terminal string.
 */
package com.huawei.petalpay.checkout.request.prepay.req;

import com.huawei.petalpay.checkout.request.base.BaseReq;

public class PrepayRequest extends BaseReq {

    private String appendInfo;

    private String prepayId;

    private String terminal;

    public String getAppendInfo() {
        return appendInfo;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setAppendInfo(String appendInfo) {
        this.appendInfo = appendInfo;
    }

    /**
     * Stores the prepay order id in the prepayId field, which getPrepayId returns; a null is kept
     * as given.
     */
    public void setPrepayId(String prepayOrderId) {
        this.prepayId = prepayOrderId;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
