/*
 * Wraps one PayChangeRequest together with a source string, for passing a pay-change action
 * outward.
 */
package com.huawei.wallet.business.financialcommon.api.bean.paychange;

import com.huawei.wallet.business.financialcommon.api.bean.PayChangeCommonInfo;

/**
 * PayChangeOutActionReq
 *
 */
public class PayChangeOutActionReq extends PayChangeCommonInfo {
    public PayChangeRequest request;

    public String source;

    public PayChangeRequest getRequest() {
        return request;
    }

    public void setRequest(PayChangeRequest request) {
        this.request = request;
    }

    /**
     * Overridden, together with setSource, so the source is kept in this class's own field.
     */
    @Override
    public String getSource() {
        return source;
    }

    @Override
    public void setSource(String source) {
        this.source = source;
    }
}
